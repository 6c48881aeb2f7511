package com.tp.cuet.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tp.cuet.R;
import com.tp.cuet.utilities.BaseActivity;

import java.io.File;

/**
 * Preview of an image about to be sent in a chat. Send hands its path (extra IMAGE_PATH) to the
 * open ChatActivity, which uploads it; cancel just closes.
 */
public class ImageSenderActivity extends BaseActivity implements View.OnClickListener {

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_sender);
        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        SimpleDraweeView imageIV = (SimpleDraweeView) findViewById(R.id.senderImageIV);
        if (imagePath != null) {
            imageIV.setImageURI(Uri.fromFile(new File(imagePath)));
        }
        findViewById(R.id.cancelTV).setOnClickListener(this);
        findViewById(R.id.sendImageTV).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendImageTV:
                if (imagePath != null) {
                    ChatActivity.sendImageInterface.imageUrl(imagePath);
                }
                finish();
                break;
            case R.id.cancelTV:
                finish();
                break;
        }
    }
}

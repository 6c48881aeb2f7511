/*
 * Shows the message passed in the popup_msg extra in a portrait-locked dialog that closes through
 * crossLL or back, since touches outside are ignored. Without the extra, the layout's own text
 * stays.
 */
package com.tp.cuet.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tp.cuet.R;

public class PopupDialogActivity extends Activity {
    private TextView messageTV;
    private LinearLayout crossLL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_dialog);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        crossLL=(LinearLayout)findViewById(R.id.crossLL);
        messageTV=(TextView)findViewById(R.id.messageTV);
        if(getIntent().hasExtra("popup_msg")){
            messageTV.setText(getIntent().getStringExtra("popup_msg"));
        }
        crossLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Stops an outside tap from finishing the activity, so the message stays until crossLL is
        // tapped.
        setFinishOnTouchOutside(false);

    }
}

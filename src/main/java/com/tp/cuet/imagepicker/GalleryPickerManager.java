package com.tp.cuet.imagepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * This class implements gallery related actions
 */
public class GalleryPickerManager extends PickerManager {

    public GalleryPickerManager(Activity activity) {
        super(activity);
    }

    /**
     * Opens an image chooser; the result comes back with request code 100.
     */
    @Override
    protected void sendToExternalApp() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 100);
    }
}

/*
 * Opens the device camera to take a photo and has it written to the Uri returned by getImageFile,
 * which is kept in the inherited mProcessingPhotoUri. The result returns under request code 200.
 */
package com.tp.cuet.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * This class implements camera related actions
 */
public class CameraPickerManager extends PickerManager {

    public CameraPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mProcessingPhotoUri = getImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mProcessingPhotoUri);
        activity.startActivityForResult(intent, 200);
    }
}

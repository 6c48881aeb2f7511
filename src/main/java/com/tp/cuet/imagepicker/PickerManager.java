package com.tp.cuet.imagepicker;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Base of the camera and gallery legs: each opens an outside app for an image, whose result comes
 * back to the given activity.
 */
public abstract class PickerManager {

    protected Activity activity;
    protected Uri mProcessingPhotoUri;
    String imageName = "image";
    String imageFolderName = "images";
    File imageFile;

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    protected abstract void sendToExternalApp();

    /**
     * Creates the file the picked image is stored in: imageFolderName/imageName_time.jpg in the
     * app's files folder.
     */
    File createImageFile() {
        File folder = new File(activity.getFilesDir(), imageFolderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        imageFile = new File(folder, imageName + "_" + System.currentTimeMillis() + ".jpg");
        return imageFile;
    }

    /**
     * A content:// Uri for a new image file that another app may write to.
     */
    Uri getImageFile() {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".imagepicker.provider", createImageFile());
    }
}

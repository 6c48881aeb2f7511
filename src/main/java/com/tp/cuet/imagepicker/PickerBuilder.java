package com.tp.cuet.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks one image from the gallery (type 0) or the camera (type 1) and hands it to
 * onImageReceived as a file:// Uri of a copy in the app's files folder. ImagePickerActivity does
 * the work, so the calling activity needs no onActivityResult.
 */
public class PickerBuilder {

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }

    /**
     * The request being served by ImagePickerActivity.
     */
    static PickerBuilder current;

    private Activity activity;
    int type;
    String imageName = "image";
    String imageFolderName = "images";
    onImageReceivedListener imageReceivedListener;
    onPermissionRefusedListener permissionRefusedListener;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        permissionRefusedListener = listener;
        return this;
    }

    public PickerBuilder setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    public PickerBuilder setImageFolderName(String imageFolderName) {
        this.imageFolderName = imageFolderName;
        return this;
    }

    /**
     * Kept for the callers; there is no crop step, so the colour is not used.
     */
    public PickerBuilder setCropScreenColor(int color) {
        return this;
    }

    public void start() {
        current = this;
        activity.startActivity(new Intent(activity, ImagePickerActivity.class));
    }
}

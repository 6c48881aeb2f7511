/*
 * The request is read from the static PickerBuilder.current, and builder.type chooses a manager
 * that owns the target file. Camera replies (request 200) use the file the manager made before
 * launch, while gallery replies (request 100) are first copied into a new file. imageFile's path
 * is saved across recreation so that a camera reply still finds its file. close() clears current
 * only if it still points to this request.
 */
package com.tp.cuet.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transparent activity without a layout that serves the current PickerBuilder: it asks for the
 * camera permission when needed, opens the camera or gallery app, receives its result, and hands
 * the picked image's file:// Uri to the builder's listener.
 */
public class ImagePickerActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final int PERMISSION_REQUEST = 300;
    private static final String IMAGE_FILE = "image_file";

    private PickerBuilder builder;
    private PickerManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = PickerBuilder.current;
        // With no pending request there is nothing to serve, so the activity closes at once.
        if (builder == null) {
            finish();
            return;
        }
        // Any type other than 1 is handled as gallery.
        manager = builder.type == 1 ? new CameraPickerManager(this) : new GalleryPickerManager(this);
        manager.imageName = builder.imageName;
        manager.imageFolderName = builder.imageFolderName;
        // On recreation, the outside app has already been launched. The file is restored and the
        // method returns without launching again, and the reply arrives in onActivityResult.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString(IMAGE_FILE) != null) {
                manager.imageFile = new File(savedInstanceState.getString(IMAGE_FILE));
            }
            return;
        }
        // Only the camera path asks for a permission. The gallery path launches straight away.
        if (builder.type == 1 && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
        } else {
            manager.sendToExternalApp();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (manager != null && manager.imageFile != null) {
            outState.putString(IMAGE_FILE, manager.imageFile.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array counts as a refusal, just like a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            manager.sendToExternalApp();
        } else {
            if (builder.permissionRefusedListener != null) {
                builder.permissionRefusedListener.onPermissionRefused();
            }
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = null;
        if (resultCode == RESULT_OK) {
            // 200 is handled as the camera reply and needs the file created before launch. 100
            // matches the request code used by GalleryPickerManager.
            if (requestCode == 200 && manager.imageFile != null) {
                picked = Uri.fromFile(manager.imageFile);
            } else if (requestCode == 100 && data != null && data.getData() != null) {
                picked = copyToFile(data.getData());
            }
        }
        // A cancelled or failed pick leaves picked null, so the listener is skipped, but close
        // still runs.
        if (picked != null && builder.imageReceivedListener != null) {
            builder.imageReceivedListener.onImageReceived(picked);
        }
        close();
    }

    /**
     * Copies the chosen content into a new file of the picker's folder.
     */
    private Uri copyToFile(Uri source) {
        // createImageFile also records this file as manager.imageFile.
        File file = manager.createImageFile();
        try {
            InputStream in = getContentResolver().openInputStream(source);
            OutputStream out = new FileOutputStream(file);
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns null, so onActivityResult skips the listener.
            return null;
        }
    }

    private void close() {
        // The reference is compared so that a newer request started in the meantime is not
        // cleared.
        if (PickerBuilder.current == builder) {
            PickerBuilder.current = null;
        }
        finish();
        // Passing 0 and 0 removes the exit animation, so the invisible activity leaves without a
        // visible transition.
        overridePendingTransition(0, 0);
    }
}

package com.tp.cuet.utilities;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as PNG files in the app's own screenshot folder.
 */
public class ScreenShotUtils {

    /**
     * The folder is created when missing.
     */
    public static File getMainDirectoryName(Context context) {
        File directory = new File(context.getFilesDir(), "ScreenShots");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Returns the written file, or null when it could not be written.
     */
    public static File store(Bitmap bitmap, String fileName, File saveFilePath) {
        File file = new File(saveFilePath, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

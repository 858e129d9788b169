package com.pelmetor.security.applock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap and file helpers for the app icons and the selfies.
 */
public class FileUtil {

    /**
     * Draws any drawable (an adaptive icon too) onto a new bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG to files/folderName/fileName and returns its absolute path, or an
     * empty string when it cannot be written.
     */
    public static String saveIcon(Context context, String folderName, Bitmap bitmap, String fileName) {
        File dir = new File(context.getFilesDir(), folderName);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns a new file named after the current time in parentDir/folderName, creating the folder.
     */
    public static File createFile(File parentDir, String folderName, String extension) {
        File dir = new File(parentDir, folderName);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "." + extension);
    }
}

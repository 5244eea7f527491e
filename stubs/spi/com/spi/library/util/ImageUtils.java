/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * photos for upload: decode (scaled down to at most 1280 px a side), read the EXIF rotation,
 * rotate, and write as JPEG to a new file.
 */
package com.spi.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    private static final int MAX_SIDE = 1280;

    /** The picture in this file, or null when it cannot be read. */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The degrees (0, 90, 180 or 270) the picture must turn to stand upright. */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the picture to a new file in the temporary folder; null when that fails. */
    public static File saveToFile(Bitmap bitmap) {
        try {
            return write(bitmap, File.createTempFile("img", ".jpg"));
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the picture to a new file in the app's cache folder; null when that fails. */
    public static File saveToCacheFile(Context context, Bitmap bitmap) {
        try {
            return write(bitmap, File.createTempFile("img", ".jpg", context.getCacheDir()));
        } catch (IOException e) {
            return null;
        }
    }

    private static File write(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return file;
    }
}

package com.melbelio.patient.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a photo's EXIF rotation and turns a bitmap upright.
 */
public class BitmapDegreeUtil {

    /**
     * The rotation in degrees (0, 90, 180 or 270) stored in the file's EXIF data; 0 when there is
     * none or the file cannot be read.
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal. Flipped and transposed orientations also give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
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
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A copy of bm rotated clockwise by degree; bm itself when there is nothing to rotate.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Java's % keeps the sign, so 360 and -360 return bm, while -90 rotates counter-clockwise.
        if (bm == null || degree % 360 == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // bm is left untouched. The caller owns both bitmaps.
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // When memory runs out, the unrotated bitmap comes back, and the result alone does not
            // show that.
            return bm;
        }
    }
}

package com.melbelio.patient.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a JPEG in the app's files directory (context.getFilesDir()).
 */
public class SvaeBitmapUtils {
    private Context context;

    public SvaeBitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Writes bm to files/fileName, replacing an older file of that name.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        // A null bitmap is reported as an IOException, so callers handle only one kind of failure.
        if (bm == null) {
            throw new IOException("no bitmap to save as " + fileName);
        }
        File file = new File(context.getFilesDir(), fileName);
        // An existing file of that name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 90; any transparency is lost.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // Closed even if compress() throws.
            out.close();
        }
    }
}

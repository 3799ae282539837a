package com.melbelio.patient.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom, double-tap zoom, drag when zoomed and a tap listener
 * (the gestures live in PhotoViewAttacher).
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        // Assigned after super() returns, so a setImageDrawable call made from ImageView's own
        // constructor finds a null attacher.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the super constructor runs.
        if (attacher != null) {
            // Refits the new drawable to the view and drops any zoom.
            attacher.update();
        }
    }
}

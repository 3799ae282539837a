/*
 * Overrides the base deletion hook so removals reach a listener that also receives the removed
 * photo's former position.
 */
package com.melbelio.patient.adapter;

import android.content.Context;

import java.util.List;

/**
 * SelectGridAdapter whose delete listener is told the position of the removed photo.
 */
public class SelectGridAdapter2 extends SelectGridAdapter {
    public interface OnDeleteListener {
        void delete(int position);
    }

    /**
     * Separate from the base class's field. Because onDeleted is overridden, a listener set
     * through the base setOnDeleteListener is never called.
     */
    private OnDeleteListener onDeleteListener;

    public SelectGridAdapter2(Context context, List<String> list, int maxNum) {
        super(context, list, maxNum);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    protected void onDeleted(int position) {
        if (onDeleteListener != null) {
            onDeleteListener.delete(position);
        }
    }
}

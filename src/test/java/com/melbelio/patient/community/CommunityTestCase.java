package com.melbelio.patient.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.base.MyApplication;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the community tests: start a screen, pull a list, read a row. */
abstract class CommunityTestCase extends AppTestCase {

    /** Starts {@code c} with extras given as name, value, name, value... (int or String). */
    static <T extends Activity> T start(Class<T> c, Object... extras) {
        Intent i = new Intent(MyApplication.getContext(), c);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) {
                i.putExtra((String) extras[k], (Integer) extras[k + 1]);
            } else {
                i.putExtra((String) extras[k], (String) extras[k + 1]);
            }
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** A finger's pull on the PullToRefreshView around a list, scrolled to its end first: down to refresh, up to load more. */
    static void pull(ListView l, boolean up) {
        l.setSelection(up ? l.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View v = (View) l.getParent();
        // A drawing pass ends the view's earlier scroll animation (its computeScroll runs when drawn).
        v.getRootView().draw(new Canvas(Bitmap.createBitmap(v.getRootView().getWidth(), v.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        int[] ys = up ? new int[]{300, 280, 60} : new int[]{60, 80, 300};
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, ys[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, ys[2], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, ys[2], 0));
    }

    /** Row {@code pos} of a list as its adapter draws it. */
    static View row(ListView l, int pos) {
        return l.getAdapter().getView(pos, null, l);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A view of the popup window shown last. */
    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}

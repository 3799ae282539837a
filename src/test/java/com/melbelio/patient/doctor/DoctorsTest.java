package com.melbelio.patient.doctor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.DoctorActivity;
import com.melbelio.patient.activity.DoctorDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DoctorsTest extends AppTestCase {

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** Two swipes down (refresh) or up (next page): the first may only scroll the list to its end. */
    static void pull(View refresh, boolean down) {
        long t = SystemClock.uptimeMillis();
        float y = 300, dy = down ? 300 : -300;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 2 * actions.length; i++) {
            int step = i % actions.length;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[step], 100, y + dy * Math.min(step, 2), 0));
        }
    }

    @Test
    public void onlineExpertsArePagedAndOpenTheDoctorsPage() {
        DoctorActivity a = Robolectric.buildActivity(DoctorActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_reply);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(asList("王丽", "张敏", "李娜"), names(list));

        pull(a.findViewById(R.id.refresh), false);
        waitFor(() -> a.getString(R.string.loadall).equals(latestToast()));
        assertEquals(3, list.getAdapter().getCount());

        row(list, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
        assertEquals("张敏", next.getStringExtra("name"));
        assertEquals("乳腺增生、乳腺结节", next.getStringExtra("categoryid"));
    }
}

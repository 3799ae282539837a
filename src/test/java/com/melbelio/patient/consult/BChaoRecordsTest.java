package com.melbelio.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.BChaoDetailActivity;
import com.melbelio.patient.activity.BChaoMessageActivity;
import com.melbelio.patient.activity.PhotoDetailViewpagerActivity;
import com.melbelio.patient.bean.Consult;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BChaoRecordsTest extends AppTestCase {

    private static void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void recordsArePagedNewestFirst() throws Exception {
        login();
        for (int i = 1; i <= 10; i++) {
            backend.store().add("ultrasound", "id", new JSONObject().put("userid", 1).put("content", "记录" + i)
                    .put("reply", "").put("date", "2026-12-10 10:00:00"));
        }
        backend.store().add("ultrasound", "id", new JSONObject().put("userid", 2).put("content", "别人的"));
        BChaoMessageActivity a = Robolectric.buildActivity(BChaoMessageActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_reply);
        waitFor(() -> list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("记录10", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        View refresh = a.findViewById(R.id.refresh);
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // scrolled to the end: pulling up loads more
        touch(refresh, MotionEvent.ACTION_DOWN, 400);
        touch(refresh, MotionEvent.ACTION_MOVE, 100);
        touch(refresh, MotionEvent.ACTION_MOVE, -300);
        touch(refresh, MotionEvent.ACTION_UP, -300);
        waitFor(() -> list.getAdapter().getCount() == 12);
        row = list.getAdapter().getView(11, null, list);
        assertEquals("孕12周B超，NT 1.6mm，请问正常吗？", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void detailShowsTheRecordAndATapOpensThePhoto() throws Exception {
        JSONObject record = backend.store().find("ultrasound", "id", 2);
        Consult consult = new Gson().fromJson(record.toString(), Consult.class);
        Intent intent = new Intent().setClassName("com.melbelio.patient", BChaoDetailActivity.class.getName());
        BChaoDetailActivity a = Robolectric.buildActivity(BChaoDetailActivity.class, intent.putExtra("consult", consult)).setup().get();
        assertEquals(record.getString("content"), ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_img).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img3).getVisibility());
        a.findViewById(R.id.img2).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoDetailViewpagerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(consult.getImage(), photo.getStringArrayListExtra("list"));
        assertEquals(1, photo.getIntExtra("num", 0));
    }
}

package com.melbelio.patient.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.ReservationActivity;
import com.melbelio.patient.activity.ReservationRecordActivity;
import com.melbelio.patient.activity.ReservationScreeningActivity;
import com.melbelio.patient.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReservationTest extends AppTestCase {
    private static final String ID = "11010519491231002X";

    private <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(MyApplication.getContext(), c)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of view {@code id} in row {@code row} of the list. */
    private static String row(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private void fill(Activity a, String name, String phone, String id) {
        type(a, R.id.edit_name, name);
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_idcard, id);
        a.findViewById(R.id.text_custom).performClick();
    }

    @Test
    public void bookingAFreeActivityWaitsForReviewAndReturns10() {
        login();
        ReservationActivity a = start(ReservationActivity.class, new Intent().putExtra("id", 1));
        fill(a, "", PHONE, ID);
        assertEquals(a.getString(R.string.hint_real_name), latestToast());
        fill(a, "张三", "1380000000", ID);
        assertEquals(a.getString(R.string.hint_phone_correct), latestToast());
        fill(a, "张三", PHONE, ID);
        waitFor(a::isFinishing);
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals(1, backend.store().find("bookings", "name", "张三").optInt("status"));
    }

    @Test
    public void screeningBookingRefusesABadId() {
        login();
        ReservationScreeningActivity a = start(ReservationScreeningActivity.class, new Intent().putExtra("id", 2));
        fill(a, "李四", PHONE, "110105194912310021");
        assertEquals("请输入正确的身份证号", latestToast());
        fill(a, "李四", PHONE, ID);
        waitFor(a::isFinishing);
        assertEquals("HA3", backend.store().find("bookings", "name", "李四").optString("order"));
    }

    @Test
    public void serviceRecordsArePassedOrNot() {
        login();
        ViewPager pager = start(ReservationRecordActivity.class, new Intent()).findViewById(R.id.viewpager);
        ListView passed = (ListView) pager.getChildAt(0).findViewById(R.id.list);
        waitFor(() -> passed.getCount() == 1);
        assertEquals("服务项目: 专家会诊", row(passed, 0, R.id.tv_service));
        pager.setCurrentItem(1);
        ListView other = (ListView) pager.getChildAt(1).findViewById(R.id.list);
        waitFor(() -> other.getCount() == 1);
        assertEquals("申请进度: 已拒绝", row(other, 0, R.id.tv_status));
    }
}

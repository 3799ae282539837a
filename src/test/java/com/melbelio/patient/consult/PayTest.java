package com.melbelio.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.PayActivity;
import com.melbelio.patient.server.ConsultPayApi;

import cn.beecloud.BCPay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PayTest extends AppTestCase {

    private PayActivity pay(Intent extras) {
        return Robolectric.buildActivity(PayActivity.class,
                extras.setClassName("com.melbelio.patient", PayActivity.class.getName())).setup().get();
    }

    /** An unpaid phone consultation made {@code ago} ms ago. */
    private JSONObject order(long ago) throws Exception {
        return backend.store().add("consult", "typeid", new JSONObject().put("userid", 1).put("type", 4).put("status", 3)
                .put("order", "O" + ago).put("price", 30).put("created", System.currentTimeMillis() - ago));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidAnswerLeavesTheConsultationOrderUnpaid() throws Exception {
        login();
        JSONObject order = order(60_000);
        PayActivity a = pay(new Intent().putExtra("type", 2).putExtra("price", 30).putExtra("order", order.getString("order")));
        assertEquals("电话咨询", text(a, R.id.tv_name));
        waitFor(() -> a.findViewById(R.id.ll_time).getVisibility() == View.VISIBLE);
        assertTrue(text(a, R.id.tv_time).startsWith("请在28:"));
        a.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> latestToast() != null && latestToast().startsWith("支付失败"));
        assertEquals("2", BCPay.getLastPayParams().optional.get("type"));
        assertEquals(3000, (int) BCPay.getLastPayParams().billTotalFee);
        assertFalse(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(3, order.getInt("status"));
    }

    @Test
    public void timedOutOrderIsNotPaid() throws Exception {
        login();
        JSONObject order = order(ConsultPayApi.PAY_WITHIN + 1000);
        PayActivity a = pay(new Intent().putExtra("type", 1).putExtra("price", 30).putExtra("order", order.getString("order")));
        String timeout = a.getString(R.string.timeout);
        waitFor(() -> timeout.equals(text(a, R.id.tv_time)));
        BCPay.PayParams before = BCPay.getLastPayParams();
        a.findViewById(R.id.tv_pay).performClick();
        assertEquals(timeout, latestToast());
        assertSame(before, BCPay.getLastPayParams());
    }

    @Test
    public void cardPurchaseChecksTheIdThenOrdersAndPays() throws Exception {
        login();
        PayActivity a = pay(new Intent().putExtra("type", 4).putExtra("price", 199).putExtra("order", "")
                .putExtra("title", "女性无忧卡").putExtra("cardtype", "1"));
        assertEquals("女性无忧卡", text(a, R.id.tv_name));
        ((EditText) a.findViewById(R.id.view_name).findViewById(R.id.edit_right)).setText("张丽");
        EditText id = a.findViewById(R.id.view_idcard).findViewById(R.id.edit_right);
        id.setText("110105199001010011");
        a.findViewById(R.id.tv_pay).performClick();
        assertEquals("请输入正确的身份证号", latestToast());
        assertNull(backend.store().find("cardorder", "userid", 1));

        id.setText("110105199001010010");
        BCPay.answerNextForTest("SUCCESS");
        a.findViewById(R.id.tv_pay).performClick();
        waitFor(a::isFinishing);
        assertEquals(10, shadowOf(a).getResultCode());
        JSONObject row = backend.store().find("cardorder", "userid", 1);
        assertEquals("张丽", row.getString("name"));
        assertEquals(19900, row.getInt("price"));
        assertEquals(row.getString("order"), BCPay.getLastPayParams().billNum);
        assertEquals("3", BCPay.getLastPayParams().optional.get("type"));
    }
}

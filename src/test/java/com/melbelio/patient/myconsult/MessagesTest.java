package com.melbelio.patient.myconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.ImgRecordActivity;
import com.melbelio.patient.activity.SystemMessageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends AppTestCase {

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list_reply);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a row as the user does; the adapter's rows handle their own clicks. */
    private static void tapRow(Activity a, int position) {
        list(a).getAdapter().getView(position, null, list(a)).performClick();
    }

    private void addConsult(int userid, int type, String content) throws Exception {
        backend.store().add("consult", "typeid", new JSONObject().put("userid", userid).put("type", type)
                .put("status", 0).put("content", content).put("date", "2017-06-20 10:00:00"));
    }

    @Test
    public void textHistoryEntersEditModeAtTheFirstTapAndDeletesTheSelected() throws Exception {
        login();
        addConsult(1, 1, "经期腹痛怎么办");
        addConsult(1, 2, "备孕需要注意什么");
        addConsult(1, 4, "电话问诊");
        addConsult(2, 2, "别人的问诊");
        ImgRecordActivity a = Robolectric.buildActivity(ImgRecordActivity.class).setup().get();
        waitFor(() -> list(a).getAdapter().getCount() == 2);
        assertEquals("备孕需要注意什么", text(list(a).getAdapter().getView(0, null, list(a)), R.id.tv_content));

        a.findViewById(R.id.text_custom).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_select).getVisibility());
        assertEquals("取消", text(a, R.id.text_custom));
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的消息", latestToast());

        tapRow(a, 0);
        assertEquals("全选", text(a, R.id.tv_sure));
        a.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(latestToast()));
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.ll_select).getVisibility());

        ImgRecordActivity again = Robolectric.buildActivity(ImgRecordActivity.class).setup().get();
        waitFor(() -> list(again).getAdapter().getCount() == 1);
        assertEquals("经期腹痛怎么办", text(list(again).getAdapter().getView(0, null, list(again)), R.id.tv_content));
    }

    @Test
    public void systemMessagesSelectAllAndDeleteTheSelected() {
        login();
        SystemMessageActivity a = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        waitFor(() -> list(a).getAdapter().getCount() == 3);
        assertEquals("系统升级", text(list(a).getAdapter().getView(0, null, list(a)), R.id.tv_title));

        a.findViewById(R.id.text_custom).performClick();
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的消息", latestToast());
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("取消全选", text(a, R.id.tv_sure));
        tapRow(a, 2);
        assertEquals("全选", text(a, R.id.tv_sure));
        a.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(latestToast()));
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals(1, backend.store().table("message").size());
        assertTrue(backend.store().find("message", "messageid", 1001) != null);
    }
}

package com.melbelio.patient.myconsult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.HotProblemListActivity;
import com.melbelio.patient.activity.LiveListActivity;
import com.melbelio.patient.activity.MyPrescriptionActivity;
import com.melbelio.patient.activity.ZixunMessageActivity;
import com.melbelio.patient.fragment.LiveListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RecordsTest extends AppTestCase {

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private ListView loaded(Activity a, int listId, int count) {
        ListView list = (ListView) a.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void progressShowsTheEntriesOfTheUsersConsultsOrTheEmptyView() throws Exception {
        login();
        ZixunMessageActivity empty = Robolectric.buildActivity(ZixunMessageActivity.class).setup().get();
        waitFor(() -> ((ListView) empty.findViewById(R.id.list_reply)).getEmptyView() != null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.view_nodata).getVisibility());
        assertEquals(empty.getString(R.string.no_jindu), ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());

        JSONObject consult = backend.store().add("consult", "typeid", new JSONObject().put("userid", 1).put("type", 2).put("content", "备孕需要注意什么"));
        backend.store().add("progress", "progressid", new JSONObject().put("userid", 1).put("imgtextid", consult.getInt("typeid"))
                .put("content", "专家已接诊").put("date", "2017-06-20 10:00:00"));
        ListView list = loaded(Robolectric.buildActivity(ZixunMessageActivity.class).setup().get(), R.id.list_reply, 1);
        assertEquals("专家已接诊", rowText(list, 0, R.id.tv_reply));
        assertEquals("备孕需要注意什么", rowText(list, 0, R.id.tv_content));
    }

    @Test
    public void prescriptionsListTheUsersPrescriptionsNewestFirst() {
        login();
        ListView list = loaded(Robolectric.buildActivity(MyPrescriptionActivity.class).setup().get(), R.id.list_reply, 2);
        assertEquals("临床诊断:盆腔炎", rowText(list, 0, R.id.tv_zhenduan));
        assertEquals("证        型:湿热下注证", rowText(list, 0, R.id.tv_zhengxing));
        assertEquals("1、金刚藤胶囊\n4粒   口服\n一日3次   饭后\n2、妇科千金片\n6片   口服\n一日2次   温水送服",
                rowText(list, 0, R.id.tv_prescription));
        assertEquals("初步诊断:月经不调", rowText(list, 1, R.id.tv_zhenduan));
    }

    @Test
    public void liveListShowsTheType2ItemsAndOpensOne() {
        LiveListActivity a = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        ListView list = loaded(a, R.id.list_reply, 2);
        assertEquals("产后恢复答疑", rowText(list, 0, R.id.tv_title));
        list.getAdapter().getView(0, null, list).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://203.0.113.10:8080/sunflower/live/3.html", opened.getDataString());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveListFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("孕期营养讲座", rowText(loaded(host, R.id.list_comm, 2), 1, R.id.tv_title));
    }

    @Test
    public void hotProblemsListTheCategories() {
        ListView list = loaded(Robolectric.buildActivity(HotProblemListActivity.class).setup().get(), R.id.list_comm, 4);
        assertEquals("月经不调", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}

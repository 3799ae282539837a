package com.melbelio.patient.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.melbelio.patient.R;
import com.melbelio.patient.activity.SearchActivity;
import com.melbelio.patient.bean.SendEvent;
import com.melbelio.patient.fragment.FragmentCircle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CircleListTest extends CommunityTestCase {

    private void post(String title) throws Exception {
        backend.store().add("post", "postid", new JSONObject().put("userid", 1).put("title", title).put("content", "内容"));
    }

    @Test
    public void listPagesReloadsOnSendEventAndSearches() throws Exception {
        for (int i = 0; i < 10; i++) {
            post("帖" + i);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentCircle()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) host.findViewById(R.id.list_post);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("帖9", text(row(list, 0), R.id.tv_title));

        pull(list, true);
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("产后恢复经验分享", text(row(list, 11), R.id.tv_title));

        post("新帖");
        pull(list, false);
        waitFor(() -> list.getAdapter().getCount() == 10 && "新帖".equals(text(row(list, 0), R.id.tv_title)));
        post("新帖2");
        EventBus.getDefault().post(new SendEvent());
        waitFor(() -> "新帖2".equals(text(row(list, 0), R.id.tv_title)));

        View search0 = host.findViewById(R.id.ll_search);
        assertEquals(View.VISIBLE, search0.getVisibility());
        search0.performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("type", 0));
    }
}

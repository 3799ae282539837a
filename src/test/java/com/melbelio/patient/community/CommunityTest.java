package com.melbelio.patient.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.activity.DoctorDetailActivity;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.activity.MyCollectionActivity;
import com.melbelio.patient.activity.MyReplyActivity;
import com.melbelio.patient.activity.MySendActivity;
import com.melbelio.patient.activity.SearchActivity;
import com.melbelio.patient.activity.SendSomeActivity;
import com.melbelio.patient.activity.SomeDetailActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.SendEvent;
import com.melbelio.patient.fragment.FragmentCircle;
import com.melbelio.patient.server.BackendStandIn;
import com.melbelio.patient.server.ImageApi;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CommunityTest extends CommunityTestCase {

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

    @Test
    public void postPageLikesWithLoginSharesAndOpensImages() throws Exception {
        SomeDetailActivity a = start(SomeDetailActivity.class, "id", 1, "title", "孕期补钙", "content", "补钙");
        a.findViewById(R.id.iv_praise).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        WebView web = (WebView) a.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(BackendStandIn.BASE + "post/postinfo.do?postid=1", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("孕期补钙要注意什么"));
        ((SomeDetailActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner")).openImage("b", new String[]{"a", "b"});
        assertEquals(1, next(a).getIntExtra("num", 0));

        login();
        a.findViewById(R.id.iv_praise).performClick();
        waitFor(() -> "收藏成功".equals(latestToast()));
        assertEquals(1, backend.store().filter("collection", c -> c.optInt("type") == 1 && c.optInt("typeid") == 1).size());
        a.findViewById(R.id.iv_share).performClick();
        popup(R.id.ll_weixin).performClick();
        waitFor(() -> ShareSDK.getLastShareParams() != null && "孕期补钙".equals(ShareSDK.getLastShareParams().getTitle()));
        assertEquals(url, ShareSDK.getLastShareParams().getUrl());
    }

    @Test
    public void commentsRepliesUnderTheCommentAndDeletesOwn() {
        login();
        SomeDetailActivity a = start(SomeDetailActivity.class, "id", 1);
        ListView list = (ListView) a.findViewById(R.id.custom_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("回复 测试用户:一杯不够，建议早晚各一杯", text(row(list, 1), R.id.tv_content));
        EditText edit = (EditText) a.findViewById(R.id.comic_comment_text);
        a.findViewById(R.id.tv_edit).performClick();
        edit.setText("谢谢[微笑]");
        a.findViewById(R.id.comic_comment_send).performClick();
        waitFor(() -> "评论成功".equals(latestToast()) && list.getAdapter().getCount() == 3);
        Spanned shown = (Spanned) ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        row(list, 2).performClick();
        assertEquals("回复王医生:", edit.getHint().toString());
        edit.setText("好的");
        a.findViewById(R.id.comic_comment_send).performClick();
        waitFor(() -> list.getAdapter().getCount() == 4);

        ListView again = (ListView) start(SomeDetailActivity.class, "id", 1).findViewById(R.id.custom_listview);
        waitFor(() -> again.getAdapter().getCount() == 4);
        assertEquals("回复 王医生:好的", text(row(again, 3), R.id.tv_content));
        row(again, 0).performLongClick();
        popup(R.id.tv_delete).performClick();
        waitFor(() -> again.getAdapter().getCount() == 3);
        assertNull(backend.store().find("comment", "content", "谢谢[微笑]"));
    }

    @Test
    public void sendPostNeedsLoginATitleOf1To25AndABodyThenUploadsThePhoto() throws Exception {
        SendSomeActivity a = start(SendSomeActivity.class);
        a.findViewById(R.id.text_custom).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        login();
        EditText title = (EditText) a.findViewById(R.id.edit_sendtitle);
        EditText body = (EditText) a.findViewById(R.id.edit_sendcontent);
        for (String t : new String[]{" ", "一二三四五六七八九十一二三四五六七八九十一二三四五六"}) {
            title.setText(t);
            ShadowToast.reset();
            a.findViewById(R.id.text_custom).performClick();
            assertEquals("标题限制在1-25个字，请修改后重新提交", latestToast());
        }
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
        body.setText(" ");
        a.findViewById(R.id.text_custom).performClick();
        assertEquals("请输入内容", latestToast());

        body.setText("正文");
        File photo = new File(a.getCacheDir(), "p.png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        ((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("outputList", new ArrayList<>(List.of(photo.getPath()))));
        a.findViewById(R.id.text_custom).performClick();
        waitFor(a::isFinishing);
        assertEquals("帖子发布成功", latestToast());
        JSONObject post = backend.store().find("post", "title", title.getText().toString());
        assertEquals(ImageApi.imageUrl(1), post.getJSONArray("image").get(0));
        assertEquals(1, post.getInt("userid"));
    }

    @Test
    public void myPostsAndMyRepliesNewestFirstOpenThePost() throws Exception {
        login();
        post("新帖");
        backend.store().add("comment", "commentid", new JSONObject().put("typeid", 3).put("userid", 1).put("puserid", 102).put("content", "谢谢").put("date", "2017-09-28 10:00:00"));
        ListView posts = (ListView) start(MySendActivity.class).findViewById(R.id.list_post);
        waitFor(() -> posts.getAdapter().getCount() == 2);
        assertEquals("新帖", text(row(posts, 0), R.id.tv_title));

        MyReplyActivity a = start(MyReplyActivity.class);
        ListView replies = (ListView) a.findViewById(R.id.list_reply);
        waitFor(() -> replies.getAdapter().getCount() == 3);
        assertEquals("您回复了李护士 : 谢谢", text(row(replies, 0), R.id.tv_content));
        assertEquals("回复您:一杯不够，建议早晚各一杯", text(row(replies, 1), R.id.tv_content));
        row(replies, 1).performClick();
        assertEquals(1, next(a).getIntExtra("id", 0));
    }

    @Test
    public void followedDoctorsAndLikedPostsNewestFirstOpenTheirPages() throws Exception {
        login();
        backend.store().add("collection", "collectionid", new JSONObject().put("userid", 1).put("typeid", 2).put("type", 2));
        MyCollectionActivity a = start(MyCollectionActivity.class, "type", 0);
        ListView doctors = (ListView) a.findViewById(R.id.list_collection);
        waitFor(() -> doctors.getAdapter().getCount() == 2);
        assertEquals("张敏", text(row(doctors, 0), R.id.tv_name));
        row(doctors, 1).performClick();
        Intent doctor = next(a);
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("王丽", doctor.getStringExtra("name"));

        a = start(MyCollectionActivity.class, "type", 1);
        ListView posts = (ListView) a.findViewById(R.id.list_collection);
        waitFor(() -> posts.getAdapter().getCount() == 1);
        assertEquals("宫颈癌筛查多久做一次", text(row(posts, 0), R.id.tv_title));
        row(posts, 0).performClick();
        assertEquals(3, next(a).getIntExtra("id", 0));
    }

    private static ListView search(Activity a, String q) {
        EditText box = (EditText) a.findViewById(R.id.edit_search);
        box.setText(q);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return (ListView) a.findViewById(R.id.list_search);
    }

    @Test
    public void searchPagesPostsFindsExpertsOfTheRegionAndCitiesOrQuotesTheQuery() throws Exception {
        for (int i = 0; i < 10; i++) {
            post("筛查" + i);
        }
        SearchActivity a = start(SearchActivity.class, "type", 2);
        ListView list = search(a, "筛查");
        waitFor(() -> list.getAdapter().getCount() == 10);
        pull(list, true);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("宫颈癌筛查多久做一次", text(row(list, 10), R.id.tv_title));
        search(a, "无此内容");
        View none = a.findViewById(R.id.view_nodata);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无关于\"无此内容\"的相关医讯", text(none, R.id.tv_content));

        MyApplication.saveRegion("1");
        a = start(SearchActivity.class);
        ListView experts = search(a, "王");
        waitFor(() -> experts.getAdapter().getCount() == 1);
        assertEquals("王丽", text(row(experts, 0), R.id.tv_name));
        search(a, "海淀");
        waitFor(() -> "张敏".equals(text(row(experts, 0), R.id.tv_name)));

        a = start(SearchActivity.class, "type", 3);
        ListView cities = search(a, "上");
        waitFor(() -> cities.getAdapter().getCount() == 1);
        row(cities, 0).performClick();
        assertEquals("上海", MyApplication.getArea());
        assertEquals("2", MyApplication.getRegion());
        assertEquals("com.melbelio.patient.activity.HomeActivity", next(a).getComponent().getClassName());
    }
}

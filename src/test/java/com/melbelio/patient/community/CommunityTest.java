/*
 * Robolectric tests for the community screens: the post list fragment, a post's page with likes,
 * comments, sharing and images, the emoji delete key, the post composer, the user's own posts,
 * replies and collections, and search. Tests seed rows through backend.store() and build each
 * screen with Robolectric. They drive it with clicks, pulls, Enter key events or an EventBus post,
 * then use waitFor until the asynchronous load lands before asserting on adapter rows, toasts,
 * started intents or stored rows. Failure paths stop the backend, wait for the resulting toast,
 * and start it again before retrying. Actions that need a signed-in user start LoginActivity until
 * login() is called.
 */
package com.melbelio.patient.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.google.gson.Gson;
import com.melbelio.patient.activity.*;
import com.melbelio.patient.adapter.SearchCircleAdapter;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Circle;
import com.melbelio.patient.bean.SendEvent;
import com.melbelio.patient.emoji.EmojiFragment;
import com.melbelio.patient.emoji.EmojiUtils;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommunityTest extends AppTestCase {

    private static <T extends Activity> T start(Class<T> c, Intent extras) {
        // setup() runs create, start and resume, so views and their first loads exist on return;
        // the intent's class is overwritten with c, so callers pass only extras.
        return Robolectric.buildActivity(c, extras.setClass(MyApplication.getContext(), c)).setup().get();
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private void count(ListView l, int n) {
        // List loads are asynchronous, so this polls until the adapter holds exactly n rows;
        // asserting right after an action would race the load.
        waitFor(() -> l.getAdapter().getCount() == n);
    }

    private static View row(ListView l, int pos) {
        // A null convertView makes the adapter inflate a fresh row on every call, so the row shows
        // the adapter's data at that moment and is never attached to the list.
        return l.getAdapter().getView(pos, null, l);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Robolectric removes each intent it returns from its queue of started activities, so two
        // calls yield two different starts, or null once the queue is empty.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static View popup(int id) {
        // The share and delete sheets are popup windows, so their buttons are found in the most
        // recently shown popup's content view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private JSONObject post(String title) throws Exception {
        // Stores a post by user 1, keyed by postid, and returns the stored object, whose postid
        // later callers read back.
        return backend.store().add("post", "postid", new JSONObject().put("userid", 1).put("title", title).put("content", "内容"));
    }

    /** Page 1 shown, a pull-up fails with the backend down, the next pull-up loads page 2: {@code all} rows. */
    private void failedPullThenPull(ListView l, int all) {
        count(l, 10);
        backend.stop();
        // Cleared so the wait below matches only a toast raised by this failed pull, not one left
        // over from the page load.
        ShadowToast.reset();
        pull(l, true);
        waitFor(() -> latestToast() != null);
        backend.start();
        // The same pull-up must now fetch page 2; if the failed request had advanced the page,
        // rows would be skipped and the count below would not be reached.
        pull(l, true);
        count(l, all);
    }

    @Test
    public void listPagesReloadsOnPullAndSendEventAndSearches() throws Exception {
        // Ten new posts fill the first page; with the posts already stored, two pages hold 13
        // rows.
        for (int i = 0; i < 10; i++) {
            post("帖" + i);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentCircle()).commit();
        // executePendingTransactions makes the fragment's view exist before findViewById runs.
        host.getSupportFragmentManager().executePendingTransactions();
        ListView l = list(host, R.id.list_post);
        count(l, 10);
        backend.stop();
        pull(l, true);
        waitFor(() -> host.getString(R.string.connectexception).equals(latestToast()));
        backend.start();
        pull(l, true);
        // 10 rows on page 1 plus the remaining 3 on page 2.
        count(l, 13);
        View reused = l.getAdapter().getView(11, row(l, 12), l); // a post without photos in a row that showed two
        // A recycled row must hide the photo strip again; otherwise it would keep showing the
        // previous row's photos.
        assertEquals(View.GONE, reused.findViewById(R.id.ll_img).getVisibility());
        post("新帖");
        // A pull-down reloads from page 1, dropping back to 10 rows with the newest post on top.
        pull(l, false);
        waitFor(() -> l.getAdapter().getCount() == 10 && "新帖".equals(text(row(l, 0), R.id.tv_title)));
        post("新帖2");
        // Posting SendEvent alone triggers a reload; no pull happens before the new post appears
        // first.
        EventBus.getDefault().post(new SendEvent());
        waitFor(() -> "新帖2".equals(text(row(l, 0), R.id.tv_title)));

        View search = host.findViewById(R.id.ll_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        // The search bar opens the search screen with type 2, the type used for post search in the
        // last test.
        assertEquals(2, next(host).getIntExtra("type", 0));
    }

    @Test
    public void postPageLikesWithLoginSharesAndOpensImages() throws Exception {
        // The page is opened before login, so the like button starts LoginActivity instead of
        // storing anything.
        SomeDetailActivity a = start(SomeDetailActivity.class, new Intent().putExtra("id", 1).putExtra("title", "补钙"));
        tap(a, R.id.iv_praise);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        WebView web = (WebView) a.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(BackendStandIn.BASE + "post/postinfo.do?postid=1", url);
        // Fetches the loaded URL over HTTP to confirm the backend serves the post's HTML at that
        // address.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("孕期补钙要注意什么"));
        ((SomeDetailActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner")).openImage("b", new String[]{"a", "b"});
        // openImage receives the tapped image and all image URLs; "b" is at index 1 of {"a","b"},
        // so the viewer starts at num 1.
        assertEquals(1, next(a).getIntExtra("num", 0));

        login();
        tap(a, R.id.iv_praise);
        waitFor(() -> "收藏成功".equals(latestToast()));
        assertEquals(1, backend.store().filter("collection", c -> c.optInt("type") == 1 && c.optInt("typeid") == 1).size());
        tap(a, R.id.iv_share);
        popup(R.id.ll_weixin).performClick();
        // The shared title is the title extra the page was opened with.
        waitFor(() -> ShareSDK.getLastShareParams() != null && "补钙".equals(ShareSDK.getLastShareParams().getTitle()));
    }

    @Test
    public void commentsRepliesUnderTheCommentAndDeletesOwn() {
        login();
        SomeDetailActivity a = start(SomeDetailActivity.class, new Intent().putExtra("id", 1));
        ListView l = list(a, R.id.custom_listview);
        count(l, 2);
        // Post 1 starts with two comments; row 1 is a reply, shown with the 回复 prefix and the
        // replied-to user's name before its content.
        assertEquals("回复 测试用户:一杯不够，建议早晚各一杯", text(row(l, 1), R.id.tv_content));
        EditText edit = (EditText) a.findViewById(R.id.comic_comment_text);
        tap(a, R.id.tv_edit);
        edit.setText("谢谢[微笑]");
        tap(a, R.id.comic_comment_send);
        // New comments go to the top, so the list grows to 3 with this comment at row 0.
        waitFor(() -> "评论成功".equals(latestToast()) && l.getAdapter().getCount() == 3);
        Spanned shown = (Spanned) ((TextView) row(l, 0).findViewById(R.id.tv_content)).getText();
        // One ImageSpan shows the whole [微笑] code became a single emoji image.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        // Clicking a comment switches the box to reply mode, shown by a hint naming that comment's
        // author.
        row(l, 2).performClick();
        assertEquals("回复王医生:", edit.getHint().toString());
        edit.setText("好的");
        tap(a, R.id.comic_comment_send);
        count(l, 4);

        // A freshly opened page reloads from the backend, proving the reply was stored.
        ListView again = list(start(SomeDetailActivity.class, new Intent().putExtra("id", 1)), R.id.custom_listview);
        count(again, 4);
        // The reply sits at row 3, directly after the comment it answers at row 2, rather than at
        // the top.
        assertEquals("回复 王医生:好的", text(row(again, 3), R.id.tv_content));
        // Row 0 is the user's own comment; its long-press sheet offers delete, which removes it
        // from both list and store.
        row(again, 0).performLongClick();
        popup(R.id.tv_delete).performClick();
        count(again, 3);
        assertNull(backend.store().find("comment", "content", "谢谢[微笑]"));
    }

    @Test
    public void emojiDeleteKeyTakesALoneClosingBracketAsOneCharacter() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditText edit = new EditText(host);
        edit.setText("好]");
        // Cursor after the lone ]; with no [ before it there is no emoji code, so delete must
        // remove one character.
        edit.setSelection(2);
        EmojiFragment panel = new EmojiFragment();
        panel.initData(EmojiUtils.getEmojiKinds().get(0), edit);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // Idling lets the pager build its first page of emoji before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView page = (GridView) ((ViewGroup) panel.getView().findViewById(R.id.emoji_panel_fragment_viewpager)).getChildAt(0);
        // The last cell of the page is the delete key.
        page.performItemClick(null, page.getAdapter().getCount() - 1, 0);
        assertEquals("好", edit.getText().toString());
    }

    @Test
    public void sendPostNeedsLoginATitleOf1To25AndABodyThenUploadsThePhoto() throws Exception {
        SendSomeActivity a = start(SendSomeActivity.class, new Intent());
        View send = a.findViewById(R.id.text_custom);
        send.performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        login();
        EditText title = (EditText) a.findViewById(R.id.edit_sendtitle);
        EditText body = (EditText) a.findViewById(R.id.edit_sendcontent);
        // A blank title and a 26-character title both fail the 1-25 check; the single space is
        // refused, so blank text does not count as a character.
        for (String t : new String[]{" ", "字".repeat(26)}) {
            title.setText(t);
            // Reset before each click so latestToast reads the toast from this attempt.
            ShadowToast.reset();
            send.performClick();
            assertEquals("标题限制在1-25个字，请修改后重新提交", latestToast());
        }
        // 25 characters is the upper bound and passes, so the blank body is what gets refused.
        title.setText("字".repeat(25));
        body.setText(" ");
        send.performClick();
        assertEquals("请输入内容", latestToast());

        body.setText("正文");
        File photo = new File(a.getCacheDir(), "p.png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        ((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        // Answers the picker that the grid tap started with one photo path under outputList.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("outputList", new ArrayList<>(List.of(photo.getPath()))));
        backend.stop();
        send.performClick();
        waitFor(() -> a.getString(R.string.connectexception).equals(latestToast()));
        backend.start();
        send.performClick();
        waitFor(a::isFinishing);
        assertEquals("帖子发布成功", latestToast());
        JSONObject post = backend.store().find("post", "title", "字".repeat(25));
        // The stored post's first image is upload 1, so the failed attempt left no upload behind.
        assertEquals(ImageApi.imageUrl(1), post.getJSONArray("image").get(0));
        assertEquals(1, post.getInt("userid"));
    }

    @Test
    public void myPostsAndMyRepliesNewestFirstOpenThePost() throws Exception {
        login();
        post("新帖");
        // A comment by user 1 on post 3, replying to user 102.
        backend.store().add("comment", "commentid", new JSONObject().put("typeid", 3).put("userid", 1).put("puserid", 102)
                .put("content", "谢谢").put("date", "2017-09-28 10:00:00"));
        ListView posts = list(start(MySendActivity.class, new Intent()), R.id.list_post);
        // Two rows, newest first: user 1's stored post and the one just added.
        count(posts, 2);
        assertEquals("新帖", text(row(posts, 0), R.id.tv_title));

        MyReplyActivity a = start(MyReplyActivity.class, new Intent());
        ListView replies = list(a, R.id.list_reply);
        count(replies, 3);
        // The reply just added is newest, so it comes first, worded with the replied-to user's
        // name.
        assertEquals("您回复了李护士 : 谢谢", text(row(replies, 0), R.id.tv_content));
        row(replies, 1).performClick();
        // Row 1's comment belongs to post 1; tapping a reply opens its post by id.
        assertEquals(1, next(a).getIntExtra("id", 0));
    }

    @Test
    public void myPostsRepliesAndLikesLoadAFailedPageOnTheNextPull() throws Exception {
        login();
        for (int i = 0; i < 10; i++) {
            // Each post also gets a reply and a type-1 collection by user 1, so all three lists
            // start with a full page.
            int id = post("帖" + i).getInt("postid");
            backend.store().add("comment", "commentid", new JSONObject().put("typeid", id).put("userid", 1).put("puserid", 102)
                    .put("content", "好").put("date", "2017-09-28 10:00:00"));
            backend.store().add("collection", "collectionid", new JSONObject().put("userid", 1).put("typeid", id).put("type", 1));
        }
        // Totals of 11, 12 and 11 are the ten added rows plus the user's one, two and one rows
        // already stored.
        failedPullThenPull(list(start(MySendActivity.class, new Intent()), R.id.list_post), 11);
        failedPullThenPull(list(start(MyReplyActivity.class, new Intent()), R.id.list_reply), 12);
        failedPullThenPull(list(start(MyCollectionActivity.class, new Intent().putExtra("type", 1)), R.id.list_collection), 11);
    }

    @Test
    public void followedDoctorsAndLikedPostsNewestFirstOpenTheirPages() throws Exception {
        login();
        // A followed doctor (type 2, id 2); as the newest collection it heads the list.
        backend.store().add("collection", "collectionid", new JSONObject().put("userid", 1).put("typeid", 2).put("type", 2));
        MyCollectionActivity a = start(MyCollectionActivity.class, new Intent().putExtra("type", 0));
        ListView doctors = list(a, R.id.list_collection);
        count(doctors, 2);
        assertEquals("张敏", text(row(doctors, 0), R.id.tv_name));
        row(doctors, 1).performClick();
        assertEquals("王丽", next(a).getStringExtra("name"));

        a = start(MyCollectionActivity.class, new Intent().putExtra("type", 1));
        ListView posts = list(a, R.id.list_collection);
        count(posts, 1);
        assertEquals("宫颈癌筛查多久做一次", text(row(posts, 0), R.id.tv_title));
        row(posts, 0).performClick();
        // Tapping a liked post opens that post by id.
        assertEquals(3, next(a).getIntExtra("id", 0));
    }

    private static ListView search(Activity a, String q) {
        EditText box = (EditText) a.findViewById(R.id.edit_search);
        box.setText(q);
        // The search runs from the Enter key, so both the down and up events are dispatched; every
        // search type uses the same list id.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return list(a, R.id.list_search);
    }

    @Test
    public void searchPagesPostsFindsExpertsOfTheRegionAndCitiesOrQuotesTheQuery() throws Exception {
        for (int i = 0; i < 10; i++) {
            post("筛查" + i);
        }
        SearchActivity a = start(SearchActivity.class, new Intent().putExtra("type", 2));
        ListView l = search(a, "筛查");
        // 11 is the ten added posts plus one stored post whose title matches.
        failedPullThenPull(l, 11);
        Circle photoOnly = new Gson().fromJson("{\"title\":\"筛查\",\"image\":[\"" + ImageApi.imageUrl(1) + "\"]}", Circle.class);
        new SearchCircleAdapter(a, List.of(photoOnly), "筛查").getView(0, null, l); // full-size photo, no thumbnail
        search(a, "无此内容");
        View none = a.findViewById(R.id.view_nodata);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // With no hits, the empty view quotes the query back.
        assertEquals("暂无关于\"无此内容\"的相关医讯", text(none, R.id.tv_content));

        // Without a type extra the screen searches experts, limited to the saved region 1.
        MyApplication.saveRegion("1");
        a = start(SearchActivity.class, new Intent());
        ListView experts = search(a, "王");
        count(experts, 1);
        assertEquals("王丽", text(row(experts, 0), R.id.tv_name));
        search(a, "海淀");
        waitFor(() -> "张敏".equals(text(row(experts, 0), R.id.tv_name)));

        // type 3 searches cities; choosing one saves its name and region id and opens
        // HomeActivity.
        a = start(SearchActivity.class, new Intent().putExtra("type", 3));
        ListView cities = search(a, "上");
        count(cities, 1);
        row(cities, 0).performClick();
        assertEquals("上海", MyApplication.getArea());
        assertEquals("2", MyApplication.getRegion());
        assertEquals("com.melbelio.patient.activity.HomeActivity", next(a).getComponent().getClassName());
    }
}

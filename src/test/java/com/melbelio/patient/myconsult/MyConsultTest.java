/*
 * Robolectric tests for the consultation screens: the state tabs of `TelZixunActivity`, paging
 * that survives a failed load, text chat between two local accounts, calls that mark a
 * consultation finished, deletion in the record and system-message lists, progress, prescriptions,
 * live lists and hot problems. Tests seed rows with `consult` and the store's `add`, open screens
 * with `open`, and wait for data with `loaded`, which waits on adapter counts. `tab` finds a tab's
 * fragment by its "state" argument. Many assertions depend on rows the store already holds, such
 * as two prescriptions, two ultrasounds and three system messages.
 */
package com.melbelio.patient.myconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.*;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.chat.ChatActivity;
import com.melbelio.patient.chat.RegisterUtil;
import com.melbelio.patient.fragment.LiveListFragment;
import com.melbelio.patient.server.BackendStandIn;
import com.melbelio.patient.videoutil2.VideoCallActivity;
import com.melbelio.patient.videoutil2.VoiceCallActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyConsultTest extends AppTestCase {

    /**
     * Adds a consultation from user 1 to doctor 5; the store assigns its `typeid`. The returned
     * object is the stored row itself: `put` on it changes what the app loads, and reads see the
     * app's later updates, as the status checks below show.
     */
    private JSONObject consult(int type, int status, String content) throws Exception {
        return backend.store().add("consult", "typeid", new JSONObject().put("userid", 1).put("puserid", 5).put("name", "王医生")
                .put("type", type).put("status", status).put("content", content).put("price", 50).put("order", "O1")
                .put("date", "2017-06-20 10:00:00").put("time", "20170621100000"));
    }

    /**
     * Points the intent at `screen`, so callers pass only extras. `setClass` changes the given
     * intent and returns it.
     */
    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(MyApplication.getContext(), screen)).setup().get();
    }

    private ListView loaded(View root, int id, int count) {
        ListView list = (ListView) root.findViewById(id);
        // Waits for an exact count, so a list that loads more rows than expected never matches.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private ListView loaded(Activity a, int id, int count) {
        return loaded(a.getWindow().getDecorView(), id, count);
    }

    /** The list of the TelZixunActivity tab with this state. */
    private ListView tab(FragmentActivity a, int state, int count) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager must have arguments, or this throws a
            // NullPointerException.
            if (f.getArguments().getInt("state") == state) {
                return loaded(f.getView(), R.id.list, count);
            }
        }
        throw new AssertionError("no tab " + state);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than the one on screen; clicks on it
        // still reach the adapter's listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a, Class<?> screen) {
        // Takes the next started intent off the queue and checks its target, so each call sees a
        // different start.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void consultationsByStateOpenPaymentPhotosAndChat() throws Exception {
        login();
        consult(2, 3, "月经不调");
        consult(2, 1, "备孕需要注意什么");
        consult(1, 0, "看看这两张图").put("image", new JSONArray().put(BackendStandIn.BASE + "upload/seed/c1.png").put(BackendStandIn.BASE + "upload/seed/c2.png"));
        consult(4, 1, "电话问诊");
        TelZixunActivity a = open(TelZixunActivity.class, new Intent().putExtra("type", 1).putExtra("code", 1));
        // State 4 is expected to hold exactly one of the four seeded rows, and its button starts
        // payment with type 1.
        ListView unpaid = tab(a, 4, 1);
        row(unpaid, 0).findViewById(R.id.tv_play).performClick();
        assertEquals(1, started(a, PayActivity.class).getIntExtra("type", 0));

        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(0);
        // The all tab of this screen expects three of the four seeded rows.
        ListView all = tab(a, 0, 3);
        row(all, 0).findViewById(R.id.img2).performClick();
        // Tapping the second image opens the viewer at index 1.
        assertEquals(1, started(a, PhotoDetailViewpagerActivity.class).getIntExtra("num", 0));
        row(all, 1).performClick();
        // The chat target id is built from the doctor's user id 5.
        assertEquals("yzx_hx_5", started(a, ChatActivity.class).getStringExtra("userId"));
        loaded(open(MyConsultActivity.class, new Intent()), R.id.list_reply, 3);
    }

    @Test
    public void consultationPagesGoOnAfterAFailedLoadAndReloadOnReturn() throws Exception {
        login();
        // Twelve rows against a first load of ten mean a second page is needed.
        for (int i = 0; i < 12; i++) {
            consult(2, 3, "问题" + i);
        }
        ActivityController<TelZixunActivity> c = Robolectric.buildActivity(TelZixunActivity.class,
                new Intent(MyApplication.getContext(), TelZixunActivity.class).putExtra("type", 1)).setup();
        ListView all = tab(c.get(), 0, 10);
        // With the backend stopped, the pull fails with the connection toast; after restart, the
        // same pull brings in the remaining two rows, so the failed page was not skipped.
        backend.stop();
        pull(all, true);
        waitFor(() -> c.get().getString(R.string.connectexception).equals(latestToast()));
        backend.start();
        pull(all, true);
        waitFor(() -> all.getCount() == 12);
        c.pause().resume(); // back from a consultation: the list is loaded again from its first page
        // First waits for the reload to replace the twelve rows, then checks it holds only the
        // first page.
        waitFor(() -> all.getCount() != 12);
        assertEquals(10, all.getCount());
    }

    @Test
    public void chatShowsTheConversationAndSendsText() {
        // Registering as the doctor, sending, then registering as the patient leaves the patient's
        // conversation holding one received message; reversing the order would change what the
        // list shows.
        RegisterUtil.register(MyApplication.getContext(), "yzx_hx_5", "yzx_hx_5");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("请描述症状", "patient_hx_1"));
        RegisterUtil.register(MyApplication.getContext(), "patient_hx_1", "patient_hx_1");
        ChatActivity a = open(ChatActivity.class, new Intent().putExtra("userId", "yzx_hx_5").putExtra("name", "王医生"));
        assertEquals("王医生", text(a.findViewById(R.id.view_title), R.id.text_title));
        ListView list = loaded(a, R.id.list_message, 1);
        ((EditText) a.findViewById(R.id.edit_message)).setText("肚子疼");
        a.findViewById(R.id.text_send).performClick();
        // The sent message is added to the list straight away, with no wait.
        assertEquals(2, list.getAdapter().getCount());

        // Both accounts are on this machine: the doctor's side has the message too.
        RegisterUtil.register(MyApplication.getContext(), "yzx_hx_5", "yzx_hx_5");
        // Index 1 is the second message in the doctor's conversation, the one the patient just
        // sent.
        EMMessage last = EMClient.getInstance().chatManager().getConversation("patient_hx_1", EMConversation.EMConversationType.Chat, true).getAllMessages().get(1);
        assertEquals("肚子疼", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(EMMessage.Direct.RECEIVE, last.direct());
    }

    @Test
    public void hangingUpACallMarksTheConsultationFinished() throws Exception {
        login();
        // A phone consultation asked of 王丽 (expert 1) on her form; the doctor has taken it.
        ImgConsultingActivity form = open(ImgConsultingActivity.class, new Intent().putExtra("puserid", "1").putExtra("type", 2).putExtra("price", 50));
        ((EditText) form.findViewById(R.id.edit_sendcontent)).setText("电话问诊");
        form.findViewById(R.id.rl_ali).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        // Sets status 1 directly in the store so the consultation appears under tab state 2.
        JSONObject phone = backend.store().find("consult", "puserid", 1).put("status", 1);
        TelZixunActivity a = open(TelZixunActivity.class, new Intent().putExtra("type", 3).putExtra("code", 3));
        ListView calls = tab(a, 2, 1);
        row(calls, 0).findViewById(R.id.tv_play).performClick();
        Intent call = started(a, VoiceCallActivity.class);
        // The call screen's photo comes from the expert record with id 1.
        assertEquals(backend.store().find("expert", "id", 1).getString("photo"), call.getStringExtra("photo"));
        Activity voice = open(VoiceCallActivity.class, call);
        assertEquals("王丽", text(voice.getWindow().getDecorView(), R.id.tv_name));
        voice.findViewById(R.id.tv_hangup).performClick();
        assertTrue(voice.isFinishing());
        // After hang-up, the list row's reply text updates and the stored status becomes 2.
        waitFor(() -> "问诊完成。".equals(text(row(calls, 0), R.id.tv_reply)));
        assertEquals(2, phone.getInt("status"));

        JSONObject video = consult(5, 1, "视频问诊");
        TelZixunActivity v = open(TelZixunActivity.class, new Intent().putExtra("type", 4).putExtra("code", 3));
        row(tab(v, 2, 1), 0).findViewById(R.id.tv_play).performClick();
        // For video, a back press in the call screen has the same effect as hanging up.
        open(VideoCallActivity.class, started(v, VideoCallActivity.class)).onBackPressed();
        waitFor(() -> video.optInt("status") == 2);
    }

    @Test
    public void textHistoryEditsAtTheFirstTapAndDeletesTheSelected() throws Exception {
        login();
        consult(1, 0, "经期腹痛怎么办");
        consult(2, 2, "备孕需要注意什么");
        consult(4, 2, "电话问诊");
        ImgRecordActivity a = open(ImgRecordActivity.class, new Intent());
        // Two of the three seeded rows are expected in this list.
        ListView list = loaded(a, R.id.list_reply, 2);
        // `text_custom` switches the list into selection mode, showing the selection bar.
        a.findViewById(R.id.text_custom).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_select).getVisibility());
        // Delete with nothing selected is refused with a toast.
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的消息", latestToast());
        row(list, 0).performClick();
        a.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(latestToast()));
        assertEquals(1, list.getAdapter().getCount());
        // A new screen reloads from the backend, confirming that the deletion was stored; the row
        // left is the first seeded one.
        ListView next = loaded(open(ImgRecordActivity.class, new Intent()), R.id.list_reply, 1);
        assertEquals("经期腹痛怎么办", text(row(next, 0), R.id.tv_content));
    }

    @Test
    public void systemMessagesSelectAllAndDeleteTheSelected() {
        login();
        SystemMessageActivity a = open(SystemMessageActivity.class, new Intent());
        // The three system messages are already in the store.
        ListView list = loaded(a, R.id.list_reply, 3);
        a.findViewById(R.id.text_custom).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_select).getVisibility());
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的消息", latestToast());
        // `tv_sure` selects all; tapping row 2 then deselects it, so the label reads select-all
        // again and the delete removes two rows, leaving one.
        a.findViewById(R.id.tv_sure).performClick();
        row(list, 2).performClick();
        assertEquals("全选", text(a.findViewById(R.id.ll_select), R.id.tv_sure));
        a.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(latestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("欢迎使用", backend.store().table("message").get(0).optString("title"));
    }

    @Test
    public void progressListsTheEntriesOrShowsTheEmptyView() throws Exception {
        login();
        ZixunMessageActivity empty = open(ZixunMessageActivity.class, new Intent());
        // With no progress rows, the empty view is shown with the no-progress text.
        waitFor(() -> empty.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.no_jindu), text(empty.findViewById(R.id.view_nodata), R.id.tv_title));

        int id = consult(2, 1, "备孕需要注意什么").getInt("typeid");
        // `imgtextid` links the progress entry to the consultation's `typeid`, which supplies the
        // content shown under it.
        backend.store().add("progress", "progressid", new JSONObject().put("userid", 1).put("imgtextid", id)
                .put("content", "专家已接诊").put("date", "2017-06-20 11:00:00"));
        ListView list = loaded(open(ZixunMessageActivity.class, new Intent()), R.id.list_reply, 1);
        assertEquals("专家已接诊", text(row(list, 0), R.id.tv_reply));
        assertEquals("备孕需要注意什么", text(row(list, 0), R.id.tv_content));
    }

    /** Page 1 shown, a pull-up fails with the backend down, the next pull-up loads page 2: {@code all} rows. */
    private void failedPullThenPull(Activity a, int all) {
        ListView list = loaded(a, R.id.list_reply, 10);
        backend.stop();
        // The toast is cleared so that `latestToast()` stays null until the failing pull posts its
        // own toast.
        ShadowToast.reset();
        pull(list, true);
        waitFor(() -> latestToast() != null);
        backend.start();
        pull(list, true);
        loaded(a, R.id.list_reply, all);
    }

    @Test
    public void myConsultListsLoadAFailedPageOnTheNextPull() throws Exception {
        login();
        for (int i = 0; i < 11; i++) {
            int id = consult(2, 1, "问题" + i).getInt("typeid");
            backend.store().add("progress", "progressid", new JSONObject().put("userid", 1).put("imgtextid", id).put("content", "已接诊")
                    .put("date", "2017-06-20 11:00:00"));
            // Copies the first existing prescription and ultrasound through a JSON round trip, so
            // each `add` stores a separate object. The two rows already stored plus eleven copies
            // give 13.
            backend.store().add("prescription", "prescriptionid", new JSONObject(backend.store().table("prescription").get(0).toString()));
            backend.store().add("ultrasound", "id", new JSONObject(backend.store().table("ultrasound").get(0).toString()));
        }
        // Progress and consultation lists hold 11 rows, the two copied tables 13; each needs a
        // second page after the first ten.
        failedPullThenPull(open(MyConsultActivity.class, new Intent()), 11);
        failedPullThenPull(open(MyPrescriptionActivity.class, new Intent()), 13);
        failedPullThenPull(open(ZixunMessageActivity.class, new Intent()), 11);
        failedPullThenPull(open(BChaoMessageActivity.class, new Intent()), 13);
    }

    @Test
    public void prescriptionsNewestFirst() {
        login();
        ListView list = loaded(open(MyPrescriptionActivity.class, new Intent()), R.id.list_reply, 2);
        // The newest prescription is expected at row 0, with its diagnosis and medicines formatted
        // as shown.
        assertEquals("临床诊断:盆腔炎", text(row(list, 0), R.id.tv_zhenduan));
        assertEquals("1、金刚藤胶囊\n4粒   口服\n一日3次   饭后\n2、妇科千金片\n6片   口服\n一日2次   温水送服", text(row(list, 0), R.id.tv_prescription));
    }

    @Test
    public void liveListShowsType2ItemsAndOpensOne() {
        LiveListActivity a = open(LiveListActivity.class, new Intent());
        ListView list = loaded(a, R.id.list_reply, 2);
        row(list, 0).performClick();
        // Tapping a live item starts a view intent for that item's page.
        assertEquals("http://203.0.113.10:8080/sunflower/live/3.html", shadowOf(a).getNextStartedActivity().getDataString());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts the fragment on its own; `executePendingTransactions` runs
        // the commit now so the fragment's view exists before the list is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveListFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("孕期营养讲座", text(row(loaded(host, R.id.list_comm, 2), 1), R.id.tv_title));
    }

    @Test
    public void hotProblemsListTheCategories() {
        ListView list = loaded(open(HotProblemListActivity.class, new Intent()), R.id.list_comm, 4);
        // Each hot-problem row is itself a TextView holding the category name.
        assertEquals("月经不调", ((TextView) row(list, 0)).getText().toString());
    }
}

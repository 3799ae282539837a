/*
 * Robolectric tests for finding doctors and hospitals: the online expert list, the filterable
 * doctor list, the consultation-type tabs, the local hospital and clinic tabs, and a doctor's page
 * with its follow toggle, consultation links and share sheets. Lists are driven by gestures on
 * their refresh view (a pull down reloads, a pull up asks for the next page) and by tab and
 * filter-popup taps. Tests use waitFor until the asynchronous load lands, then read row names
 * through names(). Refresh failures come from stopping the backend, and a second pull after
 * restarting it must then load. Tests set the saved region, the coordinates and the static
 * DoctorDetailActivity.isCollection flag before the screens read them.
 */
package com.melbelio.patient.doctor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.*;
import com.melbelio.patient.adapter.ViewpagerFragmentAdapter;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.server.BackendStandIn;
import com.melbelio.patient.view.ActionShareDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DoctorsTest extends AppTestCase {
    /**
     * The photo URL handed to the doctor page, expected back as the share image.
     */
    static final String PHOTO = BackendStandIn.BASE + "upload/seed/expert1.png";

    static View row(ListView list, int i) {
        // A null convertView gives a fresh row on each call, read for its text but never attached.
        return list.getAdapter().getView(i, null, list);
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // A list with no adapter yet, such as one on a tab not shown, yields an empty list instead
        // of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    static String started(Activity a) {
        // The short class name is relative to the app package, e.g. .activity.LoginActivity.
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Two swipes down (refresh) or up (next page); the first may only scroll the list to its end. */
    static void pull(View refresh, int dy) {
        // Event i uses moves[i % 4], so the eight events make two complete gestures.
        int[] moves = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 8; i++) {
            // y = 300 + dy * min(i % 4, 2): for dy = -300 a gesture runs 300, 0, -300, -300, a
            // swipe up; for dy = 300 it runs 300, 600, 900, 900, a swipe down.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, moves[i % 4], 100, 300 + dy * Math.min(i % 4, 2), 0));
        }
    }

    /** The list of tab i of DoctorList2Activity or HospitalListActivity, after tapping that tab. */
    static ListView tab(FragmentActivity a, int i) {
        ((CommonNavigator) ((ViewGroup) a.findViewById(R.id.magic_indicator)).getChildAt(0)).getTitleContainer().getChildAt(i).performClick();
        // Tapping a title in CommonNavigator's title container selects page i.
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The list is found in fragment i of the pager's adapter, whether or not it has loaded.
        return ((ViewpagerFragmentAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.list_comm);
    }

    static DoctorDetailActivity doctorPage() {
        // Doctor 1's page, carrying the name, specialties and photo that the share test expects
        // back.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("id", 1)
                .putExtra("name", "王丽").putExtra("categoryid", "妇科炎症、月经不调").putExtra("url", PHOTO);
        return Robolectric.buildActivity(DoctorDetailActivity.class, i).setup().get();
    }

    @Test
    public void onlineExpertsArePagedAndOpenTheDoctorsPage() {
        DoctorActivity a = Robolectric.buildActivity(DoctorActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_reply);
        // Only three online experts exist, all on the first page.
        waitFor(() -> names(list).equals(asList("王丽", "张敏", "李娜")));
        pull(a.findViewById(R.id.refresh), -300);
        // A pull-up past the last page toasts loadall and adds no rows.
        waitFor(() -> a.getString(R.string.loadall).equals(latestToast()));
        assertEquals(3, list.getCount());
        row(list, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 opens the detail page of expert id 2.
        assertEquals(2, next.getIntExtra("id", 0));
    }

    /** Page 1 shown, a pull-up fails with the backend down, the next pull-up loads page 2: 11 rows. */
    private void failedPullThenPull(Activity a, int list) {
        ListView l = a.findViewById(list);
        Runnable up = () -> {
            // Scrolling to row 9 and idling puts the list at its end, so the pull counts as a
            // pull-up for more.
            l.setSelection(9);
            shadowOf(Looper.getMainLooper()).idle();
            pull(a.findViewById(R.id.refresh), -300);
        };
        waitFor(() -> l.getAdapter().getCount() == 10);
        backend.stop();
        // Cleared so latestToast cannot match a toast from an earlier load.
        ShadowToast.reset();
        up.run();
        waitFor(() -> latestToast() != null);
        backend.start();
        up.run();
        // The failed pull must not have used up page 2.
        waitFor(() -> l.getAdapter().getCount() == 11);
    }

    @Test
    public void doctorListsLoadAFailedPageOnTheNextPull() throws Exception {
        MyApplication.saveRegion("1");
        // With the three experts region 1 already lists, eight more make 11: a page of 10 and one
        // row on page 2.
        for (int i = 0; i < 8; i++) {
            backend.store().add("expert", "id", new JSONObject().put("name", "医生" + i).put("regionid", 1).put("online", 1));
        }
        failedPullThenPull(Robolectric.buildActivity(DoctorActivity.class).setup().get(), R.id.list_reply);
        failedPullThenPull(Robolectric.buildActivity(DoctorListActivity.class).setup().get(), R.id.custom_listview);
    }

    private void pick(DoctorListActivity a, int tab, int i) {
        a.findViewById(tab).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list2);
        String all = tab == R.id.ll_level1 ? "全部级别" : "全部擅长"; // the specialties may still be on their way
        waitFor(() -> list.getAdapter() != null && all.equals(((TextView) row(list, 0).findViewById(R.id.tv_areaname)).getText().toString()));
        // Row 0 is the all option, so row i is the i-th real choice.
        row(list, i).findViewById(R.id.tv_areaname).performClick();
    }

    @Test
    public void doctorListFiltersByLevelSpecialtyAndSavedRegionAndShowsItsEmptyView() throws Exception {
        MyApplication.saveRegion("1");
        DoctorListActivity a = Robolectric.buildActivity(DoctorListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.custom_listview);
        waitFor(() -> names(list).equals(asList("王丽", "张敏", "李娜")));
        pick(a, R.id.ll_level1, 1); // 主任医师
        waitFor(() -> names(list).equals(asList("王丽", "李娜")));
        // Row 1 of the specialties narrows the list to one doctor, and its name becomes the tab's
        // label.
        pick(a, R.id.ll_good11, 1);
        waitFor(() -> names(list).equals(asList("王丽")));
        assertEquals("妇科", ((TextView) a.findViewById(R.id.tv_good1)).getText().toString());

        pick(a, R.id.ll_level1, 3); // 主治医师: none in this region
        View empty = a.findViewById(R.id.view_nodata);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无相关医生", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
        // Added straight to the expert table, so it can only appear after a reload.
        backend.store().table("expert").add(new JSONObject().put("userid", 9).put("name", "赵敏")
                .put("appellationid", "主治医师").put("categoryid", 1).put("regionid", 1));
        // A pull down reloads with the current filters, so the new doctor fills the list and the
        // empty view hides.
        pull(a.findViewById(R.id.refresh), 300);
        waitFor(() -> names(list).equals(asList("赵敏")) && empty.getVisibility() != View.VISIBLE);
    }

    @Test
    public void consultationTabsListTheirTypeWhenShown() throws Exception {
        DoctorList2Activity a = Robolectric.buildActivity(DoctorList2Activity.class).setup().get();
        waitFor(() -> names(tab(a, 0)).equals(asList("王丽", "王芳")));
        ListView second = ((ViewpagerFragmentAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter())
                .getItem(1).getView().findViewById(R.id.list_comm);
        // The second tab has no adapter until it is shown, so its list loads only when selected.
        assertNull(second.getAdapter());
        waitFor(() -> names(tab(a, 1)).equals(asList("张敏")));

        ListView first = tab(a, 0);
        backend.stop();
        // The list's parent is the refresh view, so pulling it down reloads the tab.
        pull((View) first.getParent(), 300);
        waitFor(() -> a.getString(R.string.connectexception).equals(latestToast()));
        backend.start();
        // With advisory 1 the new expert belongs in tab 0's list.
        backend.store().table("expert").add(new JSONObject().put("userid", 9).put("name", "赵敏").put("advisory", 1));
        pull((View) first.getParent(), 300); // a failed refresh leaves the list free to pull again
        waitFor(() -> names(first).contains("赵敏"));
    }

    @Test
    public void localHospitalsAndClinicsNearestFirstAndTheHospitalsPage() throws Exception {
        MyApplication.saveRegion("1");
        // Saved coordinates let the lists sort by distance and show it.
        MyApplication.saveLatitude("39.92");
        MyApplication.saveLongitude("116.42");
        HospitalListActivity a = Robolectric.buildActivity(HospitalListActivity.class).setup().get();
        waitFor(() -> names(tab(a, 1)).equals(asList("东城社区服务站", "朝阳妇幼服务站")));
        row(tab(a, 1), 0).performClick();
        // Clinic rows open no page.
        assertNull(shadowOf(a).getNextStartedActivity());
        ListView hospitals = tab(a, 0);
        waitFor(() -> names(hospitals).equals(asList("北京协和妇产医院", "北京海淀妇幼保健院")));
        assertEquals("0.8km", ((TextView) row(hospitals, 0).findViewById(R.id.tv_jl)).getText().toString());

        row(hospitals, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The detail page is built from the intent that the row click started.
        HospitalDetailActivity d = Robolectric.buildActivity(HospitalDetailActivity.class, next).setup().get();
        assertEquals("北京协和妇产医院", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("HospitalInfo.do?id=1"));

        backend.stop();
        pull((View) hospitals.getParent(), 300);
        waitFor(() -> a.getString(R.string.connectexception).equals(latestToast()));
        backend.start();
        // A hospital near the saved point, which must appear after the next successful reload.
        backend.store().table("hospital").add(new JSONObject().put("id", 9).put("name", "北京妇产医院").put("regionid", 1)
                .put("latitude", 39.93).put("longitude", 116.43));
        pull((View) hospitals.getParent(), 300); // a failed refresh leaves the list free to pull again
        waitFor(() -> names(hospitals).contains("北京妇产医院"));
    }

    /** Follows the doctor page's link with this query: the consultation's type and price. */
    static List<Integer> consult(DoctorDetailActivity a, String query) {
        WebView web = a.findViewById(R.id.webView);
        // Calls the page's WebViewClient as if the page followed a consult.do link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BackendStandIn.BASE + "consult.do?" + query);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImgConsultingActivity.class.getName(), next.getComponent().getClassName());
        // puserid is the doctor's id from the page's intent, passed as a string.
        assertEquals("1", next.getStringExtra("puserid"));
        return asList(next.getIntExtra("type", 0), next.getIntExtra("price", 0));
    }

    @Test
    public void doctorPageFollowNeedsLoginThenTogglesAndItsLinksOpenTheConsultations() {
        DoctorDetailActivity a = doctorPage();
        a.findViewById(R.id.tv_collect).performClick();
        // Opened before login, so following starts the login screen.
        assertEquals(".activity.LoginActivity", started(a));
        login(); // the seeded user follows Dr 王丽
        // A page opened after login loads the follow state from the backend.
        TextView follow = doctorPage().findViewById(R.id.tv_collect);
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        follow.performClick();
        waitFor(() -> "+关注".equals(follow.getText().toString()) && "取消关注成功".equals(latestToast()));
        assertTrue(backend.store().where("collection", "type", 2).stream().noneMatch(c -> c.optInt("typeid") == 1));
        // Forced to true, so the wait below shows the new page set it from the backend.
        DoctorDetailActivity.isCollection = true;
        TextView again = doctorPage().findViewById(R.id.tv_collect);
        waitFor(() -> !DoctorDetailActivity.isCollection); // selPraise: not followed now
        again.performClick();
        waitFor(() -> "已关注".equals(again.getText().toString()) && "关注成功".equals(latestToast()));
        assertTrue(backend.store().where("collection", "type", 2).stream().anyMatch(c -> c.optInt("typeid") == 1));

        // Page a was opened before login, so its URL carries id=0.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("userinfo.do?userid=1&id=0"));
        // Link type 0 opens type 1, type 2 opens 3 and type 3 opens 6; the price passes through
        // unchanged.
        assertEquals(asList(1, 30), consult(a, "type=0&price=30"));
        assertEquals(asList(3, 80), consult(a, "type=2&price=80"));
        assertEquals(asList(6, 200), consult(a, "type=3&price=200"));
        WebView web = a.findViewById(R.id.webView); // a link with no price opens nothing, as for types 0-2
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BackendStandIn.BASE + "consult.do?type=4");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareFromTheDoctorPageReachesShareSdk() {
        DoctorDetailActivity a = doctorPage();
        a.findViewById(R.id.text_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_weixin).performClick();
        // A successful share is reported by a toast.
        waitFor(() -> "分享成功".equals(latestToast()));
        Platform.ShareParams shared = ShareSDK.getLastShareParams();
        assertEquals("Wechat", ShareSDK.getLastSharePlatform());
        // The title names the doctor from the intent, the text is its specialties, and the URL is
        // the page's loaded URL.
        assertEquals("我在远程妇产医生向王丽医生问诊了问题，有问题快来问诊TA", shared.getTitle());
        assertEquals("妇科炎症、月经不调", shared.getText());
        assertEquals(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl(), shared.getUrl());
        assertEquals(PHOTO, shared.getImageUrl());

        login(); // the older sheet, with its collect button: Dr 张敏 is collected
        DoctorDetailActivity.isCollection = false;
        ActionShareDialog old = new ActionShareDialog(a, "张敏", "乳腺", PHOTO, 2, 2, PHOTO);
        // With isCollection false, the sheet's collect button reads 收藏.
        assertEquals("收藏", ((TextView) old.getContentView().findViewById(R.id.tv_sharecollection)).getText().toString());
        old.getContentView().findViewById(R.id.ll_collection).performClick();
        // Collecting from the sheet sets the static flag once the backend answers, and stores a
        // type 2 row for doctor 2.
        waitFor(() -> DoctorDetailActivity.isCollection);
        assertTrue(backend.store().where("collection", "typeid", 2).stream().anyMatch(c -> c.optInt("type") == 2));
    }
}

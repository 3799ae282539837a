package com.melbelio.patient.doctor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.DoctorActivity;
import com.melbelio.patient.activity.DoctorDetailActivity;
import com.melbelio.patient.activity.DoctorList2Activity;
import com.melbelio.patient.activity.DoctorListActivity;
import com.melbelio.patient.activity.HospitalDetailActivity;
import com.melbelio.patient.activity.HospitalListActivity;
import com.melbelio.patient.activity.ImgConsultingActivity;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.adapter.ViewpagerFragmentAdapter;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.server.BackendStandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DoctorsTest extends AppTestCase {

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** Two swipes down (refresh) or up (next page): the first may only scroll the list to its end. */
    static void pull(View refresh, boolean down) {
        long t = SystemClock.uptimeMillis();
        float y = 300, dy = down ? 300 : -300;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 2 * actions.length; i++) {
            int step = i % actions.length;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[step], 100, y + dy * Math.min(step, 2), 0));
        }
    }

    @Test
    public void onlineExpertsArePagedAndOpenTheDoctorsPage() {
        DoctorActivity a = Robolectric.buildActivity(DoctorActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_reply);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(asList("王丽", "张敏", "李娜"), names(list));

        pull(a.findViewById(R.id.refresh), false);
        waitFor(() -> a.getString(R.string.loadall).equals(latestToast()));
        assertEquals(3, list.getAdapter().getCount());

        row(list, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
        assertEquals("张敏", next.getStringExtra("name"));
        assertEquals("乳腺增生、乳腺结节", next.getStringExtra("categoryid"));
    }

    /** Opens a filter tab of DoctorListActivity and picks row i of its popup. */
    private void pick(DoctorListActivity a, int tab, int i) {
        a.findViewById(tab).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list2);
        waitFor(() -> list.getAdapter() != null);
        row(list, i).findViewById(R.id.tv_areaname).performClick();
    }

    @Test
    public void doctorListFiltersByLevelSpecialtyAndSavedRegionAndShowsItsEmptyView() throws Exception {
        MyApplication.saveRegion("1");
        DoctorListActivity a = Robolectric.buildActivity(DoctorListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.custom_listview);
        waitFor(() -> names(list).equals(asList("王丽", "张敏", "李娜")));

        pick(a, R.id.ll_level1, 1);
        waitFor(() -> names(list).equals(asList("王丽", "李娜")));
        assertEquals("主任医师", ((TextView) a.findViewById(R.id.tv_level1)).getText().toString());
        pick(a, R.id.ll_good11, 1);
        waitFor(() -> names(list).equals(asList("王丽")));
        assertEquals("妇科", ((TextView) a.findViewById(R.id.tv_good1)).getText().toString());

        pick(a, R.id.ll_level1, 3);
        waitFor(() -> names(list).isEmpty());
        View empty = a.findViewById(R.id.view_nodata);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无相关医生", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());

        backend.store().table("expert").add(new JSONObject().put("userid", 9).put("name", "赵敏")
                .put("appellationid", "主治医师").put("categoryid", 1).put("regionid", 1));
        pull(a.findViewById(R.id.refresh), true);
        waitFor(() -> names(list).equals(asList("赵敏")));
        assertTrue(empty.getVisibility() != View.VISIBLE);
    }

    /** The list of page i of a tab screen's ViewPager (list_comm in each page). */
    static ListView pageList(FragmentActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        return ((ViewpagerFragmentAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.list_comm);
    }

    /** Taps tab i of a tab screen's MagicIndicator. */
    static void tab(FragmentActivity a, int i) {
        ViewGroup indicator = a.findViewById(R.id.magic_indicator);
        LinearLayout titles = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        titles.getChildAt(i).performClick();
    }

    @Test
    public void consultationTabsListTheirTypeWhenShown() {
        DoctorList2Activity a = Robolectric.buildActivity(DoctorList2Activity.class).setup().get();
        waitFor(() -> names(pageList(a, 0)).equals(asList("王丽", "王芳")));
        assertNull(pageList(a, 1).getAdapter());

        tab(a, 1);
        waitFor(() -> names(pageList(a, 1)).equals(asList("张敏")));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** A page as the WebView would get it (through the proxy, from the stand-in). */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void localHospitalsAndClinicsNearestFirstAndTheHospitalsPage() throws Exception {
        MyApplication.saveRegion("1");
        MyApplication.saveLatitude("39.92");
        MyApplication.saveLongitude("116.42");
        HospitalListActivity a = Robolectric.buildActivity(HospitalListActivity.class).setup().get();
        ListView hospitals = pageList(a, 0);
        waitFor(() -> names(hospitals).equals(asList("北京协和妇产医院", "北京海淀妇幼保健院")));
        assertEquals("0.8km", ((TextView) row(hospitals, 0).findViewById(R.id.tv_jl)).getText().toString());
        tab(a, 1);
        waitFor(() -> names(pageList(a, 1)).equals(asList("东城社区服务站", "朝阳妇幼服务站")));
        row(pageList(a, 1), 0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        row(hospitals, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        HospitalDetailActivity d = Robolectric.buildActivity(HospitalDetailActivity.class, next).setup().get();
        assertEquals("北京协和妇产医院", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        String url = shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.endsWith("hospital/api/HospitalInfo.do?id=1"));
        assertTrue(fetch(url).contains("北京市东城区帅府园1号"));
    }

    static final String PHOTO = BackendStandIn.BASE + "upload/seed/expert1.png";

    /** Dr 王丽's page, opened as the doctor lists open it. */
    static DoctorDetailActivity doctorPage() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("id", 1)
                .putExtra("name", "王丽").putExtra("categoryid", "妇科炎症、月经不调").putExtra("url", PHOTO);
        return Robolectric.buildActivity(DoctorDetailActivity.class, i).setup().get();
    }

    @Test
    public void doctorPageFollowsAndUnfollowsAndItsLinksOpenTheConsultations() throws Exception {
        login();
        DoctorDetailActivity.isCollection = true;
        DoctorDetailActivity a = doctorPage();
        TextView follow = a.findViewById(R.id.tv_collect);
        waitFor(() -> !DoctorDetailActivity.isCollection); // selPraise: not followed yet
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()) && "关注成功".equals(latestToast()));
        assertEquals(1, backend.store().where("collection", "typeid", 1).size());

        DoctorDetailActivity again = doctorPage();
        TextView follow2 = again.findViewById(R.id.tv_collect);
        waitFor(() -> "已关注".equals(follow2.getText().toString()));
        follow2.performClick();
        waitFor(() -> "+关注".equals(follow2.getText().toString()) && "取消关注成功".equals(latestToast()));
        assertTrue(backend.store().table("collection").isEmpty());

        WebView web = a.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.endsWith("yzxuser/userinfo.do?userid=1&id=1"));
        List<Integer> types = new ArrayList<>(), prices = new ArrayList<>();
        Matcher link = Pattern.compile("href=\"([^\"]+)").matcher(fetch(url));
        while (link.find()) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(url), link.group(1)).toString());
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ImgConsultingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("puserid"));
            types.add(next.getIntExtra("type", 0));
            prices.add(next.getIntExtra("price", 0));
        }
        assertEquals(asList(1, 2, 3, 6), types);
        assertEquals(asList(30, 50, 80, 200), prices);
    }

    @Test
    public void followNeedsLogin() {
        DoctorDetailActivity a = doctorPage();
        a.findViewById(R.id.tv_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.store().table("collection").isEmpty());
    }

    @Test
    public void shareFromTheDoctorPageReachesShareSdk() {
        DoctorDetailActivity a = doctorPage();
        a.findViewById(R.id.text_share).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.ll_weixin).performClick();
        waitFor(() -> "分享成功".equals(latestToast()));
        assertFalse(sheet.isShowing());
        assertEquals(Wechat.NAME, ShareSDK.getLastSharePlatform());
        Platform.ShareParams shared = ShareSDK.getLastShareParams();
        assertEquals("我在远程妇产医生向王丽医生问诊了问题，有问题快来问诊TA", shared.getTitle());
        assertEquals("妇科炎症、月经不调", shared.getText());
        assertEquals(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl(), shared.getUrl());
        assertEquals(PHOTO, shared.getImageUrl());
    }
}

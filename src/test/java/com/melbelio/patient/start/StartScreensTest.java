/*
 * Covers the launch path from the splash screen through city choice to the home tabs and the
 * settings screen, including chat login and location. Screens are built with Robolectric. The main
 * looper is advanced by explicit durations where screens wait, and the next launched screen is
 * read from the shadow activity's queue of started intents. Shared state in MyApplication statics,
 * such as region, area, choice, login and the category and area lists, is set before a screen is
 * built. Rows in the backend store are edited in place to change what later reloads return.
 */
package com.melbelio.patient.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.*;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.HomeEvent;
import com.melbelio.patient.chat.RegisterUtil;
import com.melbelio.patient.fragment.FragmentCircle;
import com.melbelio.patient.location.LBSService;
import com.melbelio.patient.view.indexview.SortModel;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartScreensTest extends AppTestCase {

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String next(Activity a) {
        Intent i = started(a);
        // Returns null when nothing was started, so a test can assert that no navigation has
        // happened yet.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void idle(int ms) {
        // Runs every main-looper task due within the given time, which is how the delayed steps on
        // these screens are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ActivityController<HomeActivity> home() {
        // Region 1 and area 北京 are saved first; the home screen then lists two hospitals for that
        // city.
        MyApplication.saveRegion("1");
        MyApplication.saveArea("北京");
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void splashFirstRunWaitsASecondThenChoosesACityLaterRunGoesHome() {
        // Clearing the category list makes the splash screen fetch it again, and waitFor then
        // waits for it to be filled.
        MyApplication.categoryList = null;
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> MyApplication.getCategoryList() != null);
        assertEquals("北京市", MyApplication.areaList.get(0).getName());
        // Nothing has started at 990 ms but something has by 1010 ms, so the splash waits about a
        // second; without a saved choice it goes to city choice.
        idle(990);
        assertNull(next(a));
        idle(20);
        assertEquals(ChoiceAreaActivity.class.getName(), next(a));

        // With a saved choice and a logged-in user, the splash goes home and logs the chat client
        // in as patient_hx_ followed by the user id.
        MyApplication.saveChoice("true");
        int id = login().getUserid();
        a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1010);
        assertEquals(HomeActivity.class.getName(), next(a));
        assertEquals("patient_hx_" + id, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void cityChoiceListsLocatesAndPicks() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        // A location fix is simulated and fine-location permission granted before the screen is
        // built, because the test expects the located city to be 上海.
        shadowOf(lm).simulateLocation(here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ChoiceAreaActivity a = Robolectric.buildActivity(ChoiceAreaActivity.class).setup().get();
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getCount() == 6);
        assertEquals("北京", ((SortModel) list.getItemAtPosition(0)).getName());   // B, C, G, H, S, X
        assertEquals("西安", ((SortModel) list.getItemAtPosition(5)).getName());

        idle(500);
        // After 500 ms the screen has started the location service. Robolectric does not run
        // started services by itself, so the test builds one from the captured intent and calls
        // startCommand to deliver the fix.
        Intent service = shadowOf(a).getNextStartedService();
        Robolectric.buildService(LBSService.class, service).create().startCommand(0, 1);
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
        waitFor(() -> grid.getCount() > 0);
        assertEquals("当前定位：上海", text(a.findViewById(R.id.tv_location)));
        assertEquals("上海", text(grid.getAdapter().getView(0, null, grid)));

        // Picking the located city saves region 2 and 上海, marks the choice as made, and opens
        // home.
        grid.performItemClick(null, 0, 0);
        assertEquals("2", MyApplication.getRegion());
        assertEquals("上海", MyApplication.getArea());
        assertTrue(MyApplication.isChoice());
        assertEquals(HomeActivity.class.getName(), next(a));
    }

    @Test
    public void cityPickedFromHomeReloadsItsHospitals() {
        HomeActivity h = home().get();
        AdapterView<?> hospitals = (AdapterView<?>) h.findViewById(R.id.custom_listview);
        waitFor(() -> hospitals.getCount() == 2);
        // With type 1, the screen is the one opened from home, so a pick closes it instead of
        // starting home.
        ChoiceAreaActivity a = Robolectric.buildActivity(ChoiceAreaActivity.class, new Intent().putExtra("type", 1)).setup().get();
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getCount() > 0);
        list.performItemClick(null, 4, 4);   // 上海
        assertTrue(a.isFinishing());
        idle(100);
        // After the pick the home list reloads and shows only the one 上海 hospital.
        waitFor(() -> hospitals.getCount() == 1);
        assertEquals("上海红房子妇产科医院", text(hospitals.getAdapter().getView(0, null, hospitals).findViewById(R.id.tv_name)));
    }

    @Test
    public void gpsOffToastsAndOpensLocationSettings() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ChoiceAreaActivity a = Robolectric.buildActivity(ChoiceAreaActivity.class).setup().get();
        // With GPS off, the screen shows the gps toast and opens the system location settings.
        assertEquals(a.getString(R.string.gps), latestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(a).getAction());
    }

    @Test
    public void homeTabShowsBannersMarqueeAndHospitalsAndGuardsItsTiles() throws Exception {
        ActivityController<HomeActivity> c = home();
        HomeActivity a = c.get();
        AdapterView<?> hospitals = (AdapterView<?>) a.findViewById(R.id.custom_listview);
        ViewPager banners = (ViewPager) a.findViewById(R.id.auto_pager);
        ViewGroup marquee = (ViewGroup) a.findViewById(R.id.lamp_view);
        // Hospitals, banners and marquee load separately, so the test waits until all three have
        // arrived.
        waitFor(() -> hospitals.getCount() == 2 && banners.getAdapter() != null && marquee.getChildCount() == 2);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals("北京", text(a.findViewById(R.id.tv_address)));
        assertEquals("二甲快速检查", text(marquee.getChildAt(0).findViewById(R.id.tv_info)));
        // While logged out, both the consult tile and the surgery tile send the user to login.
        a.findViewById(R.id.ll_zjzx).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
        a.findViewById(R.id.ll_surgery).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));

        // The user row is edited in place, and login plus resume make the home tab refresh and
        // show the deadline date from operationtime30.
        backend.store().find("users", "phone", PHONE).put("operationstate", 2).put("operationtime30", "2017-10-27 09:00:00");
        login();
        c.pause().resume();
        assertEquals("2017年10月27日前可免费咨询术后疑问", text(a.findViewById(R.id.tv_content)));
        a.findViewById(R.id.ll_surgery).performClick();
        Intent i = started(a);
        assertEquals(ReservationSurgeryActivity.class.getName(), i.getComponent().getClassName());
        // The surgery tile opens the follow-up screen with type 0, unlike the type 1 expert
        // variant.
        assertEquals(0, i.getIntExtra("type", -1));
        a.findViewById(R.id.ll_surgerygold).performClick();
        // The surgery-aid tile first shows a popup; confirming it opens the free screening screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queren).performClick();
        assertEquals(FreeScreeningActivity.class.getName(), next(a));
    }

    @Test
    public void meTabOffersLoginThenShowsTheRefreshedProfile() throws Exception {
        ActivityController<HomeActivity> c = home();
        HomeActivity a = c.get();
        a.findViewById(R.id.tv_tab_circle).performClick();
        // idle(0) runs posted work such as the fragment transaction; after it only FragmentCircle
        // is visible.
        idle(0);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof FragmentCircle, f.isVisible());
        }
        a.findViewById(R.id.tv_tab_myself).performClick();
        c.pause().resume();
        // Logged out, the me tab shows the login bar and hides the home badge.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, HomeActivity.mTvHomeDian.getVisibility());
        a.findViewById(R.id.view_cases).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
        a.findViewById(R.id.ll_register).performClick();
        assertEquals(RegisterActivity.class.getName(), next(a));

        login();
        // The profile is changed only after login, so the new name and 120 points can only appear
        // through the refresh on resume.
        backend.store().find("users", "phone", PHONE).put("name", "李华").put("integral", 120);
        c.pause().resume();   // back from the login screen
        // The name is looked up under tv_area's parent because the hospital rows on home also use
        // tv_name.
        View profile = (View) a.findViewById(R.id.tv_area).getParent();
        waitFor(() -> "李华".equals(text(profile.findViewById(R.id.tv_name))));
        assertEquals("120积分", text(a.findViewById(R.id.tv_jf)));
        assertEquals(View.GONE, a.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.VISIBLE, HomeActivity.mTvHomeDian.getVisibility());
        backend.stop();   // the refresh fails: the tab says so
        c.pause().resume();
        waitFor(() -> a.getString(R.string.connectexception).equals(latestToast()));
    }

    @Test
    public void settingsChangeThePasswordAndLogOut() {
        // The chat account is registered so that logging out has a chat user to sign out.
        String hx = "patient_hx_" + login().getUserid();
        RegisterUtil.register(null, hx, hx);
        home();
        SystemSettingActivity s = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        s.findViewById(R.id.view_modify_password).performClick();
        Intent i = started(s);
        assertEquals(ForgetPasswordActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("type"));

        s.findViewById(R.id.text_outlogin).performClick();
        // Logging out closes settings, hides the badge, clears the login flag and leaves the chat
        // client with no current user.
        assertTrue(s.isFinishing());
        assertEquals(View.GONE, HomeActivity.mTvHomeDian.getVisibility());
        assertFalse(MyApplication.isLogin());
        assertNull(EMClient.getInstance().getCurrentUser());

        s = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Once logged out, settings hides the logout control, and help sends the user to login.
        assertEquals(View.GONE, s.findViewById(R.id.text_outlogin).getVisibility());
        s.findViewById(R.id.view_help).performClick();
        assertEquals(LoginActivity.class.getName(), next(s));
    }
}

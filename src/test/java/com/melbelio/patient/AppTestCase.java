package com.melbelio.patient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.server.AccountApi;
import com.melbelio.patient.server.BackendStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the backend stand-in answers on the proxy port, freshly seeded for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The seeded account of stubs/server/seed.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected BackendStandIn backend;

    @Before
    public void startBackend() {
        // reset() gives each test the seed data again, whatever earlier tests wrote.
        backend = BackendStandIn.get();
        backend.reset();
    }

    /**
     * Lets answers still on their way reach the main looper within this test, then takes every window down,
     * so that a late answer or image can't lay out this test's views in the next one's set-up.
     */
    @After
    public void settle() throws InterruptedException {
        // Five rounds of 20 ms let answers from background threads post to the main looper, and
        // idle() runs them here.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Removing every root view means a late callback has no window of this test left to lay
        // out.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /** Runs the main looper until {@code cond} holds; xutils delivers its callbacks there from its own threads. */
    protected void waitFor(BooleanSupplier cond) {
        // Wall-clock limit of 10 s. fail() throws, which is what ends the loop on timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger's pull on the PullToRefreshView around the list, scrolled to its end: down reloads, up loads more. */
    protected static void pull(ListView l, boolean up) {
        // Scrolls the list to the end the pull needs, then gives the scroll 400 ms of looper time
        // to finish.
        l.setSelection(up ? l.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View root = l.getRootView(), v = (View) l.getParent();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888))); // ends a scroll
        long t = SystemClock.uptimeMillis();
        // A 240 px drag at x=50: up goes from y 300 to 60, down from 60 to 300. The events go to
        // the list's parent, not the list.
        int[] ys = up ? new int[]{300, 280, 60, 60} : new int[]{60, 80, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
        }
    }

    /** Types text key by key, as a keyboard does, so that the field's key listener takes or refuses each key. */
    protected static void keys(TextView field, String text) {
        // Each character becomes the virtual keyboard's key events, so filtering listeners see
        // real keys. setText would skip them.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(e);
        }
    }

    /** The text of the latest toast, or null. */
    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in the seeded account. */
    protected UserInfo login() {
        return login(PHONE);
    }

    /** Logs in a user of the stand-in's store as the app's login does: the UserInfo it answers, and islogin. */
    protected UserInfo login(String phone) {
        JSONObject row = backend.store().find("users", "phone", phone);
        assertNotNull("no user " + phone + " in the stand-in", row);
        // Built from AccountApi.userJson, so the UserInfo has the same JSON shape the login answer
        // gives.
        UserInfo user = new Gson().fromJson(AccountApi.userJson(row).toString(), UserInfo.class);
        MyApplication.setUserInfo(user);
        // islogin is stored as the string "true".
        MyApplication.saveIsLogin("true");
        return user;
    }
}

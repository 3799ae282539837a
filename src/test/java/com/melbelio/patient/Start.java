package com.melbelio.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.melbelio.patient.activity.ChoiceAreaActivity;
import com.melbelio.patient.bean.Region;
import com.melbelio.patient.view.indexview.SortModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README "Start"), not part of the test run: launches the app in Robolectric from the launcher
 * activity the manifest names, with the backend stand-in on loopback, and hosts it as a phone would: every
 * activity and service the app starts is started, the looper and the clock run, the location is the
 * phone's (-Dlat, -Dlon). A first launch reaches the city choice, where the user picks -Dcity (default: the
 * first recommended city); the second launch goes home. Prints each activity reached and its screen's texts.
 */
@Config(qualifiers = "w411dp-h891dp")
public class Start extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private ActivityController<? extends Activity> shown;

    @Test
    public void start() throws Exception {
        // Without these grants and an enabled GPS provider, the app's location requests get
        // nothing.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // When -Dlat and -Dlon are unset, 31.23 and 121.47 are used.
        here.setLatitude(Double.parseDouble(System.getProperty("lat", "31.23")));
        here.setLongitude(Double.parseDouble(System.getProperty("lon", "121.47")));
        shadowOf(lm).simulateLocation(here);
        // Both launches run in one test and share app state, so the city chosen in launch 1 is
        // what sends launch 2 home.
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("== launch " + launch + " (the launcher's intent)");
            host(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            if (shown.get() instanceof ChoiceAreaActivity) {
                pickCity(System.getProperty("city"));
            }
            // shown is cleared so host does not pause the finished activity again on the next
            // launch.
            shown.pause().stop().destroy();
            shown = null;
        }
    }

    /** Starts the intent's activity, then each activity the app goes on to, until one stays. */
    private void host(Intent intent) throws Exception {
        while (intent != null) {
            // The previous activity is stopped but destroyed only if it finished, so activities
            // left in the back stack stay created.
            if (shown != null) {
                shown.pause().stop();
                if (shown.get().isFinishing()) {
                    shown.destroy();
                }
            }
            // Only explicit intents work here: the component's class name is loaded directly.
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Null once the screen stays unchanged, which ends the loop with this activity shown.
            intent = runUntilQuiet();
            System.out.println(shown.get().getClass().getSimpleName() + ": " + String.join(" | ", texts(shown.get().getWindow().getDecorView(), new ArrayList<>())));
        }
    }

    /** Runs the phone until the app starts another activity (returned) or its screen stays the same for 3 s. */
    private Intent runUntilQuiet() throws Exception {
        String last = "", toast = null;
        // 30 quiet rounds of 100 ms looper time = 3 s of the app's clock. Each round also sleeps
        // 20 ms of wall time for background threads.
        for (int quiet = 0; quiet < 30; ) {
            Thread.sleep(20);
            // idleFor advances the clock, so delayed posts such as countdowns run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
            // Prints a toast only when its text differs from the last one printed. Two identical
            // toasts in a row appear once.
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("  (toast) " + toast);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only activities of this package are hosted. Other intents, such as system screens,
            // are printed and dropped.
            if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            } else if (next != null) {
                System.out.println("  (opens the system's " + next.getAction() + ")");
            }
            String now = String.join("|", texts(shown.get().getWindow().getDecorView(), new ArrayList<>()));
            // Any change of the screen's texts restarts the 3 s count.
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
        return null;
    }

    private void runServices() throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String name = i.getComponent().getClassName();
            // One instance per class name. A repeated start calls startCommand on the service
            // already created, with startId always 1.
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
            }
            services.get(name).startCommand(0, 1);
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            // A stop for a service that was never started here is ignored.
            if (c != null) {
                c.destroy();
            }
        }
    }

    /** Taps the city in the A-Z list, or the first recommended city when none is named. */
    private void pickCity(String city) throws Exception {
        AdapterView<?> list = (AdapterView<?>) shown.get().findViewById(R.id.country_lvcountry);
        AdapterView<?> grid = (AdapterView<?>) shown.get().findViewById(R.id.gridview);
        // If the grid is empty and no city is named, the first row of the A-Z list is picked
        // instead.
        if (city == null && grid.getCount() > 0) {
            System.out.println("  picks " + ((Region) grid.getItemAtPosition(0)).getRegion());
            grid.performItemClick(null, 0, 0);
        } else {
            for (int i = 0; i < list.getCount(); i++) {
                String name = ((SortModel) list.getItemAtPosition(i)).getName();
                if (city == null || name.equals(city)) {
                    System.out.println("  picks " + name);
                    list.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // If no city matched, nothing was started and host(null) returns at once.
        host(shadowOf(app).getNextStartedActivity());
    }

    /** The texts (or the hints of empty boxes) of the views on the screen, in layout order. */
    private static List<String> texts(View v, List<String> out) {
        // Hidden or off-screen views are skipped together with all their children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A hint is shown, in brackets, only for an empty EditText.
            String s = t.getText().length() > 0 ? t.getText().toString() : t instanceof EditText && t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}

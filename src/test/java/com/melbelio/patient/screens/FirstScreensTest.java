/*
 * Checks small screens that mostly take values from the intent, let the user change them, and
 * return them as the activity result when the title's back button is pressed. Screens are built
 * directly with open, with no login. back checks that the screen finished with the expected result
 * code and returns its result intent. Item lists that come from resource arrays are checked
 * against those same arrays, and the medical-history list is compared with the backend's
 * pastdisease table.
 */
package com.melbelio.patient.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.AboutActivity;
import com.melbelio.patient.activity.ChoiceCommonActivity;
import com.melbelio.patient.activity.ContraceptionActivity;
import com.melbelio.patient.activity.FamilyHistoryActivity;
import com.melbelio.patient.activity.MaternalHistoryActivity;
import com.melbelio.patient.activity.MedicalHistoryActivity;
import com.melbelio.patient.activity.MenstrualActivity;
import com.melbelio.patient.activity.PhotoDetailViewpagerActivity;
import com.melbelio.patient.activity.ReservationTimeActivity;
import com.melbelio.patient.activity.UserAgreementActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.server.ImageApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class FirstScreensTest extends AppTestCase {

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // setClass sets the target on a bare intent, so callers only need to add extras.
        return Robolectric.buildActivity(screen, extras.setClass(MyApplication.getContext(), screen)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the title's back button and returns what the screen answered. */
    private static Intent back(Activity a, int resultCode) {
        a.findViewById(R.id.ll_back).performClick();
        // Every result check goes through here, so the screen must have finished with the expected
        // code before the returned intent is read.
        assertTrue(a.isFinishing());
        assertEquals(resultCode, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void staticPagesShowTheirTitleAndTheVersion() {
        AboutActivity about = open(AboutActivity.class, new Intent());
        assertEquals("v1.0", text(about, R.id.tv_version));
        UserAgreementActivity agreement = open(UserAgreementActivity.class, new Intent());
        assertEquals(agreement.getString(R.string.user_agreement1), text(agreement, R.id.text_title));
        ReservationTimeActivity time = open(ReservationTimeActivity.class, new Intent());
        assertEquals(time.getString(R.string.reservation_time), text(time, R.id.text_title));
        time.findViewById(R.id.ll_back).performClick();
        assertTrue(time.isFinishing());
    }

    @Test
    public void maternalAndFamilyHistoryHandBackWhatWasTyped() {
        MaternalHistoryActivity m = open(MaternalHistoryActivity.class, new Intent().putExtra("pregnancy", "1"));
        // pregnancy is prefilled from the extra and childbirth is typed; both come back under
        // MATERNAL_CODE.
        assertEquals("1", text(m, R.id.edit_pregnancy));
        ((EditText) m.findViewById(R.id.edit_childbirth)).setText("2");
        Intent r = back(m, Constants.MATERNAL_CODE);
        assertEquals("1", r.getStringExtra("pregnancy"));
        assertEquals("2", r.getStringExtra("childbirth"));

        FamilyHistoryActivity f = open(FamilyHistoryActivity.class, new Intent());
        ((EditText) f.findViewById(R.id.edit_disease)).setText("高血压");
        assertEquals("高血压", back(f, Constants.FAMILY_CODE).getStringExtra("familydisease"));
        // A screen opened with a disease already named must start with that disease's field
        // editable.
        FamilyHistoryActivity g = open(FamilyHistoryActivity.class, new Intent().putExtra("familydisease", "糖尿病"));
        assertTrue(g.findViewById(R.id.edit_disease).isFocusableInTouchMode()); // 有 is ticked, so it can be edited
    }

    @Test
    public void menstrualFallsBackTo30And5AndTakesThePickedDate() {
        MenstrualActivity a = open(MenstrualActivity.class, new Intent().putExtra("time", "2016-05-01"));
        ((EditText) a.findViewById(R.id.edit_period)).setText("");
        ((EditText) a.findViewById(R.id.edit_cycle)).setText("");
        a.findViewById(R.id.rl_menstrual).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month in updateDate counts from zero, so 4 is May and the text reads 2016-05-20.
        picker.updateDate(2016, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals("2016-05-20", text(a, R.id.text_content));
        Intent r = back(a, Constants.MENSTRUAL_CODE);
        assertEquals("30", r.getStringExtra("period"));
        assertEquals("5", r.getStringExtra("cycle"));
        // The date extra is yyyyMMddHHmmss at midnight of the picked day, here 20160520000000.
        assertEquals("20160520000000", r.getStringExtra("date"));
        assertEquals("2016-05-20", r.getStringExtra("time"));
    }

    @Test
    public void contraceptionPreTicksItsListForEachTypeAndAnswersItsCode() {
        // The four types pair by index with these arrays and result codes.
        int[] arrays = {R.array.contraception, R.array.family, R.array.screening, R.array.servicetype};
        int[] codes = {Constants.CONTRACEPTION_CODE, Constants.FAMILY_CODE, Constants.SCREENING_CODE, Constants.SERVICETYPE_CODE};
        for (int type = 0; type < 4; type++) {
            String[] items = MyApplication.getContext().getResources().getStringArray(arrays[type]);
            ContraceptionActivity a = open(ContraceptionActivity.class,
                    new Intent().putExtra("type", type).putExtra("list", items[1]));
            ListView list = (ListView) a.findViewById(R.id.list_medical);
            assertEquals(items.length, list.getCount());
            // getChildAt works because setup has already laid out the rows.
            RadioButton first = (RadioButton) list.getChildAt(0).findViewById(R.id.radio_btn);
            assertFalse(first.isChecked());
            assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radio_btn)).isChecked());
            list.getChildAt(0).findViewById(R.id.rl_past).performClick();
            assertEquals(items[0] + "," + items[1], back(a, codes[type]).getStringExtra("list"));
        }
    }

    @Test
    public void choiceCommonAnswersTheTappedItem() {
        // Type 3 uses the servicetype array; a tap finishes at once with only the tapped item.
        ChoiceCommonActivity a = open(ChoiceCommonActivity.class, new Intent().putExtra("type", 3));
        ListView list = (ListView) a.findViewById(R.id.list_medical);
        String second = a.getResources().getStringArray(R.array.servicetype)[1];
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Constants.SERVICETYPE_CODE, shadowOf(a).getResultCode());
        assertEquals(second, shadowOf(a).getResultIntent().getStringExtra("list"));
    }

    @Test
    public void medicalHistoryListsTheServersDiseasesPreTicked() {
        MedicalHistoryActivity a = open(MedicalHistoryActivity.class, new Intent().putExtra("list", "糖尿病"));
        ListView list = (ListView) a.findViewById(R.id.list_medical);
        waitFor(() -> list.getCount() == backend.store().table("pastdisease").size());
        // Idling after the count matches lets the rows be laid out before getChildAt reads them.
        shadowOf(a.getMainLooper()).idle();
        View first = list.getChildAt(0);
        first.findViewById(R.id.rl_past).performClick();
        String firstName = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        String got = back(a, Constants.MEDICAL_CODE).getStringExtra("list");
        // Only membership is checked, not order: the tapped first disease and the pre-ticked 糖尿病
        // must both be returned.
        assertTrue(got, Arrays.asList(got.split(",")).containsAll(Arrays.asList(firstName, "糖尿病")));
    }

    @Test
    public void photoViewerShowsThePagesAndATapClosesIt() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(ImageApi.imageUrl(1), ImageApi.imageUrl(2)));
        PhotoDetailViewpagerActivity a = open(PhotoDetailViewpagerActivity.class,
                new Intent().putStringArrayListExtra("list", urls).putExtra("num", 1));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager_img_detail);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View photo = pager.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A down and an up at the same point 50 ms apart make a tap; idling one second runs any
        // delayed tap handling before finishing is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }
}

package com.melbelio.patient.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.ChoiceCommonActivity;
import com.melbelio.patient.activity.MyCasesActivity;
import com.melbelio.patient.server.ImageApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyCasesTest extends AppTestCase {

    private static TextView field(Activity a, int row) {
        TextView edit = a.findViewById(row).findViewById(R.id.edit_right);
        return edit != null ? edit : a.findViewById(row).findViewById(R.id.text_content);
    }

    /** Opens the screen and waits for the seeded case of the logged-in user. */
    private MyCasesActivity open(String name) {
        MyCasesActivity a = Robolectric.buildActivity(MyCasesActivity.class).setup().get();
        waitFor(() -> name.equals(field(a, R.id.view_name).getText().toString()));
        return a;
    }

    @Test
    public void editedCaseWithAPhotoLoadsBackOnTheNextVisit() throws Exception {
        login();
        MyCasesActivity a = open("测试用户");
        assertEquals("女", ((TextView) a.findViewById(R.id.tv_sex)).getText().toString());
        field(a, R.id.view_name).setText("王芳");
        field(a, R.id.view_jzyy).setText("第一医院");

        a.findViewById(R.id.rl_sex).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_male).performClick();
        a.findViewById(R.id.view_jcsj).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        a.findViewById(R.id.view_zzfs).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        ChoiceCommonActivity choice = Robolectric.buildActivity(ChoiceCommonActivity.class, choose).setup().get();
        ((ListView) choice.findViewById(R.id.list_medical)).performItemClick(null, 2, 2);
        shadowOf(a).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        GridView grid = a.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(6, pick.getIntExtra("MaxSelectNum", 0));
        File photo = new File(a.getCacheDir(), "case.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(photo.getPath())));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
        a.findViewById(R.id.text_custom).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", latestToast());

        JSONObject row = backend.store().find("cases", "userid", 1);
        assertEquals("手术治疗", row.getString("treatmentType"));
        int imageId = row.getJSONArray("imgList").getJSONObject(0).getInt("imgId");
        MyCasesActivity again = open("王芳");
        assertEquals("男", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("2024-06-01", field(again, R.id.view_jcsj).getText().toString());
        assertEquals("手术治疗", field(again, R.id.view_zzfs).getText().toString());
        assertEquals("第一医院", field(again, R.id.view_jzyy).getText().toString());
        GridView grid2 = again.findViewById(R.id.noScrollgridview);
        assertEquals(ImageApi.imageUrl(imageId), grid2.getAdapter().getItem(0));
        assertEquals(2, grid2.getAdapter().getCount());

        // A new photo after an uploaded one can be taken off again.
        grid2.performItemClick(null, 1, 1);
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, picked);
        assertEquals(3, grid2.getAdapter().getCount());
        grid2.getAdapter().getView(1, null, grid2).findViewById(R.id.tv_delete).performClick();
        assertEquals(2, grid2.getAdapter().getCount());
    }

    @Test
    public void emptyFieldsAreRefusedInTheirOrder() {
        login();
        MyCasesActivity a = open("测试用户");
        int[] rows = {R.id.view_name, R.id.view_age, R.id.view_sfz, R.id.view_lxdh};
        String[] hints = {"请输入姓名", "请输入年龄", "请输入身份证号", "请输入联系电话"};
        for (int row : rows) {
            field(a, row).setText("");
        }
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(R.id.text_custom).performClick();
            assertEquals(hints[i], latestToast());
            field(a, rows[i]).setText("1");
        }
        assertFalse(a.isFinishing());
        assertEquals("测试用户", backend.store().find("cases", "userid", 1).optString("name"));
    }
}

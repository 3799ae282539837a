package com.melbelio.patient.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.VipCardHintActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VipCardHintTest extends AppTestCase {

    @Test
    public void sharesTheCardAndCallsOnlyWithThePhonePermission() {
        VipCardHintActivity a = Robolectric.buildActivity(VipCardHintActivity.class).setup().get();
        assertEquals("会员卡服务说明", ((TextView) a.findViewById(R.id.text_title)).getText().toString());

        a.findViewById(R.id.text_share).performClick();
        popup(a).findViewById(R.id.ll_weixin).performClick();
        assertEquals(Wechat.NAME, ShareSDK.getLastSharePlatform());
        assertEquals("女性无忧卡", ShareSDK.getLastShareParams().getTitle());
        assertEquals("http://203.0.113.10:8080/service/card/cardDetail.do?", ShareSDK.getLastShareParams().getUrl());

        a.findViewById(R.id.tv_phone).performClick();
        assertEquals("13800000000", ((TextView) popup(a).findViewById(R.id.tv_title)).getText().toString());
        popup(a).findViewById(R.id.tv_queren).performClick();
        assertEquals("请开启打电话权限", latestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.tv_phone).performClick();
        popup(a).findViewById(R.id.tv_queren).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    private static View popup(VipCardHintActivity a) {
        return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
    }
}

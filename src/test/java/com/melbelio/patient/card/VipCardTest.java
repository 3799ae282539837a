package com.melbelio.patient.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.activity.PayActivity;
import com.melbelio.patient.activity.VipCardActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VipCardTest extends AppTestCase {

    private VipCardActivity a;
    private WebView web;

    private void open() {
        a = Robolectric.buildActivity(VipCardActivity.class).setup().get();
        web = a.findViewById(R.id.webView);
    }

    /** Taps the link named {@code text} of the page the stand-in serves, as the WebView would hand it on. */
    private void tap(String text) throws Exception {
        String page = shadowOf(web).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(html);
        assertTrue(text + " in " + html, m.find());
        String link = new URL(new URL(page), m.group(1)).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    @Test
    public void buyStartsPaymentOfTheCardAndPaidClosesTheScreen() throws Exception {
        login();
        open();
        assertEquals("http://203.0.113.10:8080/service/card/cardDetail.do?", shadowOf(web).getLastLoadedUrl());
        tap("立即购买");
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(398, pay.getIntExtra("price", 0));
        assertEquals("女性无忧卡", pay.getStringExtra("title"));
        assertEquals("1", pay.getStringExtra("cardtype"));
        assertEquals("", pay.getStringExtra("order"));
        assertEquals(4, pay.getIntExtra("type", 0));

        tap("会员规则明细");
        TextView title = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_title);
        assertEquals("会员规则明细", title.getText().toString());
        a.findViewById(R.id.text_share).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_qq).performClick();
        assertEquals(QQ.NAME, ShareSDK.getLastSharePlatform());
        assertEquals("女性无忧卡", ShareSDK.getLastShareParams().getTitle());

        shadowOf(a).receiveResult(pay, 10, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyingLoggedOutAsksForLoginAndStaysUnlessTheUserHoldsCards() throws Exception {
        open();
        tap("立即购买");
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        login();
        shadowOf(a).receiveResult(login, 11, null);
        assertFalse(a.isFinishing());
        backend.store().find("users", "phone", PHONE).put("level", "1,2");
        login();
        shadowOf(a).receiveResult(login, 11, null);
        assertTrue(a.isFinishing());
    }
}

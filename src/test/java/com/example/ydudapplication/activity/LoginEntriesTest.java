/*
 * Tests WeChat login and the user-agreement link on LoginActivity. wechatLogin writes an identity
 * (openid, unionid, name, icon) into the "sharesdk_stub" preferences, clicks the WeChat button,
 * waits for the activity to finish and returns the intent it started. A known identity leads to
 * MainActivity with user 2 stored. An unknown identity leads to BindingPhoneActivity carrying its
 * ids, name and avatar, and stores no user.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginEntriesTest extends ServerTest {

    private Intent wechatLogin(String openid, String unionid) throws Exception {
        // commit writes synchronously, so the identity is in place before the activity is built
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk_stub", 0).edit()
                .putString("userId", openid).putString("unionid", unionid)
                .putString("userName", "微信新人").putString("userIcon", "http://wx.example/head.png").commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_wechat_login).performClick();
        waitUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void knownWechatIdentityStoresItsUserAndOpensMain() throws Exception {
        Intent next = wechatLogin("open-0002", "union-0002");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, storedUser().getId());
    }

    @Test
    public void unknownWechatIdentityOpensBindingWithItsIds() throws Exception {
        Intent next = wechatLogin("open-new", "union-new");
        assertEquals(BindingPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The extras cross over: openId carries the value written as unionid, and unionid carries
        // the one written as userId.
        assertEquals("union-new", next.getStringExtra("openId"));
        assertEquals("open-new", next.getStringExtra("unionid"));
        assertEquals("微信新人", next.getStringExtra("userName"));
        assertEquals("http://wx.example/head.png", next.getStringExtra("headPortrait"));
        // No user is stored while binding is still pending, so storedUser() returns null.
        assertNull(storedUser());
    }

    @Test
    public void agreementOpensFromLoginAndClosesOnItsButton() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_user_agreement).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(XieYiActivity.class.getName(), next.getComponent().getClassName());
        XieYiActivity xieYi = Robolectric.buildActivity(XieYiActivity.class, next).setup().get();
        xieYi.findViewById(R.id.btn_xieyi_know).performClick();
        // The agreement screen finishes directly on the click, so no wait is needed.
        assertTrue(xieYi.isFinishing());
    }
}

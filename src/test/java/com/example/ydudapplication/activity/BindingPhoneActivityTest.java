/*
 * Registers a WeChat user through the phone-binding screen and checks the outcome on the device
 * and on the server. fillIn types the phone number, asks for an SMS code, reads the code the
 * server issued, then types that code or a different one along with a matching password pair and
 * submits. The tests then check the stored local user and the server's login and openId lookup
 * endpoints to see whether registration took effect.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BindingPhoneActivityTest extends ServerTest {

    private static final String PHONE = "13900000009";

    private BindingPhoneActivity fillIn(boolean rightCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class)
                .putExtra("openId", "union-new").putExtra("userName", "微信新人")
                .putExtra("unionid", "open-new").putExtra("headPortrait", "http://wx.example/head.png");
        BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText(PHONE);
        activity.findViewById(R.id.tv_getcode).performClick();
        // Sending the code is asynchronous; the success toast confirms the server has issued a
        // code before lastCode reads it.
        waitForToast("发送成功");
        // For a wrong code the test types "000000", or "111111" when the issued code happens to be
        // "000000", so a wrong code never equals the real one.
        String code = server.lastCode(PHONE);
        ((EditText) activity.findViewById(R.id.et_mocode)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("654321");
        ((EditText) activity.findViewById(R.id.et_pwds)).setText("654321");
        activity.findViewById(R.id.btn_bindingphone_finish).performClick();
        return activity;
    }

    @Test
    public void registerWithTheSmsCodeStoresTheNewUserAndOpensMain() throws Exception {
        BindingPhoneActivity activity = fillIn(true);
        // Registration is asynchronous; the screen finishes only after the server has accepted it.
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User user = storedUser();
        assertEquals(6, user.getId());
        assertEquals("微信新人", user.getUserName());
        // The password typed at registration now logs in on the server.
        assertEquals("登录成功", post("Join/login.action", "phone", PHONE, "password", "654321").getString("msg"));
        // Looking up the openId extra returns the new user's id, so the openId was sent with the
        // registration.
        assertEquals(6, post("Join/queryPhone.action", "openId", "union-new", "unionid", "")
                .getJSONObject("data").getInt("id"));
    }

    @Test
    public void aWrongPhoneOrNoCodeSendsNothing() throws Exception {
        // Built without extras. Both checks run before any request is made, because each toast is
        // read right after the click without waiting.
        BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("1380000");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("654321");
        activity.findViewById(R.id.btn_bindingphone_finish).performClick();
        // A seven-digit number fails the phone check first.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText(PHONE);
        activity.findViewById(R.id.btn_bindingphone_finish).performClick();
        // With a valid phone, the empty code field is what is reported next.
        assertEquals("输入的验证码为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongSmsCodeShowsTheServersErrorAndRegistersNothing() throws Exception {
        BindingPhoneActivity activity = fillIn(false);
        // The server's own error message is shown as the toast.
        waitForToast("验证码错误");
        // On a refused code the screen stays open, nothing is started and no user is stored.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(storedUser());
        // The server also knows no account for the phone, so nothing was registered.
        assertEquals("该手机号未注册", post("Join/login.action", "phone", PHONE, "password", "654321").getString("msg"));
    }
}

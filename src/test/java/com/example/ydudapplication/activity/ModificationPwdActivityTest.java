/*
 * Changes user 1's password in ModificationPwdActivity with an SMS code read from the server. It
 * then checks the success toast and that the server accepts the new password at Join/login.action.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModificationPwdActivityTest extends ServerTest {

    @Test
    public void changeWithSmsCodeClosesAndTheNewPasswordLogsIn() throws Exception {
        login(1);
        ModificationPwdActivity activity = Robolectric.buildActivity(ModificationPwdActivity.class).setup().get();
        // The phone field starts empty even with a user logged in, so the number has to be typed.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_phonenum)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_phonenum)).setText("13800000001");
        activity.findViewById(R.id.btn_modCode).performClick();
        // The code field is filled only after this toast, so server.lastCode already holds a code
        // for the number.
        waitForToast("发送成功");
        ((EditText) activity.findViewById(R.id.et_modCode)).setText(server.lastCode("13800000001"));
        ((EditText) activity.findViewById(R.id.et_newPassword)).setText("new654");
        activity.findViewById(R.id.modify).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new password is checked against the server directly rather than through the login
        // screen.
        assertEquals("登录成功", post("Join/login.action", "phone", "13800000001", "password", "new654").getString("msg"));
    }
}

/*
 * Drives the forgotten-password path end to end: from the login screen's account dialog into
 * FindPwdActivity, then a password reset with the SMS code the server issued, then a login through
 * the same dialog with the new password. Login must open MainActivity and store the user with id
 * 2, so the reset has to reach the account behind that phone number.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FindPwdActivityTest extends ServerTest {

    @Test
    public void resetWithSmsCodeThenTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_change_user).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The forgot-password entry sits in the dialog, but the started intent is recorded on the
        // login activity, so it is read from that activity's shadow.
        dialog.findViewById(R.id.ll_forgotpwd).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, next).setup().get();
        ((EditText) find.findViewById(R.id.et_phonenum)).setText("13800000002");
        find.findViewById(R.id.btn_modCode).performClick();
        // The code field is filled only after this toast, so server.lastCode already holds a code
        // issued for this number.
        waitForToast("发送成功");
        ((EditText) find.findViewById(R.id.et_modCode)).setText(server.lastCode("13800000002"));
        ((EditText) find.findViewById(R.id.et_newPassword)).setText("abc987");
        find.findViewById(R.id.modify).performClick();
        // The dialog from the first step is still open and is reused for the login below once
        // FindPwdActivity has finished.
        waitUntil(find::isFinishing);
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("abc987");
        dialog.findViewById(R.id.tv_wechat_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, storedUser().getId());
    }
}

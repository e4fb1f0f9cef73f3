/*
 * Covers the login screen. The package's launch intent must resolve to LoginActivity, and starting
 * it must set ydUdApplication.application. A phone login through the account dialog either
 * finishes into MainActivity and stores user 1 or, with a wrong password, shows a toast and starts
 * nothing. phoneLogin holds the dialog steps that both login tests share.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.ydUdApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends ServerTest {

    @Test
    public void launcherStartsLoginWithTheApplication() {
        // The launch intent comes from the package manager, so it checks which activity the
        // manifest makes the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.ydudapplication");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(ydUdApplication.application);
        assertNotNull(activity.findViewById(R.id.tv_wechat_login));
    }

    private LoginActivity phoneLogin(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_change_user).performClick();
        // The phone form lives in a dialog opened by tv_change_user, so the latest dialog is
        // fetched right after that click.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        ((TextView) dialog.findViewById(R.id.tv_wechat_login)).performClick();
        return activity;
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensMain() throws Exception {
        LoginActivity activity = phoneLogin("13800000001", "123456");
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, storedUser().getId());
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        LoginActivity activity = phoneLogin("13800000001", "000000");
        waitForToast("密码错误");
        // No activity is started: a wrong password only raises the toast and the user stays on the
        // login screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

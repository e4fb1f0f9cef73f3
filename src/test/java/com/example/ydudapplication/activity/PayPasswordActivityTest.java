/*
 * Robolectric tests of setting, changing and resetting the pay password, and of a withdrawal
 * asking for it. The helpers open screens the way a user does: open() taps a row on the
 * pay-password page, checks which activity the intent names and builds that activity from the
 * intent. type() fills a field, and tap() clicks and drains the main looper. After each change,
 * query() asks the server to verify a password and returns its msg, so the tests check the stored
 * state and not only the toast.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayPasswordActivityTest extends ServerTest {

    /**
     * Turns the int id into text with "" + id and returns the msg field of the verify response.
     * For the current password the tests expect the verification-success text.
     */
    private static String query(int id, String pwd) throws Exception {
        return post("payPassword/queryPayPassword.action", "userId", "" + id, "payPassword", pwd).getString("msg");
    }

    /** Taps the row of the pay-password page and starts the screen it opens. */
    private static <T extends Activity> T open(int row, Class<T> expected) {
        // Builds a new pay-password page on every call. Tests that must tap the same page twice
        // use the overload below instead.
        return open(Robolectric.buildActivity(PayPasswordActivity.class).setup().get(), row, expected);
    }

    private static <T extends Activity> T open(PayPasswordActivity page, int row, Class<T> expected) {
        tap(page.findViewById(row));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Fails at once if the row opened a different screen than expected. The same row opens the
        // first-time set screen or the change screen depending on whether a pay password exists.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstPayPasswordIsThenAskedForOnWithdrawal() throws Exception {
        login(2);
        PayPasswordActivity page = Robolectric.buildActivity(PayPasswordActivity.class).setup().get();
        // Account 2 starts with no pay password, so this row must open the first-time set screen.
        ChangePayPasswordNewActivity set = open(page, R.id.ll_chang_pwd, ChangePayPasswordNewActivity.class);
        type(set, R.id.et_pay_pwd, "246810");
        type(set, R.id.et_pay_pwd_again, "246810");
        tap(set.findViewById(R.id.btn_commit));
        // The screen finishing marks the server's answer as arrived. The toast is read only after
        // that.
        waitUntil(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("验证成功", query(2, "246810"));
        // Same row on the same page: now that a password exists, it must open the change screen
        // instead.
        open(page, R.id.ll_chang_pwd, ChangePayPasswordActivity.class);
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        tap(cash.findViewById(R.id.ll_to_wechat));
        type(cash, R.id.et_cash, "100");
        tap(cash.findViewById(R.id.btn_cash));
        // Confirming the withdrawal dialog must add the fragment tagged Pay before anything else
        // happens.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes));
        assertNotNull(cash.getSupportFragmentManager().findFragmentByTag("Pay"));
    }

    @Test
    public void changeThenResetThePayPassword() throws Exception {
        login(1);
        ChangePayPasswordActivity change = open(R.id.ll_chang_pwd, ChangePayPasswordActivity.class);
        // 123456 is account 1's seeded pay password. The last test checks that it still verifies
        // when nothing has changed it.
        type(change, R.id.et_old_pay_pwd, "123456");
        type(change, R.id.et_pay_pwd, "654321");
        tap(change.findViewById(R.id.btn_commit));
        waitUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("验证成功", query(1, "654321"));
        ForgotPayPasswordActivity forgot = open(R.id.ll_forgot_pwd, ForgotPayPasswordActivity.class);
        type(forgot, R.id.et_phonenum, "13800000001");
        tap(forgot.findViewById(R.id.btn_modCode));
        waitForToast("发送成功");
        // The code comes from the server's record of the last code sent to that phone, so the
        // reset is made with the real code.
        type(forgot, R.id.et_modCode, server.lastCode("13800000001"));
        type(forgot, R.id.et_pay_pwd, "112233");
        tap(forgot.findViewById(R.id.btn_commit));
        waitUntil(forgot::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("验证成功", query(1, "112233"));
    }

    @Test
    public void wrongSmsCodeDoesNotResetThePayPassword() throws Exception {
        login(1);
        ForgotPayPasswordActivity forgot = open(R.id.ll_forgot_pwd, ForgotPayPasswordActivity.class);
        type(forgot, R.id.et_phonenum, "13800000001");
        tap(forgot.findViewById(R.id.btn_modCode));
        waitForToast("发送成功");
        String code = server.lastCode("13800000001");
        // Picks a code that must differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(forgot, R.id.et_modCode, code.equals("000000") ? "111111" : "000000");
        type(forgot, R.id.et_pay_pwd, "112233");
        tap(forgot.findViewById(R.id.btn_commit));
        waitForToast("验证码错误");
        assertFalse(forgot.isFinishing());
        // The seeded password 123456 must still verify, showing that the rejected code changed
        // nothing on the server.
        assertEquals("验证成功", query(1, "123456"));
    }
}

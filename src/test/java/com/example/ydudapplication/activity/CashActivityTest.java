/*
 * Tests the withdrawal screen end to end. cash logs a user in, picks WeChat or Alipay, types an
 * amount and taps withdraw, which leaves a confirm dialog. Confirming opens the PayFragment tagged
 * "Pay", where typing the pay password submits the request. Outcomes are read from toasts, dialog
 * texts and the balance that Join/selectMoney.action reports. Clicks are followed by idling the
 * main looper so their effects are applied and the next click is taken.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.fragment.PayFragment;
import com.example.ydudapplication.view.SelfDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CashActivityTest extends ServerTest {

    private static double balance(int id) throws Exception {
        // The server reads userId as a string parameter, hence "" + id.
        return post("Join/selectMoney.action", "userId", "" + id).getJSONObject("data").getDouble("money");
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idling applies what the dialog button did, such as dismissing, showing the pay fragment
        // or starting an activity, before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the method, enters the amount and taps 提现; the confirm dialog is then the latest. */
    private static CashActivity cash(int userId, int method, String amount) throws Exception {
        login(userId);
        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        activity.findViewById(method).performClick();
        // ButterKnife takes no click until the looper has run after the last one
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_cash)).setText(amount);
        activity.findViewById(R.id.btn_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void typePayPassword(CashActivity activity, String pwd) {
        // Runs the pending fragment transaction first; otherwise the lookup by tag would find no
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        PayFragment pay = (PayFragment) activity.getSupportFragmentManager().findFragmentByTag("Pay");
        EditText box = (EditText) pay.getView().findViewById(R.id.pay_pwd_view);
        // The box is empty each time it is offered, including after a wrong password.
        assertEquals("", box.getText().toString());
        // Filling the box submits the password; no button is pressed afterwards.
        box.setText(pwd);
    }

    @Test
    public void withdrawToWechat() throws Exception {
        CashActivity activity = cash(1, R.id.ll_to_wechat, "100");
        assertEquals("¥100.00", dialogText(R.id.tv_dialog_message));
        // The fee on 100 is 6.00, that is 6 %.
        assertEquals("额外扣除手续费6.00手续费", dialogText(R.id.tv_dialog_message_to));
        dialogClick(R.id.btn_dialog_yes);
        typePayPassword(activity, "123456");
        waitUntil(activity::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // Starting from 12888.50, 100 plus a 6.00 fee leaves 12782.50.
        assertEquals(12782.50, balance(1), 0.001);
    }

    @Test
    public void withdrawToAlipay() throws Exception {
        CashActivity activity = cash(1, R.id.to_alipay, "100");
        dialogClick(R.id.btn_dialog_yes);
        typePayPassword(activity, "123456");
        waitUntil(activity::isFinishing);
        // Alipay deducts the same but reports a different toast.
        assertEquals("提现审核", ShadowToast.getTextOfLatestToast());
        assertEquals(12782.50, balance(1), 0.001);
    }

    @Test
    public void userWithoutAlipayBindsOneFromCash() throws Exception {
        // User 2 has no Alipay account, so choosing Alipay asks to add one first.
        login(2);
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        cash.findViewById(R.id.to_alipay).performClick();
        assertEquals("您还没有用于提现的支付宝，请先添加支付宝账号。", dialogText(R.id.tv_dialog_message));
        dialogClick(R.id.btn_dialog_yes);
        Intent started = shadowOf(cash).getNextStartedActivity();
        assertEquals(WriteAlipayAccountActivity.class.getName(), started.getComponent().getClassName());
        WriteAlipayAccountActivity write = Robolectric.buildActivity(WriteAlipayAccountActivity.class, started).setup().get();
        ((EditText) write.findViewById(R.id.et_zfb_name)).setText("李四");
        ((EditText) write.findViewById(R.id.et_zfb_account)).setText("li@example.com");
        write.findViewById(R.id.tv_commit).performClick();
        waitUntil(write::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bind screen returns result code 11; passing it back to the cash screen makes it show
        // the new account.
        assertEquals(11, shadowOf(write).getResultCode());
        shadowOf(cash).receiveResult(started, 11, shadowOf(write).getResultIntent());
        assertEquals("li@example.com", ((TextView) cash.findViewById(R.id.tv_zfb)).getText().toString());
        // The account was stored on the server as well as shown.
        assertEquals("li@example.com",
                post("Join/selectMoney.action", "userId", "2").getJSONObject("data").getString("zfbAccount"));
    }

    @Test
    public void hotlineNumberStartsACall() throws Exception {
        login(1);
        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        TextView phone = (TextView) activity.findViewById(R.id.tv_phone);
        Spanned text = (Spanned) phone.getText();
        // The hotline is a ClickableSpan inside tv_phone; the first span covers exactly the
        // number.
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("022-55501234", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        span.onClick(phone);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial Intent keeps only the digits: "022-55501234" becomes "tel:02255501234".
        assertEquals("tel:02255501234", call.getDataString());
    }

    @Test
    public void withdrawalOverTheBalanceOrBelowTheFeeIsRefused() throws Exception {
        // User 4 starts with 500.00, so 600 is refused and the amount field is cleared.
        CashActivity activity = cash(4, R.id.ll_to_wechat, "600");
        assertEquals("超出你的所有钱数，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_cash)).getText().toString());
        // Withdrawing 468.87 directly through the server takes 468.87 plus a 28.13 fee (6 %),
        // leaving 3.00.
        post("alipayAppPay/withdraw_cash.action", "userId", "4", "account", "zhao@example.com", "money", "468.87");
        cash(4, R.id.ll_to_wechat, "2");
        // 2 plus the 4.00 minimum fee exceeds the 3.00 left, so the dialog refuses and confirming
        // changes nothing.
        assertEquals("当前余额不足以支付4元手续费", dialogText(R.id.tv_dialog_message));
        dialogClick(R.id.btn_dialog_yes);
        assertEquals(3.00, balance(4), 0.001);
    }

    @Test
    public void amountThatIsNotANumberIsRefused() throws Exception {
        // A lone "." does not parse as an amount.
        cash(1, R.id.ll_to_wechat, ".");
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullWithdrawalAsksForTheBalanceLessTheFee() throws Exception {
        // 480 plus its 28.80 fee exceeds 500.00, so the dialog offers 471.20 instead, and
        // confirming withdraws that.
        CashActivity activity = cash(4, R.id.ll_to_wechat, "480");
        assertTrue(dialogText(R.id.tv_dialog_message).contains("当前最大可提现金额为¥471.20"));
        dialogClick(R.id.btn_dialog_yes);
        typePayPassword(activity, "444444");
        waitUntil(activity::isFinishing);
        // 471.20 and its own fee 28.27 (6 %)
        assertEquals(0.53, balance(4), 0.001);
    }

    @Test
    public void wrongPayPasswordOffersForgotPassword() throws Exception {
        // A wrong password shows a SelfDialog whose yes button reads "forgot password"; no closes
        // it and the empty password box is offered again.
        CashActivity activity = cash(1, R.id.ll_to_wechat, "100");
        dialogClick(R.id.btn_dialog_yes);
        typePayPassword(activity, "000000");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelfDialog);
        assertEquals("支付密码错误", dialogText(R.id.tv_dialog_message));
        assertEquals("忘记密码", dialogText(R.id.btn_dialog_yes));
        dialogClick(R.id.btn_dialog_no);
        typePayPassword(activity, "000001");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelfDialog);
        // After the second wrong password, yes opens the forgot-password screen and the cash
        // screen stays open.
        dialogClick(R.id.btn_dialog_yes);
        assertEquals(ForgotPayPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // No wrong attempt touched the balance.
        assertEquals(12888.50, balance(1), 0.001);
    }

    @Test
    public void feeShownIsTheFeeTheServerTakes() throws Exception {
        // Each pair is an amount and its expected fee: 6 % of 50 is 3.00, raised to the 4.00
        // minimum; 6 % of 68.75 is 4.125, shown as 4.12.
        String[][] amountFee = {{"50", "4.00"}, {"68.75", "4.12"}};
        for (String[] af : amountFee) {
            // Resetting before each round makes both rounds start from 12888.50.
            server.reset();
            String amount = af[0];
            CashActivity activity = cash(1, R.id.ll_to_wechat, amount);
            // Strips everything but digits and dots, which leaves just the fee because the fee
            // line holds no other number.
            String fee = dialogText(R.id.tv_dialog_message_to).replaceAll("[^0-9.]", "");
            assertEquals(af[1], fee);
            dialogClick(R.id.btn_dialog_yes);
            typePayPassword(activity, "123456");
            waitUntil(activity::isFinishing);
            // The balance falls by the amount plus the fee shown, so the displayed fee is what the
            // server deducts.
            assertEquals(12888.50 - Double.parseDouble(amount) - Double.parseDouble(fee), balance(1), 0.001);
        }
    }
}

/*
 * Robolectric tests of the agent upgrade flow against the test server, reset before each test.
 * They cover the agent screen and its tier rows, the tier screens, the fee screen with three
 * payment methods, the pay password dialog, the first password setup and the success screen's
 * sharing. User 1 starts with 12888.50 and the 粉钻 grade, user 2 with 6000. Money and grade are
 * checked on the server as well as on screen.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AgentUpgradeTest extends ServerTest {

    /**
     * Draining the main looper after the click runs posted work before the test asserts, such as
     * started screens, toasts and ButterKnife re-enabling clicks.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen started, in order.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static CommissionFeeActivity fee(String rank, String sure) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommissionFeeActivity.class).putExtra("rank", rank);
        CommissionFeeActivity fee = Robolectric.buildActivity(CommissionFeeActivity.class, intent).setup().get();
        // Waiting for the amount on the confirm button proves the fee answer has arrived; for user
        // 1, rank 2 shows 10000.00.
        waitUntil(() -> sure.equals(text(fee, R.id.tv_commissionfee_sure)));
        return fee;
    }

    private static JSONObject serverUser(int id) throws Exception {
        // Reads the server's record directly rather than the app's stored copy, so payments are
        // checked where they land.
        return post("Join/selectMoney.action", "userId", "" + id).getJSONObject("data");
    }

    @Test
    public void agentShowsTierAndBalanceAndOpensTheTiers() throws Exception {
        login(1);
        ActivityController<AgentActivity> controller =
                Robolectric.buildActivity(AgentActivity.class, new Intent().putExtra("flag", "no")).setup();
        AgentActivity agent = controller.get();
        waitUntil(() -> "¥12888.50".equals(text(agent, R.id.tv_money)));
        assertEquals(View.VISIBLE, agent.findViewById(R.id.iv_jewel).getVisibility());
        int[] rows = {R.id.ll_pink_jewel, R.id.ll_sliver_jewel, R.id.ll_gloden_jewel};
        String[] titles = {"粉钻代理商权益说明", "银钻代理商权益说明", "金钻代理商权益说明"};
        for (int i = 0; i < 3; i++) {
            click(agent, rows[i]);
            Intent intent = started(agent, UpJewelActivity.class);
            // Every row passes the user's current grade, 粉钻, not the tapped tier; only the opened
            // screen's title depends on the row.
            assertEquals("粉钻", intent.getStringExtra("grade"));
            UpJewelActivity jewel = Robolectric.buildActivity(UpJewelActivity.class, intent).setup().get();
            assertEquals(titles[i], text(jewel, R.id.tv_title));
            click(jewel, R.id.iv_update);
            // Upgrading to the tier the user already holds only shows a toast; the other two rows
            // open the fee screen with rank i + 1, that is 2 and 3.
            if (i == 0) {
                waitForToast("您已经是粉钻用户了，不用再升级粉钻了");
                assertEquals(null, shadowOf(jewel).getNextStartedActivity());
            } else {
                assertEquals("" + (i + 1), started(jewel, CommissionFeeActivity.class).getStringExtra("rank"));
            }
        }
        controller.destroy();
    }

    @Test
    public void agentLeftBeforeItsAnswerDoesNotCrash() throws Exception {
        login(1);
        // Passes if the answer arriving after the screen is destroyed does not crash it.
        leaveBeforeTheAnswer(AgentActivity.class, new Intent().putExtra("flag", "no"));
    }

    @Test
    public void tierTappedBeforeTheAgentAnswerCarriesTheStoredGrade() throws Exception {
        login(1);
        AgentActivity agent;
        // Holding the server's lock delays its answer until after the tap, so the grade must come
        // from the user stored by login.
        synchronized (server) { // the server answers only after the tap
            agent = Robolectric.buildActivity(AgentActivity.class, new Intent().putExtra("flag", "no")).setup().get();
            click(agent, R.id.ll_pink_jewel);
        }
        assertEquals("粉钻", started(agent, UpJewelActivity.class).getStringExtra("grade"));
    }

    @Test
    public void walletUpgradeTakesTheFeeAndOpensSuccess() throws Exception {
        login(1);
        ActivityController<AgentActivity> controller =
                Robolectric.buildActivity(AgentActivity.class, new Intent().putExtra("flag", "no")).setup();
        AgentActivity agent = controller.get();
        CommissionFeeActivity fee = fee("2", "确认支付10000.00元");
        assertEquals("¥10000.00", text(fee, R.id.tv_fee_money));
        click(fee, R.id.ll_commissionfee_ydpay);
        click(fee, R.id.tv_commissionfee_sure);
        // Choosing the wallet and confirming shows the password dialog under the tag Pay once the
        // balance check passes.
        waitUntil(() -> fee.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        DialogFragment pay = (DialogFragment) fee.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) pay.getDialog().findViewById(R.id.pay_pwd_view)).setText("123456");
        // Setting six digits in the dialog's PayPwdView fires its callback, which submits the
        // payment; the toast appears once the server accepts 123456 for user 1.
        waitForToast("支付成功");
        Intent next = started(fee, UpSuccessActivity.class);
        assertEquals("2", next.getStringExtra("rank"));
        assertEquals("fee", next.getStringExtra("flag"));
        assertTrue(fee.isFinishing());
        // 12888.50 minus the 10000.00 fee leaves 2888.50, and the grade moves to 银钻.
        assertEquals(2888.5, serverUser(1).getDouble("money"), 0.001);
        assertEquals("银钻", serverUser(1).getString("agentGrade"));
        // The agent screen opened before the payment updates its balance while it is still open.
        waitUntil(() -> "¥2888.50".equals(text(agent, R.id.tv_money)));
        controller.destroy();
    }

    @Test
    public void walletUpgradeRightAfterSettingTheFirstPayPassword() throws Exception {
        login(2);
        CommissionFeeActivity fee = fee("1", "确认支付5700.00元");
        click(fee, R.id.ll_commissionfee_ydpay);
        click(fee, R.id.tv_commissionfee_sure);
        // For user 2, confirming first shows a dialog whose yes button opens the pay password
        // setup.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        ChangePayPasswordNewActivity set = Robolectric.buildActivity(ChangePayPasswordNewActivity.class,
                started(fee, ChangePayPasswordNewActivity.class)).setup().get();
        ((EditText) set.findViewById(R.id.et_pay_pwd)).setText("135790");
        ((EditText) set.findViewById(R.id.et_pay_pwd_again)).setText("135790");
        click(set, R.id.btn_commit);
        waitUntil(set::isFinishing);
        // Runs the work queued as the setup screen finished before confirming again, which this
        // time shows the Pay dialog.
        shadowOf(Looper.getMainLooper()).idle();
        click(fee, R.id.tv_commissionfee_sure);
        waitUntil(() -> fee.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        DialogFragment pay = (DialogFragment) fee.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) pay.getDialog().findViewById(R.id.pay_pwd_view)).setText("135790");
        waitForToast("支付成功");
        // Paying the 5700.00 rank 1 fee gives user 2 the 粉钻 grade.
        assertEquals("粉钻", serverUser(2).getString("agentGrade"));
    }

    @Test
    public void weChatAndAlipayPayNothing() throws Exception {
        login(1);
        CommissionFeeActivity fee = fee("2", "确认支付10000.00元");
        // Confirming with no method chosen only shows a toast. Alipay reports failure. WeChat
        // sends an SDK request, closes the fee screen and opens the agent screen with flag fee.
        click(fee, R.id.tv_commissionfee_sure);
        waitForToast("您还没有选择支付方式");
        click(fee, R.id.ll_commissionfee_alipay);
        click(fee, R.id.tv_commissionfee_sure);
        waitForToast("支付失败");
        click(fee, R.id.ll_commissionfee_wechatpay);
        click(fee, R.id.tv_commissionfee_sure);
        waitUntil(fee::isFinishing);
        assertEquals("fee", started(fee, AgentActivity.class).getStringExtra("flag"));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(item -> item.msg.startsWith("sendReq")));
        // None of these paths changes the balance or grade on the server.
        assertEquals(12888.5, serverUser(1).getDouble("money"), 0.001);
        assertEquals("粉钻", serverUser(1).getString("agentGrade"));
    }

    @Test
    public void pinkFeeLessDirectFansAndWalletTooSmall() throws Exception {
        login(2);
        CommissionFeeActivity pink = fee("1", "确认支付5700.00元");
        // For user 2, rank 1 shows a 300.00 deduction and 5700.00 due.
        assertEquals("¥300.00", text(pink, R.id.tv_fee_kdkmoney));
        assertEquals("¥5700.00", text(pink, R.id.tv_fee_money));
        CommissionFeeActivity silver = fee("2", "确认支付10000.00元");
        // For user 2, rank 2 hides the discount row and costs 10000.00.
        assertEquals(View.GONE, silver.findViewById(R.id.ll_zhekou).getVisibility());
        click(silver, R.id.ll_commissionfee_ydpay);
        click(silver, R.id.tv_commissionfee_sure);
        // 10000.00 is more than the 6000.00 balance, so the screen shows a toast, opens no Pay
        // dialog and charges nothing.
        waitForToast("您的余额不足以支付升级费用！");
        assertEquals(null, silver.getSupportFragmentManager().findFragmentByTag("Pay"));
        assertEquals(6000.0, serverUser(2).getDouble("money"), 0.001);
    }

    @Test
    public void upgradeSuccessSharesToWeChatAndCloses() throws Exception {
        login(1);
        Intent intent = new Intent().putExtra("flag", "fee").putExtra("rank", "2");
        UpSuccessActivity success = Robolectric.buildActivity(UpSuccessActivity.class, intent).setup().get();
        click(success, R.id.iv_upsuccess_share);
        // The share button opens a popup; its WeChat item logs the share title, text and page
        // link, and the link carries user id 1.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_wechat_share).performClick();
        assertTrue(ShadowLog.getLogsForTag("aaa").stream().anyMatch(item -> item.msg.equals("(OnekeyShare) Wechat: 我的优点升级啦！ "
                + "简单分享、快乐赚钱~你也可以轻轻松松升级银钻哟！ http://share.example/Udian/Upgrade/yinz-Share-Page.html?id=1")));
        click(success, R.id.rl_upsuccess_close);
        // Closing returns to the agent screen with flag ok and finishes the success screen.
        assertEquals("ok", started(success, AgentActivity.class).getStringExtra("flag"));
        assertTrue(success.isFinishing());
    }
}

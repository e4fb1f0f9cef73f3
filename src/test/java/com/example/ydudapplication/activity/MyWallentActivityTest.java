/*
 * Robolectric tests of the wallet screen and of the recharge, bill list and bill detail screens it
 * leads to. wallet() logs in as account 1 and waits until the balance view shows the seeded
 * ¥12888.50. walletRow() builds on it to tap a row and return the intent that row started, and
 * each test feeds that intent to Robolectric.buildActivity to open the next screen. Server state
 * is also read directly through post(), so a failed payment can be shown to leave the stored
 * balance unchanged.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyWallentActivityTest extends ServerTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MyWallentActivity wallet() throws Exception {
        login(1);
        MyWallentActivity wallet = Robolectric.buildActivity(MyWallentActivity.class).setup().get();
        // Matching the exact formatted string both waits for the server answer and checks the ¥
        // prefix and the two decimals.
        waitUntil(() -> "¥12888.50".equals(text(wallet, R.id.tv_balance_num)));
        return wallet;
    }

    /** Taps a row of the wallet once its balance is in; returns the screen it starts. */
    private static Intent walletRow(int row) throws Exception {
        MyWallentActivity wallet = wallet();
        wallet.findViewById(row).performClick();
        // Idling runs whatever the click queued, so getNextStartedActivity sees the started
        // screen. It returns null if the row started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(wallet).getNextStartedActivity();
    }

    @Test
    public void walletShowsTheBalance() throws Exception {
        MyWallentActivity wallet = wallet();
        assertEquals("我的钱包", text(wallet, R.id.tv_title));
        // tv_money shows the same amount as tv_balance_num, without the ¥ sign.
        assertEquals("12888.50", text(wallet, R.id.tv_money));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.iv_jewel).getVisibility());
    }

    @Test
    public void leavingBeforeTheBalanceArrivesRaisesNothing() throws Exception {
        login(1);
        leaveBeforeTheAnswer(MyWallentActivity.class, null);
    }

    @Test
    public void rechargeThatIsNotPaidLeavesTheBalance() throws Exception {
        Intent intent = walletRow(R.id.rl_recharge);
        assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        ((EditText) recharge.findViewById(R.id.et_money)).setText("100");
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The recharge of 100 has to end in the payment-failed toast before the balance is read.
        waitForToast("支付失败");
        // The balance read straight from the server must still be 12888.50, compared within 0.001
        // because it is a double.
        assertEquals(12888.50, post("Join/selectMoney.action", "userId", "1").getJSONObject("data").getDouble("money"), 0.001);
    }

    @Test
    public void billListOpensEachBillsDetail() throws Exception {
        Intent intent = walletRow(R.id.rl_bill);
        assertEquals("粉钻", intent.getStringExtra("grade"));
        BillActivity bills = Robolectric.buildActivity(BillActivity.class, intent).setup().get();
        ListView list = (ListView) bills.findViewById(R.id.lv_bill);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("账单", text(bills, R.id.tv_title));
        // newest first: pattern 1, 5, 7, 3, 2, 6 of the seed
        String[][] rows = {{"优点广告红包", "+1.20", "来自点吧"}, {"提现", "-104.00", "提现到微信钱包"},
                {"乐吧游戏奖励", "+10.00", "来自乐吧"}, {"下线成代理商", "+600.00", ""},
                {"粉钻代理商收入", "+35.50", "来自打工仔粉丝"}, {"充值", "+1000.00", "来自支付宝"}};
        // The count must equal the six rows of the table before any row is tapped, so an extra or
        // missing bill fails here rather than as an index error in the loop.
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            shadowOf(list).performItemClick(i);
            shadowOf(Looper.getMainLooper()).idle();
            Intent open = shadowOf(bills).getNextStartedActivity();
            BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, open).setup().get();
            assertEquals("账单详情", text(detail, R.id.tv_title));
            assertEquals(rows[i][0], text(detail, R.id.tv_type));
            assertEquals(rows[i][1], text(detail, R.id.tv_money));
            assertEquals(rows[i][2], text(detail, R.id.tv_comment));
            // Every detail screen shows the same current wallet balance, not a running balance for
            // each bill.
            assertEquals("12888.50", text(detail, R.id.tv_wallet));
            // The order number ends in 00000 followed by a falling digit: row 0 ends in 000006 and
            // row 5 in 000001, so the newest bill carries the highest number.
            assertEquals(true, text(detail, R.id.tv_odd).endsWith("00000" + (6 - i)));
            // Only the first row, the ad red-packet income, shows the red-packet record link.
            // Every other detail hides it with GONE.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, detail.findViewById(R.id.tv_redbag_record).getVisibility());
        }
    }
}

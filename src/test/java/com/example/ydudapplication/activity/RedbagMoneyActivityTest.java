/*
 * Robolectric tests of the screen that shows a claimed red packet's amount. open() claims ad 1 for
 * account 1 on the server, turns the returned data into a RedBagBean with Gson and passes it as
 * the redbagBean extra, the same extra RedbagActivityTest reads. The tests then check the amount,
 * the popup overlay and its share button, the favourite toggle against the server's list, and the
 * go-on button.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.bean.RedBagBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class RedbagMoneyActivityTest extends ServerTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean favourite() throws Exception {
        // Matches the advertiser name anywhere in the JSON text of the list returned for account
        // 1, so any entry that mentions it counts.
        return post("newsstand/selectAll.action", "userId", "1").getJSONArray("data").toString().contains("好味烘焙坊");
    }

    private static int icon(RedbagMoneyActivity a) {
        // Returns the resource id the like icon's drawable was created from, so the icon state can
        // be compared with R.drawable values.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_redbagmoney_like)).getDrawable()).getCreatedFromResId();
    }

    /** Claims ad 1's red packet for user 1 and shows it, as the red-packet screen does. */
    private static RedbagMoneyActivity open() throws Exception {
        login(1);
        String data = post("point/excrete.action", "adId", "1", "userId", "1").getJSONObject("data").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedbagMoneyActivity.class)
                .putExtra("redbagBean", new Gson().fromJson(data, RedBagBean.class));
        RedbagMoneyActivity a = Robolectric.buildActivity(RedbagMoneyActivity.class, intent).setup().get();
        return a;
    }

    @Test
    public void showsAmountCollectsAndShares() throws Exception {
        RedbagMoneyActivity a = open();
        // Idling runs queued main-thread work, so a popup shown after setup exists before
        // getLatestPopupWindow is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        assertEquals("¥1.88", text(root, R.id.tv_money));
        assertEquals("好味烘焙坊", text(root, R.id.tv_advertiser));
        View overlay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The overlay shows the bare amount, while the screen shows it with ¥.
        assertEquals("1.88", text(overlay, R.id.tv_money));
        overlay.findViewById(R.id.btn_flaunt).performClick();
        assertTrue(ShadowLog.getLogsForTag("aaa").stream().anyMatch(l -> l.msg.startsWith("(OnekeyShare) WechatMoments")));
        // Before any tap, the plain collect icon marks the ad as not yet collected.
        assertEquals(R.drawable.hblq_collect, icon(a));
        a.findViewById(R.id.ll_redbagmoney_like).performClick();
        waitForToast("收藏成功");
        assertEquals(R.drawable.hblq_havecollect, icon(a));
        assertTrue(favourite());
        a.findViewById(R.id.ll_redbagmoney_like).performClick();
        // The second tap toggles back. No toast is awaited here, so the label returning to its
        // uncollected text, leading space included, is the sign that the server answered.
        waitUntil(() -> text(root, R.id.tv_love).equals(" 点击收藏"));
        assertEquals(R.drawable.hblq_collect, icon(a));
        assertFalse(favourite());
    }

    @Test
    public void goOnButtonReturnsToTheRedPackets() throws Exception {
        RedbagMoneyActivity a = open();
        a.findViewById(R.id.rl_btn_go_on).performClick();
        // The go-on button both starts DianbaActivity and finishes this screen, with no looper
        // idle needed.
        assertEquals(DianbaActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}

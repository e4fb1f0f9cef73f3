/*
 * Robolectric test of the red-packet record screen. After login, it first claims ad 1 through the
 * server so that account 1 has a fresh record. It then checks the total, the user line, the jewel
 * icon, the two rows, and the WeChat share, which shows up as a log line under tag aaa.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class RedBagRecordActivityTest extends ServerTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSumAndRowsAndShares() throws Exception {
        login(1);
        // Claiming ad 1 adds the ¥1.88 row. With the other row's 1.20, the shown sum comes to
        // ¥3.08.
        post("point/excrete.action", "adId", "1", "userId", "1");
        RedBagRecordActivity a = Robolectric.buildActivity(RedBagRecordActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        ListView list = (ListView) a.findViewById(R.id.lv_redbagrecord);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("¥3.08", text(root, R.id.tv_money));
        // The user line is the stored user's name followed by a fixed suffix.
        assertEquals(storedUser().getUserName() + "共收到", text(root, R.id.tv_username));
        assertEquals(R.drawable.pink, shadowOf(((ImageView) a.findViewById(R.id.iv_jewel)).getDrawable()).getCreatedFromResId());
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, list);
        assertEquals("好味烘焙坊", text(first, R.id.tv_itemredbagrecord_name));
        assertEquals("¥1.88", text(first, R.id.tv_itemredbagrecord_money));
        assertEquals("星光影城", text(rows.getView(1, null, list), R.id.tv_itemredbagrecord_name));
        // The share icon only reveals the WeChat button. The click on that button then produces
        // the share log.
        a.findViewById(R.id.iv_redbagrecord_share).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_redbagrecord_sharewechat).getVisibility());
        a.findViewById(R.id.iv_redbagrecord_sharewechat).performClick();
        assertTrue(ShadowLog.getLogsForTag("aaa").stream().anyMatch(l -> l.msg.startsWith("(OnekeyShare) Wechat: 红包分享")));
    }
}

/*
 * Exercises the list of claimed red packets. User 1 claims ad 1 through the server, opens the list
 * from DianbaActivity, switches it to edit mode, deletes one row and opens the detail screen of
 * the packet that remains. A second test drives HadgotLvAdapter directly: it ticks a row, shrinks
 * the list and recycles that row view, and this must not throw.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.adapter.HadgotLvAdapter;
import com.example.ydudapplication.bean.HadRedPacket;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class HadGotActivityTest extends ServerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ButterKnife's clicks are debounced until the main looper runs again.
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsDeletesAndOpensClaimedPackets() throws Exception {
        login(1);
        // Claiming ad 1 before the screen loads gives a list of two packets; after the first row
        // is deleted, the server keeps only ad 3.
        post("point/excrete.action", "adId", "1", "userId", "1");
        DianbaActivity dianba = Robolectric.buildActivity(DianbaActivity.class).setup().get();
        click(dianba, R.id.tv_had_got);
        HadGotActivity a = Robolectric.buildActivity(HadGotActivity.class,
                shadowOf(dianba).getNextStartedActivity()).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_hadgot);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // The title button toggles. The first click enters edit mode, labelled 删除, and the second
        // click, after a checkbox is ticked, sends the delete, after which the label goes back to
        // 编辑.
        click(a, R.id.tv_title_right);
        assertEquals("删除", text(a, R.id.tv_title_right));
        // The checkbox of row 0 is ticked with a plain performClick; the deletion itself is sent
        // by the next title click.
        list.getChildAt(0).findViewById(R.id.cb_hadgotlvitem_delete).performClick();
        click(a, R.id.tv_title_right);
        waitForToast("删除成功");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("编辑", text(a, R.id.tv_title_right));
        JSONArray left = post("point/getRed.action", "userId", "1").getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals(3, left.getJSONObject(0).getInt("adId"));
        // Idles the main looper so the list lays out its single remaining row before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The detail intent carries the ad id as a string, here "3", the only packet left.
        assertEquals("3", detail.getStringExtra("id"));
        RedbagGotActivity got = Robolectric.buildActivity(RedbagGotActivity.class, detail).setup().get();
        // Money and time are read only after the advertiser name has appeared, which marks the
        // detail as loaded.
        waitUntil(() -> text(got, R.id.tv_advertiser).equals("星光影城"));
        assertEquals("¥1.20", text(got, R.id.tv_money));
        assertEquals("2024-05-02 15:10:00", text(got, R.id.tv_time));
    }

    @Test
    public void rowOfADeletedPacketReusedAfterTheDeleteRaisesNothing() throws Exception {
        // A bare Activity is enough as the adapter's context, and no server call is made.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HadgotLvAdapter adapter = new HadgotLvAdapter(Arrays.asList(new HadRedPacket(), new HadRedPacket()), a);
        adapter.switchMode();
        // Row 1 is built without a convertView. It is later passed back as the convertView for
        // position 0 of a one-item list, where index 1 no longer exists.
        View row = adapter.getView(1, null, null);
        row.findViewById(R.id.cb_hadgotlvitem_delete).performClick();
        // as the reply to the delete does: one packet left, normal mode, the row recycled for it
        adapter.setList(Arrays.asList(new HadRedPacket()));
        adapter.switchNormalMode();
        // The test has no assertion; it passes only if this getView raises no exception.
        adapter.getView(0, row, null);
    }
}

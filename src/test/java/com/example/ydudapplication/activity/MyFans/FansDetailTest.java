/*
 * Walks user 1's three fan groups from MyFansActivity. Each group's row shows a new mark and opens
 * its own detail screen, which shows counts from the server. After the user returns, the mark is
 * gone. The controller is kept so the overview can be destroyed at the end.
 */
package com.example.ydudapplication.activity.MyFans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.activity.MyFansActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FansDetailTest extends ServerTest {

    /**
     * Idles the main looper after the click so work the click posted runs before the next step.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachDetailShowsCountsAndLeavingClearsItsNewMark() throws Exception {
        login(1);
        ActivityController<MyFansActivity> controller =
                Robolectric.buildActivity(MyFansActivity.class, new Intent().putExtra("from", "")).setup();
        MyFansActivity fans = controller.get();
        // All three counts arrive from the server; they match data[] below, 12, 30 and 8 in row
        // order.
        waitUntil(() -> "8".equals(text(fans, R.id.tv_dgz_fansnum)) && "30".equals(text(fans, R.id.tv_xfs_fansnum))
                && "12".equals(text(fans, R.id.tv_zj_fansnum)));
        // The arrays run in parallel: index i holds one group's row, mark, detail screen, expected
        // data and num texts, and server action.
        int[] rows = {R.id.ll_zj, R.id.ll_xfs, R.id.ll_dgz};
        int[] points = {R.id.iv_point1, R.id.iv_point2, R.id.iv_point3};
        Class<?>[] screens = {DirectRecommendFansActivity.class, ConsumerFansActivity.class, WorkBoyActivity.class};
        String[] data = {"12", "30", "8"};
        String[] num = {"3人", "2", "1"};
        String[] server = {"Join/selectByPid.action", "Join/selectCommend.action", "Join/selectByNearAgentId.action"};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, fans.findViewById(points[i]).getVisibility());
            click(fans, rows[i]);
            Intent intent = shadowOf(fans).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity detail = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
            final String n = num[i];
            waitUntil(() -> n.equals(text(detail, R.id.tv_num)));
            assertEquals(data[i], text(detail, R.id.tv_data));
            if (i == 0) {
                assertEquals("720.00", text(detail, R.id.tv_money));
            }
            // After the detail has loaded, the group's action reports num 0 when queried directly.
            assertEquals(0, post(server[i], "userId", "1").getInt("num"));
            click(detail, R.id.rl_back);
            assertTrue(detail.isFinishing());
            final int point = points[i];
            // The overview is not rebuilt, so the running MyFansActivity must hide this mark once
            // the detail has finished.
            waitUntil(() -> fans.findViewById(point).getVisibility() == View.GONE);
        }
        controller.destroy();
    }
}

/*
 * Checks MainActivity for user 2. The hint animations must start and the user name must load, and
 * a section click must show a popup tip plus a marker that stays after the tip is dismissed. Each
 * test pauses the choreographer because the hint animations repeat forever, and frame() then
 * advances one frame at a time inside the waits. The second test leaves MainActivity before the
 * user details arrive, which must not crash.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

public class MainActivityTest extends ServerTest {

    /** Runs one frame: with the breathing hints repeating forever, frames run only on demand. */
    private static boolean frame() {
        // Idles the main looper for one frame delay so the paused choreographer delivers a single
        // frame; returning true lets the call lead an && chain.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        return true;
    }

    @Test
    public void dashboardBreathesAndShowsSectionTips() throws Exception {
        // The choreographer is paused before login and activity creation, so no frame runs until
        // frame() asks for one.
        ShadowChoreographer.setPaused(true);
        login(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dianbaHint = activity.findViewById(R.id.iv_dianba_p);
        TextView name = (TextView) activity.findViewById(R.id.tv_username);
        // frame() runs first on each poll, giving the hint and the loaded name a frame in which to
        // appear.
        waitUntil(() -> frame() && dianbaHint.getVisibility() == View.VISIBLE
                && "李小红".equals(name.getText().toString()));
        assertNotNull(dianbaHint.getAnimation());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_baoting_p).getVisibility());
        assertNotNull(activity.findViewById(R.id.iv_fans_img).getAnimation());

        activity.findViewById(R.id.rl_sy_xiaoyoukefu).performClick();
        frame();
        // The tip is a PopupWindow, found through the application's shadow rather than the
        // activity's.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals("点击上方地球村相应坐标,“小优客服”为你第一时间答疑解惑",
                ((TextView) tip.getContentView().findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_sy_xiaoyoukefu).getVisibility());
        tip.dismiss();
        // After the tip is dismissed, the section's text shows alongside its icon.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sy_xiaoyoukefu).getVisibility());
    }

    @Test
    public void mainLeftBeforeTheUserDetailsArriveDoesNotCrash() throws Exception {
        ShadowChoreographer.setPaused(true);
        login(2);
        // Passing null starts MainActivity without any extras.
        leaveBeforeTheAnswer(MainActivity.class, null);
    }
}

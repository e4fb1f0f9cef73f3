/*
 * Checks that three entries open their placeholder pages. Each entry is clicked, the started
 * Intent is checked to target the expected page, the page is built from that Intent, and its view
 * tree is searched for an expected text.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

public class ComingSoonPagesTest extends ServerTest {

    /**
     * Depth-first search of the view tree; a TextView matches when its text contains the wanted
     * string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves end the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Activity open(Activity caller, int id, Class<? extends Activity> page) {
        caller.findViewById(id).performClick();
        // lets ButterKnife's click debouncer re-enable clicks (posted to the view) for the next test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        // The page is built from the started Intent so any extras the caller put in reach it.
        return Robolectric.buildActivity(page, started).setup().get();
    }

    // Main's breathing marks animate forever; unpaused frames would advance the clock without end
    private static MainActivity main() {
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void officialAccountFromMe() throws Exception {
        login(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("id", "2")).setup().get();
        Activity gzh = open(home, R.id.ll_gzh, GZHActivity.class);
        // GZHActivity is reached from HomeActivity, opened with the extra id "2" for the logged-in
        // user 1.
        assertTrue(shows(gzh.getWindow().getDecorView(), "关注公众号"));
    }

    @Test
    public void shoppingMallFromMain() throws Exception {
        login(1);
        MainActivity main = main();
        Activity mall = open(main, R.id.rl_store, YShoppingMallActivity.class);
        // The mall entry on Main shows its under-construction text.
        assertTrue(shows(mall.getWindow().getDecorView(), "这是一个神奇的商城，我们正在努力建设"));
    }

    @Test
    public void redBagPullFromMain() throws Exception {
        login(1);
        MainActivity main = main();
        Activity pull = open(main, R.id.iv_shop, RedBagPullActivity.class);
        // The red-packet entry on Main shows a "coming soon" text.
        assertTrue(shows(pull.getWindow().getDecorView(), "敬请期待"));
    }
}

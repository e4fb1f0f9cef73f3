/*
 * Tests the ad feed screen: a turning banner, a pull-to-refresh list of ads from point/ads.action,
 * and what tapping a row does. open logs in user 1 and waits for five rows. rows runs the main
 * looper and reads one text view from each list child on screen, so only laid-out rows count.
 * Results are compared with a direct post to the same endpoint. Tests also check that the list's
 * count still matches its adapter after rows are removed and refilled.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A tall screen lets the header and all five rows be laid out, so rows sees every ad.
 */
@Config(qualifiers = "h1000dp")
public class DianbaActivityTest extends ServerTest {

    private DianbaActivity open() throws Exception {
        login(1);
        DianbaActivity activity = Robolectric.buildActivity(DianbaActivity.class).setup().get();
        waitUntil(() -> rows(activity, R.id.tv_content).size() == 5);
        return activity;
    }

    private static ListView list(DianbaActivity activity) {
        // The inner ListView holds both the header and the ad rows.
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    /** Runs the looper (and so its frames) and returns the texts of that view in the rows on screen. */
    private static List<String> rows(DianbaActivity activity, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = list(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Children without the wanted view, such as the header, are skipped.
            TextView text = lv.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of ad n, which is row n of the list after its header. */
    private static Intent clickAd(DianbaActivity activity, int adId) throws Exception {
        // Position n is ad n only because the header takes position 0.
        list(activity).performItemClick(null, adId, adId);
        // Either outcome arrives asynchronously; when only the popup appears, the Intent returned
        // is null.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || popup() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTurningBannerAndTheServersAds() throws Exception {
        DianbaActivity activity = open();
        ConvenientBanner<?> banner = (ConvenientBanner<?>) activity.findViewById(R.id.convenientBanner);
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // Advancing the clock 3000 ms turns the banner from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(post("point/ads.action", "userId", "1").getJSONArray("data").length(),
                rows(activity, R.id.tv_content).size());
    }

    @Test
    public void listShowsEachAdOfTheServerInItsOrder() throws Exception {
        DianbaActivity activity = open();
        JSONArray ads = post("point/ads.action", "userId", "1").getJSONArray("data");
        List<String> names = new ArrayList<>();
        List<String> topics = new ArrayList<>();
        List<String> times = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            names.add(ad.getString("adversitingName"));
            topics.add(ad.getString("topic"));
            times.add(ad.getString("time"));
        }
        assertEquals(names, rows(activity, R.id.tv_advertiser));
        assertEquals(topics, rows(activity, R.id.tv_content));
        assertEquals(times, rows(activity, R.id.tv_time));
    }

    @Test
    public void rowOpensTheAdScreenOfItsTypeOrTheNoRedPacketPopup() throws Exception {
        DianbaActivity activity = open();
        // Ad 1 opens the video screen with code "1"; ad 4 opens the interactive screen with code
        // "0".
        Intent video = clickAd(activity, 1);
        assertEquals(AdInterActVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("id"));
        assertEquals("1", video.getStringExtra("code"));
        Intent quiz = clickAd(activity, 4);
        assertEquals(AdInteractActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("4", quiz.getStringExtra("id"));
        assertEquals("0", quiz.getStringExtra("code"));
        // Ad 5 starts nothing and shows the no-red-packet popup.
        assertNull(clickAd(activity, 5));
        assertTrue(popup().isShowing());
    }

    /** ListView throws "The content of the adapter has changed" at its next layout when these differ. */
    private static void assertListKnowsItsAdapter(DianbaActivity activity) {
        assertEquals(list(activity).getAdapter().getCount(), list(activity).getCount());
    }

    private static PullToRefreshListView pullDown(DianbaActivity activity) {
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.listview);
        // Every event uses the same time t. The finger goes down at y=10 and moves in 20 px steps
        // to 1000, far past the pull distance, so lifting it starts a refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1000; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(pull.isRefreshing());
        return pull;
    }

    @Test
    public void closingNoRedPacketDropsTheRowAndPullingDownRefillsTheList() throws Exception {
        DianbaActivity activity = open();
        // Index 2 of the rows on screen is ad 3, the one about to be tapped.
        String claimed = rows(activity, R.id.tv_content).get(2);
        assertNull(clickAd(activity, 3));
        popup().getContentView().findViewById(R.id.iv_noredbag_close).performClick();
        assertFalse(popup().isShowing());
        // Closing the popup removes that row: four remain, without the claimed one.
        assertListKnowsItsAdapter(activity);
        List<String> shown = rows(activity, R.id.tv_content);
        assertEquals(4, shown.size());
        assertFalse(shown.contains(claimed));

        PullToRefreshListView pull = pullDown(activity);
        // Counts are checked at each stage, because a mismatch would throw at the next layout.
        assertListKnowsItsAdapter(activity);
        waitUntil(() -> rows(activity, R.id.tv_content).size() == 5);
        assertListKnowsItsAdapter(activity);
        // The refresh fetches all five again, including the claimed ad, and the spinner stops.
        assertTrue(rows(activity, R.id.tv_content).contains(claimed));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aRefreshTheServerRefusesStopsSpinning() throws Exception {
        // Stores a user that has only id 99 instead of logging in, so the list's requests are ones
        // the server turns down.
        MyUtils.saveBeanByFastJson(RuntimeEnvironment.getApplication(), "user", new Gson().fromJson("{\"id\":99}", User.class));
        PullToRefreshListView pull = pullDown(Robolectric.buildActivity(DianbaActivity.class).setup().get());
        // The spinner must stop even when the refresh fails.
        waitUntil(() -> !pull.isRefreshing());
    }
}

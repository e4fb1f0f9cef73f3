/*
 * Robolectric tests of the news screen, which holds a company list and a personal message list,
 * each with its own dot view, and of the screens a tapped item opens. Tests log in, build
 * NewsActivity and poll until a dot or a list adapter appears. They then tap items and check both
 * the started intent and, through post(), that the server's list reports type 0. Two more tests
 * check that recreating the activity leaves one child in the fragment container and that a volume
 * key does not finish the screen.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsActivityTest extends ServerTest {

    /**
     * Builds a fresh row view through the adapter with no recycled view. The text therefore comes
     * from what getView binds for that position, and the list does not need to be laid out.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the news screen and returns it only once the company dot is visible.
     */
    private static NewsActivity newsWithCompanyDot() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitUntil(() -> news.findViewById(R.id.view_company).getVisibility() == View.VISIBLE);
        return news;
    }

    @Test
    public void companyNewsDotStaysUntilAnItemIsRead() throws Exception {
        login(1);
        // This first instance is thrown away. Opening the screen again checks that the dot still
        // shows after a visit that read nothing.
        newsWithCompanyDot();
        NewsActivity news = newsWithCompanyDot();
        final ListView list = (ListView) news.findViewById(R.id.lv_companyinfomationfragment);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("五一活动公告", row(list, 0, R.id.tv_itemcompanyinfo_title));
        // performItemClick with a null view calls the item click listener directly, here with
        // position and id 1, the second company item.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(news).getNextStartedActivity();
        assertEquals(CompanyNewsActivity.class.getName(), started.getComponent().getClassName());
        final CompanyNewsActivity item = Robolectric.buildActivity(CompanyNewsActivity.class, started).setup().get();
        waitUntil(() -> text(item, R.id.tv_news_title).equals("小课堂上新"));
        assertEquals("2024-04-18", text(item, R.id.tv_news_time));
        assertEquals("小课堂新增三节教程视频。", text(item, R.id.tv_news_content));
        // After one company item has been read, the company endpoint must report type 0.
        assertEquals("0", post("newsstand/selectCompanies.action").getString("type"));
    }

    @Test
    public void personalMessagesShowWithRedDotAndOpenTheUpgrade() throws Exception {
        login(1);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        final View dot = news.findViewById(R.id.view_person);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        news.findViewById(R.id.rl_person_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final ListView list = (ListView) news.findViewById(R.id.lv_personinfomationfragment);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second personal message, the grade upgrade notice.
        assertEquals("恭喜您成为粉钻代理商", row(list, 1, R.id.tv_itemnews_content));
        assertEquals("0", post("newsstand/selectPersonal.action", "userId", "1").getString("type"));
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(news).getNextStartedActivity();
        assertEquals(UpSuccessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("rank"));
        // The second tap comes with no looper idle after the first.
        list.performItemClick(null, 1, 1); // again, while that tap's refresh is still on its way
        // The second tap must also start a screen whose rank extra is 1.
        assertEquals("1", shadowOf(news).getNextStartedActivity().getStringExtra("rank"));
    }

    @Test
    public void rotatedNewsShowsTheCompanyListOnce() throws Exception {
        login(1);
        // recreate() destroys and rebuilds the activity, as a rotation does. A single child in
        // fl_main_container shows that the company list was not added a second time on top of the
        // restored one.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) news.findViewById(R.id.fl_main_container)).getChildCount());
    }

    @Test
    public void volumeKeyLeavesTheNewsOpen() throws Exception {
        login(1);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // onKeyDown is called directly with volume-up. Only the finishing flag is checked, not the
        // returned value.
        news.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(news.isFinishing());
    }
}

/*
 * Robolectric tests for the picture and video ad screens, run against the test server from
 * ServerTest. Each test opens a screen with an ad id and code and drains the main looper until the
 * server's answer fills the views. It then forces a layout so the ListView builds its rows, and
 * checks the rows and the screen started next. Other tests leave a screen before its answer
 * arrives, or follow the player held in ydUdApplication's VideoPlaying field.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.ydUdApplication;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdInteractActivitiesTest extends ServerTest {

    /**
     * Both extras are strings; the tests pass id 1 with code 1 for the video ad and id 4 with code
     * 0 for the picture ad.
     */
    private static Intent ad(Class<?> screen, String adId, String code) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", adId).putExtra("code", code);
    }

    private static void layOut(View view) {
        // forceLayout makes measure run again after the rows have arrived. The fixed 480 by 4000
        // area lets the list create views for the rows that fit, so getChildCount counts them.
        view.forceLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    @Test
    public void videoAdShowsItsContentsWithThePlayerAndLeadsToTheRedPacket() throws Exception {
        AdInterActVideoActivity activity = Robolectric.buildActivity(AdInterActVideoActivity.class,
                ad(AdInterActVideoActivity.class, "1", "1")).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // The name appears only after the server's answer, so this check also serves as the wait
        // for the data.
        waitUntil(() -> "好味烘焙坊".equals(name.getText().toString()));
        ListView list = (ListView) activity.findViewById(R.id.lv_listview);
        layOut(list);
        assertEquals(2, list.getChildCount());
        JCVideoPlayerStandard player = list.getChildAt(0).findViewById(R.id.videoplayer);
        assertEquals(Internet.BASE_URL + "video/ad1.mp4", player.url);
        assertEquals("好味烘焙坊五一新品，全场八折。", ((TextView) list.getChildAt(1)
                .findViewById(R.id.tv_itemadvertising_content)).getText().toString());

        activity.findViewById(R.id.iv_adinteractvideo_startredbag).performClick();
        // The red packet screen gets the same ad id, and the ad screen finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedbagActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureAdShowsItsContentsAndLeadsToTheQuiz() throws Exception {
        AdInteractActivity activity = Robolectric.buildActivity(AdInteractActivity.class,
                ad(AdInteractActivity.class, "4", "0")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_advertising);
        waitUntil(() -> list.getAdapter() != null);
        layOut(list);
        assertEquals(2, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_itemadvertising_image).getVisibility());
        assertEquals("每周六下午，好味烘焙坊免费烘焙课堂。", ((TextView) list.getChildAt(1)
                .findViewById(R.id.tv_itemadvertising_content)).getText().toString());
        assertEquals("好味烘焙坊", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.iv_adinteract_startanswer).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerQuesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));
        assertEquals(1, next.getIntExtra("num", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingThePictureAdBeforeItArrives() throws Exception {
        // Passes if the late answer, delivered after destroy, raises nothing during the wait.
        leaveBeforeTheAnswer(AdInteractActivity.class, ad(AdInteractActivity.class, "1", "1"));
    }

    @Test
    public void leavingTheVideoAdBeforeItArrives() throws Exception {
        leaveBeforeTheAnswer(AdInterActVideoActivity.class, ad(AdInterActVideoActivity.class, "1", "1"));
    }

    /** Shows the video ad, lets its list settle and returns the list. */
    private static ListView settledVideoAd(ActivityController<AdInterActVideoActivity> controller) throws Exception {
        ListView list = (ListView) controller.setup().get().findViewById(R.id.lv_listview);
        waitUntil(() -> list.getAdapter() != null);
        layOut(list);
        // Reports an idle scroll state to the list's listener, as if a fling had just ended; the
        // next test expects the first row's player to be playing after this.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return list;
    }

    @Test
    public void theWholeVideoOnTopPlaysOnceTheListSettles() throws Exception {
        ListView list = settledVideoAd(Robolectric.buildActivity(AdInterActVideoActivity.class,
                ad(AdInterActVideoActivity.class, "1", "1")));
        // assertSame checks identity: the application must hold the very player view from the
        // first row.
        assertSame(list.getChildAt(0).findViewById(R.id.videoplayer), ydUdApplication.application.VideoPlaying);
    }

    @Test
    public void leavingTheVideoAdReleasesItsPlayingVideo() throws Exception {
        ActivityController<AdInterActVideoActivity> controller = Robolectric.buildActivity(
                AdInterActVideoActivity.class, ad(AdInterActVideoActivity.class, "1", "1"));
        settledVideoAd(controller);
        controller.pause().stop().destroy();
        // Destroying the screen has to clear the application's reference, so no destroyed player
        // is still held.
        assertNull(ydUdApplication.application.VideoPlaying);
    }
}

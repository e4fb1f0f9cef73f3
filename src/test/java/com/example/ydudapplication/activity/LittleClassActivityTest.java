/*
 * Loads LittleClassActivity and checks the tutorial video list: three rows, with row 1 showing its
 * title, its date and a video URL built on Internet.BASE_URL. The second test lays the list out
 * and reports an idle scroll state. The player in the first visible row must then be the one the
 * application holds as VideoPlaying.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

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

public class LittleClassActivityTest extends ServerTest {

    @Test
    public void listsTheTutorialVideos() throws Exception {
        LittleClassActivity activity = Robolectric.buildActivity(LittleClassActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_littleclass_videolist);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is built from the adapter without a convertView; its time text carries a trailing
        // ↑ exactly as asserted below.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("点吧看广告领红包", ((TextView) row.findViewById(R.id.tv_com_name)).getText().toString());
        assertEquals("2024-04-12↑", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(Internet.BASE_URL + "video/class2.mp4", ((JCVideoPlayerStandard) row.findViewById(R.id.videoplayer)).url);
    }

    @Test
    public void theWholeVideoOnTopPlaysOnceTheListSettles() throws Exception {
        LittleClassActivity activity = Robolectric.buildActivity(LittleClassActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_littleclass_videolist);
        waitUntil(() -> list.getAdapter() != null);
        // A fixed size of 480 by 4000 gives the list something to lay children out in; without
        // measure and layout, getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The list's own scroll listener is called with SCROLL_STATE_IDLE, as a finished scroll
        // would do.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // assertSame requires the exact player view of the first child, not just any player, to be
        // the one stored on the application.
        assertSame(list.getChildAt(0).findViewById(R.id.videoplayer), ydUdApplication.application.VideoPlaying);
    }
}

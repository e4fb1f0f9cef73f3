package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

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
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("点吧看广告领红包", ((TextView) row.findViewById(R.id.tv_com_name)).getText().toString());
        assertEquals("2024-04-12↑", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(Internet.BASE_URL + "video/class2.mp4", ((JCVideoPlayerStandard) row.findViewById(R.id.videoplayer)).url);
    }
}

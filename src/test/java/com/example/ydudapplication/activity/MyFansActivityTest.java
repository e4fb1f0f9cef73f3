/*
 * Opens MyFansActivity for user 2 and checks the title, the three fan counts once they load, and
 * that only the first group shows its new mark.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyFansActivityTest extends ServerTest {

    private static String text(MyFansActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsCountsAndNewMarks() throws Exception {
        login(2);
        ActivityController<MyFansActivity> controller =
                Robolectric.buildActivity(MyFansActivity.class, new Intent().putExtra("from", "")).setup();
        MyFansActivity fans = controller.get();
        // The three counts arrive together and are polled as one condition; an empty group shows
        // 0, not a blank.
        waitUntil(() -> "5".equals(text(fans, R.id.tv_zj_fansnum)) && "0".equals(text(fans, R.id.tv_xfs_fansnum))
                && "2".equals(text(fans, R.id.tv_dgz_fansnum)));
        assertEquals("我的粉丝团", text(fans, R.id.tv_title));
        assertEquals(View.VISIBLE, fans.findViewById(R.id.iv_point1).getVisibility());
        assertEquals(View.GONE, fans.findViewById(R.id.iv_point2).getVisibility());
        assertEquals(View.GONE, fans.findViewById(R.id.iv_point3).getVisibility());
        // Destroys the activity through its controller once the checks are done.
        controller.destroy();
    }
}

/*
 * Checks HappyGameActivity for logged-in user 1: the ranking list fills with five rows, the user's
 * own score and rank show in the window, and the start button opens DownLoadActivity.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HappyGameActivityTest extends ServerTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRankingAndMyRankAndSendsToDownload() throws Exception {
        login(1);
        HappyGameActivity game = Robolectric.buildActivity(HappyGameActivity.class).setup().get();
        final ListView list = (ListView) game.findViewById(R.id.lv_ranking);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        // Row 0 is built straight from the adapter instead of taken from a laid-out child, so the
        // list never needs measuring.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("快乐小鱼", text(first, R.id.tv_itemhappygame_nickname));
        assertEquals("1200", text(first, R.id.tv_itemhappygame_score));
        assertEquals("1", text(first, R.id.tv_itemhappygame_rank));
        // The user's own score and rank are read from the decor view, which the text helper
        // accepts because it takes any View.
        View me = game.getWindow().getDecorView();
        assertEquals("860", text(me, R.id.tv_score));
        assertEquals("3", text(me, R.id.paiming));
        game.findViewById(R.id.btn_start).performClick();
        // The looper is idled after the click so the start of DownLoadActivity is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownLoadActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}

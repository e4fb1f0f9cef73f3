/*
 * Drives the ad quiz screens under Robolectric against the server from ServerTest. A quiz opens
 * from an Intent carrying the question number and the ad id, then waits until the first option's
 * text has arrived. Choosing an option and pressing next either finishes the screen and starts the
 * following one, or shows a dialog. Every helper click is followed by idling the main looper so
 * the next click is accepted. AnswerQuesBActivity is built without extras and checked the same
 * way.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AnswerQuesActivityTest extends ServerTest {

    @Before
    public void playableSounds() {
        // Gives every MediaPlayer data source a default MediaInfo, so the shadow player can
        // prepare the sounds the quiz plays instead of rejecting an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static AnswerQuesActivity open(Intent intent) throws Exception {
        AnswerQuesActivity a = Robolectric.buildActivity(AnswerQuesActivity.class, intent).setup().get();
        // The question loads asynchronously; option A's text becoming non-empty marks that the
        // screen has been filled in.
        waitUntil(() -> text(a, R.id.tv_a).length() > 0);
        return a;
    }

    private static Intent quiz(String adId) {
        // num 1 asks for the first question; id picks whose ad quiz the server returns.
        return new Intent(RuntimeEnvironment.getApplication(), AnswerQuesActivity.class).putExtra("num", 1).putExtra("id", adId);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ButterKnife's clicks are debounced until the main looper runs again.
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the Intent the activity started after finishing, or null if it started none.
     */
    private static Intent next(Activity a, int option) throws Exception {
        click(a, option);
        click(a, R.id.iv_answerques_nextitem);
        // Checking the answer and moving on may happen asynchronously, so the started Intent is
        // read only once the screen is finishing.
        waitUntil(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void rightAnswersLeadToTheRedPacket() throws Exception {
        AnswerQuesActivity first = open(quiz("2"));
        assertEquals("1、 绿源果蔬满多少元免配送费？", text(first, R.id.tv_q));
        assertEquals("50元", text(first, R.id.tv_b));
        // Option B is the right answer to the first question, so the Intent for the second
        // question carries num 2.
        Intent second = next(first, R.id.ll_answerques_b);
        assertEquals(2, second.getIntExtra("num", 0));
        AnswerQuesActivity last = open(second);
        assertEquals("产地直供", text(last, R.id.tv_c));
        // On the last question the next button shows the commit drawable instead of the next-item
        // one.
        assertEquals(R.drawable.commit, shadowOf(((ImageView) last.findViewById(R.id.iv_answerques_nextitem))
                .getDrawable()).getCreatedFromResId());
        Intent redbag = next(last, R.id.ll_answerques_c);
        assertEquals(RedbagActivity.class.getName(), redbag.getComponent().getClassName());
        assertEquals("2", redbag.getStringExtra("id"));
        // The B variant, built with no extras, leads straight to the red packet screen when option
        // A is chosen.
        AnswerQuesBActivity demo = Robolectric.buildActivity(AnswerQuesBActivity.class).setup().get();
        assertEquals(RedbagActivity.class.getName(), next(demo, R.id.ll_answerques_a).getComponent().getClassName());
    }

    @Test
    public void wrongAnswerShowsFailureAndDoesNotLeadOn() throws Exception {
        AnswerQuesActivity a = open(quiz("4"));
        // D and then A are both wrong; the dialog shows the retry message and A's error checkbox
        // becomes checked.
        click(a, R.id.ll_answerques_d);
        click(a, R.id.ll_answerques_a);
        assertEquals("没有答对哦~继续开动脑筋找出正确答案吧！", dialogMessage());
        assertTrue(((CheckBox) a.findViewById(R.id.cb_answerques_aerror)).isChecked());
        // Pressing next before the right answer is found only shows a prompt dialog.
        click(a, R.id.iv_answerques_nextitem);
        assertEquals("您还没有找出正确答案，请先找出正确答案吧！", dialogMessage());
        AnswerQuesBActivity b = Robolectric.buildActivity(AnswerQuesBActivity.class).setup().get();
        click(b, R.id.ll_answerques_c);
        assertEquals("没有答对哦~继续开动脑筋找出正确答案吧！", dialogMessage());
        click(b, R.id.iv_answerques_nextitem);
        assertEquals("您还没有找出正确答案，请先找出正确答案吧！", dialogMessage());
        // Neither screen started anything, because no right answer was ever chosen.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}

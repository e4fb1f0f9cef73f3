/*
 * Exercises the help screens. The hot-question grid and the server-loaded list of other questions
 * both open QuestionAnswerActivity with a question id. A question with a screenshot is submitted
 * through XiaoyouCommitActivity. clickItem fires an item click straight on the AdapterView with no
 * child view and returns the Intent it started. submitted reads what the server stored by
 * reflection.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import udian.UdianServer;

public class CustomerServiceActivityTest extends ServerTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent clickItem(Activity activity, int gridId, int position) {
        ((AdapterView<?>) activity.findViewById(gridId)).performItemClick(null, position, position);
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    // the stand-in server keeps submitted questions only in its in-memory data
    private static JsonArray submitted() throws Exception {
        Field db = UdianServer.class.getDeclaredField("db");
        db.setAccessible(true);
        // Relies on the server keeping a private field named db that holds a "submitted" array.
        return ((JsonObject) db.get(server)).getAsJsonArray("submitted");
    }

    @Test
    public void hotQuestionShowsItsAnswer() throws Exception {
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The hot question at position 1 carries id "2".
        Intent started = clickItem(service, R.id.gv_hotq, 1);
        assertEquals("2", started.getStringExtra("id"));
        final QuestionAnswerActivity answer = Robolectric.buildActivity(QuestionAnswerActivity.class, started).setup().get();
        // The answer arrives asynchronously, so the test waits for the question text before
        // checking the answer.
        waitUntil(() -> text(answer, R.id.tv_question).equals("为什么要升级代理商"));
        assertEquals("代理商可获得粉丝看广告带来的收入，等级越高收入比例越高。", text(answer, R.id.tv_answer));
        // Position 5 of the grid opens the full question list instead of an answer.
        assertEquals(OtherQuestionActivity.class.getName(), clickItem(service, R.id.gv_hotq, 5).getComponent().getClassName());
    }

    @Test
    public void otherQuestionsListOpensTheAnswer() throws Exception {
        OtherQuestionActivity other = Robolectric.buildActivity(OtherQuestionActivity.class).setup().get();
        final ListView list = (ListView) other.findViewById(R.id.lv_otherquestion);
        // The adapter is set only once the server's list has arrived.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so its text can be read off
        // screen.
        assertEquals("提现多久到账", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_itemotherquestion_question)).getText().toString());
        Intent started = clickItem(other, R.id.lv_otherquestion, 1);
        assertEquals(QuestionAnswerActivity.class.getName(), started.getComponent().getClassName());
        // The item at position 1 carries id "7".
        assertEquals("7", started.getStringExtra("id"));
    }

    @Test
    public void questionWithScreenshotIsSubmittedAndEmptyOneRefused() throws Exception {
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        service.findViewById(R.id.rl_customerservice_commitq).performClick();
        // Processes the click on the commit entry before the grid item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = clickItem(service, R.id.gv_commitq, 1);
        XiaoyouCommitActivity commit = Robolectric.buildActivity(XiaoyouCommitActivity.class, started).setup().get();
        ((EditText) commit.findViewById(R.id.et_phone)).setText("13800000009");
        commit.findViewById(R.id.recycler_view_question).performClick();
        // Tapping the screenshot area launches a picker for a result with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadowOf(commit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(commit.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 8×8 PNG so the picked file Uri points to an image that can be decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(commit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Even with a phone number and a screenshot, an empty question text is refused.
        commit.findViewById(R.id.tv_commit).performClick();
        waitForToast("请输入问题");
        ((EditText) commit.findViewById(R.id.editText)).setText("广告怎么投放");
        commit.findViewById(R.id.tv_commit).performClick();
        waitForToast("提交成功");
        assertTrue(commit.isFinishing());
        // Exactly one submission is stored, carrying type "2" for the category picked at position
        // 1, the question text and one screenshot.
        assertEquals(1, submitted().size());
        JsonObject stored = submitted().get(0).getAsJsonObject();
        assertEquals("2", stored.get("type").getAsString());
        assertEquals("广告怎么投放", stored.get("question").getAsString());
        assertEquals(1, stored.get("screenshots").getAsInt());
    }
}

/*
 * Edits user 2's profile end to end, starting from the Me tab of HomeActivity and moving into
 * MyInformationActivity. An industry is picked in IndustryActivity and its result is handed back
 * by hand, then name, sex and age are saved. The checks cover the stored user and the industry on
 * the server. They also cover the Me tab, whose view the tab switch rebuilt, which must show the
 * new name and age.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MyInformationActivityTest extends ServerTest {

    @Test
    public void editedInfoIsSavedStoredAndShownOnMe() throws Exception {
        login(2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("id", "2")).setup().get();
        // Switching tabs destroys the Me tab's view, which must still hear the refresh afterwards.
        for (int tab : new int[]{R.id.settings, R.id.iv_me}) {
            home.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.findViewById(R.id.iv_edit).performClick();
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("教育", ((TextView) info.findViewById(R.id.tv_industry)).getText().toString());
        info.findViewById(R.id.rl_industry).performClick();
        // The industry screen is started for a result, so its intent is taken from the for-result
        // queue.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        IndustryActivity industry = Robolectric.buildActivity(IndustryActivity.class, pick.intent).setup().get();
        ((ListView) industry.findViewById(R.id.lv_industry)).performItemClick(null, 3, 3);
        industry.findViewById(R.id.tv_title_right).performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are delivered to info by hand.
        shadowOf(info).receiveResult(pick.intent, shadowOf(industry).getResultCode(), shadowOf(industry).getResultIntent());
        assertEquals("医疗", ((TextView) info.findViewById(R.id.tv_industry)).getText().toString());
        ((EditText) info.findViewById(R.id.et_name)).setText("李大红");
        ((RadioButton) info.findViewById(R.id.rb_man)).setChecked(true);
        ((EditText) info.findViewById(R.id.et_age)).setText("25");
        info.findViewById(R.id.btn_save).performClick();
        waitUntil(info::isFinishing);
        User user = storedUser();
        assertEquals("李大红", user.getUserName());
        assertEquals("男", user.getSex());
        assertEquals("25", user.getAge());
        assertEquals("医疗", post("Join/selectMoney.action", "userId", "2").getJSONObject("data").getString("industry"));
        // Read from home after info has finished, so the Me tab rebuilt by the tab switch must
        // show the saved values.
        assertEquals("李大红", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
        // The age shows with 岁 appended.
        assertEquals("25岁", ((TextView) home.findViewById(R.id.tv_age)).getText().toString());
    }
}

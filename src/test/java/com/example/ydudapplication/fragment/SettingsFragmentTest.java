/*
 * Robolectric test that the settings tab of HomeActivity, chosen by the id extra "1", starts the
 * pay-password screen and the login-password screen from its two rows. It does no login first.
 */
package com.example.ydudapplication.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.activity.HomeActivity;
import com.example.ydudapplication.activity.ModificationPwdActivity;
import com.example.ydudapplication.activity.PayPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsFragmentTest extends ServerTest {

    @Test
    public void settingsTabOpensPayPasswordAndLoginPasswordScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("id", "1")).setup().get();
        home.findViewById(R.id.tv_settings_paypwd).performClick();
        assertEquals(PayPasswordActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity has already removed the first intent, and idling runs what the
        // first click queued, so the second assertion sees only the intent from the second row.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_settings_modifypwd).performClick();
        assertEquals(ModificationPwdActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

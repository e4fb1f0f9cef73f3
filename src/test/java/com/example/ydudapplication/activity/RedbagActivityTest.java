/*
 * Robolectric tests of claiming an ad's red packet. claim() starts RedbagActivity with the ad id
 * as the id extra, taps the claim button, waits for the screen to finish and returns the intent it
 * started, or null when it started none. balance() reads account 1's money from the server, so
 * each test checks the stored total after its claims.
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.bean.RedBagBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class RedbagActivityTest extends ServerTest {

    @Before
    public void playableSounds() {
        // Gives every data source a default MediaInfo, so ShadowMediaPlayer accepts any sound the
        // screen plays instead of rejecting an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static Intent claim(String adId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedbagActivity.class).putExtra("id", adId);
        RedbagActivity activity = Robolectric.buildActivity(RedbagActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_getmoney).performClick();
        waitUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static double balance() throws Exception {
        return post("Join/selectMoney.action", "userId", "1").getJSONObject("data").getDouble("money");
    }

    @Test
    public void claimOpensTheAmountAndAddsToTheBalance() throws Exception {
        login(1);
        Intent money = claim("1");
        assertEquals(RedbagMoneyActivity.class.getName(), money.getComponent().getClassName());
        RedBagBean bean = (RedBagBean) money.getSerializableExtra("redbagBean");
        assertEquals(1.88, bean.getMoney(), 0.001);
        assertEquals("好味烘焙坊", bean.getAdvertisingName());
        // 12888.50 plus the 1.88 just claimed gives 12890.38.
        assertEquals(12890.38, balance(), 0.001);
    }

    @Test
    public void secondClaimOfTheSameAdIsRefused() throws Exception {
        login(1);
        claim("2");
        ShadowToast.reset();
        // The repeated claim still finishes the screen but starts nothing, so claim() returns
        // null. The toast was reset just before, so only this refusal counts.
        assertNull(claim("2"));
        assertEquals("您已经领取过该红包了", ShadowToast.getTextOfLatestToast());
        // Even after point/delectGetRed.action for ad 2, a third claim must still start nothing.
        post("point/delectGetRed.action", "userId", "1", "adIds", "2");
        assertNull(claim("2"));
        // Only the first claim of ad 2 was paid: 12891.0 minus 12888.50 is 2.50, a single payout.
        assertEquals(12891.0, balance(), 0.001);
    }
}

/*
 * Robolectric tests of the me tab inside HomeActivity and of its EventBus registration. The test
 * class subscribes itself to EventBus to collect SubscriberExceptionEvents, so a subscriber that
 * throws on a posted event is caught even though EventBus does not rethrow it. The lifecycle tests
 * destroy the home activity, then check that the me fragment neither fails on a later event nor
 * stays registered.
 */
package com.example.ydudapplication.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class MeFragmentTest extends ServerTest {

    /**
     * Filled only while this test object is registered on the bus. It holds each subscriber whose
     * handler threw.
     */
    private final List<Object> failedSubscribers = new ArrayList<>();

    private ActivityController<HomeActivity> meTab() {
        // The id extra "2" opens HomeActivity on the me tab. The other test uses "1", the settings
        // tab.
        return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("id", "2")).setup();
    }

    @Test
    public void meTabShowsTheStoredUser() throws Exception {
        login(1);
        HomeActivity home = meTab().get();
        assertEquals("张小明", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("28岁", ((TextView) home.findViewById(R.id.tv_age)).getText().toString());
        assertEquals(R.drawable.xingbienan,
                shadowOf(((ImageView) home.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_jewel).getVisibility());
    }

    // EventBus swallows a subscriber's exception and posts it as a SubscriberExceptionEvent.
    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        // causingSubscriber is the object whose handler threw, which the test compares with the
        // captured fragment.
        failedSubscribers.add(event.causingSubscriber);
    }

    @Test
    public void fansEventAfterLeavingTheMeTabRaisesNothing() throws Exception {
        login(1);
        ActivityController<HomeActivity> home = meTab();
        // The fragment is captured before destroy so it can be compared afterwards.
        Fragment me = home.get().getSupportFragmentManager().findFragmentById(R.id.fl_main);
        home.pause().stop().destroy();
        EventBus.getDefault().register(this);
        // A String event reaches any subscriber method taking a String. This test registers first
        // so that an exception from one of them is recorded.
        EventBus.getDefault().post("drf");
        EventBus.getDefault().unregister(this);
        // The instanceof check keeps the next assertion from passing because the lookup found some
        // other fragment.
        assertTrue(me instanceof MeFragment);
        assertFalse(failedSubscribers.contains(me));
    }

    @Test
    public void homeOpenedOnSettingsLeavesTheMeTabOffTheBus() throws Exception {
        login(1);
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("id", "1")).setup();
        // ReflectionHelpers throws if HomeActivity has no field of this name, so a renamed field
        // fails the test instead of giving null.
        Object me = ReflectionHelpers.getField(home.get(), "mMeFragment");
        home.pause().stop().destroy();
        // isRegistered is false both when the fragment never registered and when it unregistered,
        // so either case passes.
        assertFalse(EventBus.getDefault().isRegistered(me));
    }
}

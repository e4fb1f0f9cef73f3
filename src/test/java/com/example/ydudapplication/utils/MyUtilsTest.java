/*
 * Tests of MyUtils: the phone-number check, and saving a bean and reading it back through the
 * FastJson helpers with the application context.
 */
package com.example.ydudapplication.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.bean.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyUtilsTest extends ServerTest {

    @Test
    public void isPhoneWantsElevenDigitsStartingWithOne() {
        // Eleven digits starting with 1 pass. Ten digits, or a leading 2, fail.
        assertTrue(MyUtils.isPhone("13800000001"));
        assertFalse(MyUtils.isPhone("1380000000"));
        assertFalse(MyUtils.isPhone("23800000001"));
    }

    @Test
    public void savedBeanReadsBackWithTheSameFields() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Nothing is stored under the user key at the start, so reading gives null.
        assertNull(MyUtils.getBeanByFastJson(app, "user", User.class));
        String json = post("Join/selectMoney.action", "userId", "1").getJSONObject("data").toString();
        MyUtils.saveBeanByFastJson(app, "user", new Gson().fromJson(json, User.class));
        User back = MyUtils.getBeanByFastJson(app, "user", User.class);
        // Comparing the Gson output of a fresh parse with that of the read-back bean checks that
        // every field survives the round trip, without relying on User.equals.
        assertEquals(new Gson().toJson(new Gson().fromJson(json, User.class)), new Gson().toJson(back));
        assertEquals("张小明", back.getUserName());
    }
}

package com.example.ydudapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import udian.UdianServer;

/** Runs the app under Robolectric against the stand-in server, started once in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static final UdianServer server = UdianServer.start(0);

    static {
        // Read by Internet when it is first loaded, after this.
        System.setProperty("udian.server", server.root());
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** Lets ButterKnife re-enable clicks (it does so on the main looper) before the next test. */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the server as the app would and returns its JSON answer. */
    protected static JSONObject post(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.root() + "Udian/" + path).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Stores the server's user as logging in does. */
    protected static User login(int id) throws Exception {
        JSONObject data = post("Join/selectMoney.action", "userId", "" + id).getJSONObject("data");
        User user = new Gson().fromJson(data.toString(), User.class);
        MyUtils.saveBeanByFastJson(RuntimeEnvironment.getApplication(), "user", user);
        return user;
    }

    protected static User storedUser() {
        return MyUtils.getBeanByFastJson(RuntimeEnvironment.getApplication(), "user", User.class);
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive there. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen and closes it before the server answers, then lets the answer arrive. */
    protected static void leaveBeforeTheAnswer(Class<? extends Activity> screen, Intent intent) throws Exception {
        synchronized (server) { // the stand-in answers only once the screen is gone
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
        }
        long answered = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > answered);
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}

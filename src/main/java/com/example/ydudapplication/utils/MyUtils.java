/*
 * Static helpers shared by screens: a phone check, objects kept as JSON in private preferences,
 * the first IPv4 address, file to base64, and two server requests. refreshUserAndFinish fetches
 * the user and stores it under the "user" key that getBeanByFastJson reads back. It then notifies
 * listeners through EventBus and closes the screen. Both requests only show a toast on network
 * errors and leave the screen open.
 */
package com.example.ydudapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ydudapplication.Internet;
import com.example.ydudapplication.activity.RedBagRecordActivity;
import com.example.ydudapplication.bean.User;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import okhttp3.Call;

public class MyUtils {
    /**
     * All beans share this one private preferences file; only the key tells them apart, so a
     * reused key overwrites.
     */
    private static final String SP_NAME = "ydud";

    public static boolean isPhone(String phone) {
        // matches requires the whole string to fit, so 13800000000 passes while 23800000000,
        // 1380000000 or a number with spaces fails; phone must not be null.
        return phone.matches("1\\d{10}");
    }

    /**
     * 从SharedPreferences读出以JSON保存的对象，没有时返回null
     */
    public static <T> T getBeanByFastJson(Context context, String key, Class<T> clazz) {
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
        return new Gson().fromJson(json, clazz);
    }

    public static void saveBeanByFastJson(Context context, String key, Object bean) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read already sees the new bean.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(bean)).apply();
    }

    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Takes the first non-loopback address whose raw form is 4 bytes (IPv4) and
                    // skips 16-byte IPv6 ones; if none exists, or on SocketException, the loopback
                    // string below is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static String imageToBase64(String filePath) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            // The whole file is held in one array sized from its length. NO_WRAP gives one line
            // without breaks, and any IOException, such as a missing file, yields null.
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 发送短信验证码：检查手机号，按钮倒计时，提示服务器返回的msg
     */
    public static void sendNote(final Activity activity, TextView button, String phone) {
        if (!isPhone(phone)) {
            Toast.makeText(activity, "输入的手机号有误！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The count-down starts before the request, so the button is disabled while waiting and
        // stays disabled for the full count-down even if the request fails.
        new CountDownTimerUtils(button, 59000, 1000).start();
        OkHttpUtils.post()
                .url(Internet.GETCODE)
                .addParams("phone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyUtils.java:sendNote)" + e.getMessage());
                        Toast.makeText(activity, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyUtils.java:sendNote)" + response);
                        try {
                            // A reply without a string msg field throws JSONException, which is
                            // only printed, so no toast appears.
                            Toast.makeText(activity, new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 重新获取用户（Join/selectMoney.action）并保存，通知各页面刷新，然后关闭当前页
     */
    public static void refreshUserAndFinish(final Activity activity, String userId) {
        OkHttpUtils.post()
                .url(Internet.SELECTPERSON)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyUtils.java:refreshUserAndFinish)" + e.getMessage());
                        Toast.makeText(activity, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyUtils.java:refreshUserAndFinish)" + response);
                        try {
                            // A reply without a data object stops here: nothing is saved and the
                            // screen stays open.
                            JSONObject data = new JSONObject(response).getJSONObject("data");
                            saveBeanByFastJson(activity, "user", new Gson().fromJson(data.toString(), User.class));
                            // The user is saved before the post, so subscribers that read the
                            // stored user already get the new values; finishing comes last.
                            EventBus.getDefault().post("aaa");
                            activity.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Passes both constructors unchanged to the nested class in RedBagRecordActivity; the second
     * one also passes border width and color.
     */
    public static class GlideCircleTransform extends RedBagRecordActivity.GlideCircleTransform {

        public GlideCircleTransform(Context context) {
            super(context);
        }

        public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
            super(context, borderWidth, borderColor);
        }
    }
}

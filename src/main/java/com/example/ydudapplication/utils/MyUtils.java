package com.example.ydudapplication.utils;

import android.content.Context;
import android.util.Base64;

import com.example.ydudapplication.activity.RedBagRecordActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class MyUtils {
    private static final String SP_NAME = "ydud";

    public static boolean isPhone(String phone) {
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
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(bean)).apply();
    }

    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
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
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    public static class GlideCircleTransform extends RedBagRecordActivity.GlideCircleTransform {

        public GlideCircleTransform(Context context) {
            super(context);
        }

        public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
            super(context, borderWidth, borderColor);
        }
    }
}

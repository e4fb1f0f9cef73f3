// Stands in for ShareSDK's PlatformDb. SharedPreferences "sharesdk_stub", String keys: "userId" (openid), "unionid", "userName", "userIcon"; missing ones are filled on first use, tests may write them.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {
    private final SharedPreferences sp;

    PlatformDb(Context context) {
        sp = context.getSharedPreferences("sharesdk_stub", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!sp.contains("userId")) {
            editor.putString("userId", "openid-" + UUID.randomUUID());
        }
        if (!sp.contains("unionid")) {
            editor.putString("unionid", "unionid-" + UUID.randomUUID());
        }
        if (!sp.contains("userName")) {
            editor.putString("userName", "微信用户");
        }
        if (!sp.contains("userIcon")) {
            editor.putString("userIcon", "");
        }
        editor.commit();
    }

    public String getUserId() {
        return sp.getString("userId", null);
    }

    public String getUserIcon() {
        return sp.getString("userIcon", null);
    }

    public String getUserName() {
        return sp.getString("userName", null);
    }

    public String get(String key) {
        return sp.getString(key, null);
    }
}

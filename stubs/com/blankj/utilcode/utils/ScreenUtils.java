// Stands in for utilcode's ScreenUtils: status bar window flags.
package com.blankj.utilcode.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setTransparentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}

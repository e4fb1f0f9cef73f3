/*
 * Keeps one static, mutable list of activities shared across the whole process.
 */
package com.example.ydudapplication.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CloseActivityClass {
    public static List<Activity> activityList = new ArrayList<>();
}

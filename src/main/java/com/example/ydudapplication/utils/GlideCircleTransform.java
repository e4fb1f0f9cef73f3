/*
 * Top-level alias of MyUtils.GlideCircleTransform that forwards only the context constructor.
 */
package com.example.ydudapplication.utils;

import android.content.Context;

public class GlideCircleTransform extends MyUtils.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}

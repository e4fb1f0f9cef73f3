/*
 * Scroller subclass with only a context constructor; all scrolling behavior is inherited.
 */
package com.example.ydudapplication.fragment;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    public FixedSpeedScroller(Context context) {
        super(context);
    }
}

/*
 * Overrides the paint update without calling super, so only underlining is turned off.
 */
package com.example.ydudapplication.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 去掉链接文字的下划线
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

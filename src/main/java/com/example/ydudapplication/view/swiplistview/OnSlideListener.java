/*
 * Defines a callback receiving a view and one of three integer slide-status codes.
 */
package com.example.ydudapplication.view.swiplistview;

import android.view.View;

public interface OnSlideListener {
	int SLIDE_STATUS_OFF = 0, SLIDE_STATUS_START_SCROLL = 1, SLIDE_STATUS_ON = 2;

	public abstract void onSlide(View view, int status);
}

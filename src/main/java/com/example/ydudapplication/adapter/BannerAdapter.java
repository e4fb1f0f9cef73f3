package com.example.ydudapplication.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Reports zero pages. isViewFromObject compares by identity, so a page's key object must be its
 * own view.
 */
public class BannerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

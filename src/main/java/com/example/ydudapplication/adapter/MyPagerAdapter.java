package com.example.ydudapplication.adapter;

/**
 * Adds nothing to BannerAdapter, so it also reports zero pages.
 */
public class MyPagerAdapter extends BannerAdapter {
}

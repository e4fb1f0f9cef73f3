/*
 * Wraps one Advertiser. MyLoveAdapter reads the name and image from it.
 */
package com.example.ydudapplication.bean;

public class MyLove {
    private Advertiser advertising;

    public Advertiser getAdvertising() {
        return advertising;
    }
}

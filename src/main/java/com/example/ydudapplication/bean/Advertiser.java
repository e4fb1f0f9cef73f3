/*
 * Read-only holder of an advertiser's id, name, image path, home and phone. MyLoveAdapter shows
 * the name and loads the image from Internet.BASE_URL plus the image path.
 */
package com.example.ydudapplication.bean;

public class Advertiser {
    private int advertisingId;
    private String advertisingName;
    private String advertisingImg;
    private String advertisingHome;
    private String phone;

    public int getAdvertisingId() {
        return advertisingId;
    }

    public String getAdvertisingName() {
        return advertisingName;
    }

    public String getAdvertisingImg() {
        return advertisingImg;
    }

    public String getAdvertisingHome() {
        return advertisingHome;
    }

    public String getPhone() {
        return phone;
    }
}

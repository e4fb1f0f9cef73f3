/*
 * Serializable red packet data, so it can be passed whole in an Intent or Bundle. isCollect is a
 * String, not a boolean, so callers must compare its text.
 */
package com.example.ydudapplication.bean;

import java.io.Serializable;

public class RedBagBean implements Serializable {
    private double money;
    private String img;
    private String advertisingName;
    private String isCollect;
    private int advertisingId;

    public double getMoney() {
        return money;
    }

    public String getImg() {
        return img;
    }

    public String getAdvertisingName() {
        return advertisingName;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public int getAdvertisingId() {
        return advertisingId;
    }
}

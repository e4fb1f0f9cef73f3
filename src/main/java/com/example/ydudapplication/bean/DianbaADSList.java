/*
 * Read-only list entry holding an advertiser image and name, a time, a topic, a type string and an
 * int adId. It has no setters or constructor that takes values.
 */
package com.example.ydudapplication.bean;

public class DianbaADSList {
    private String adversitingImg;
    private String adversitingName;
    private String time;
    private String topic;
    private String type;
    private int adId;

    public String getAdversitingImg() {
        return adversitingImg;
    }

    public String getAdversitingName() {
        return adversitingName;
    }

    public String getTime() {
        return time;
    }

    public String getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public int getAdId() {
        return adId;
    }
}

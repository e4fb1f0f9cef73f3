/*
 * Read-only red packet record with an int adId and a double amount. The public isCheck flag starts
 * false and is changed through setCheck or directly. It is marked transient, which JSON mappers
 * such as Gson skip by default.
 */
package com.example.ydudapplication.bean;

public class HadRedPacket {
    private int adId;
    private String name;
    private double money;
    private String time;
    private String img;
    public transient boolean isCheck;

    public int getAdId() {
        return adId;
    }

    public String getName() {
        return name;
    }

    public double getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}

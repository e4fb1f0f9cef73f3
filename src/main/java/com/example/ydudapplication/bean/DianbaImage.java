/*
 * Holds a single image path string, read through getAdImg.
 */
package com.example.ydudapplication.bean;

public class DianbaImage {
    private String adImg;

    public String getAdImg() {
        return adImg;
    }
}

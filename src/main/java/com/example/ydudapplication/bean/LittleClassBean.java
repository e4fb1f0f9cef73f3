/*
 * Read-only holder of a video path, a topic for that video, a time string, and a field named a.
 */
package com.example.ydudapplication.bean;

public class LittleClassBean {
    private String video;
    private String a;
    private String videoTopic;
    private String time;

    public String getVideo() {
        return video;
    }

    public String getA() {
        return a;
    }

    public String getVideoTopic() {
        return videoTopic;
    }

    public String getTime() {
        return time;
    }
}

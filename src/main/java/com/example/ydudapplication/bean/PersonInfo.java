/*
 * Message record of state, comment, content and time Strings. NewsLvAdapter shows only content and
 * time.
 */
package com.example.ydudapplication.bean;

public class PersonInfo {
    private String state;
    private String comment;
    private String content;
    private String time;

    public String getState() {
        return state;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}

/*
 * News item with an int id, title, content and time. CompanyInfoLvAdapter shows only the title and
 * time.
 */
package com.example.ydudapplication.bean;

public class News {
    private int id;
    private String title;
    private String content;
    private String time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}

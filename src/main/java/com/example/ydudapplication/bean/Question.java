/*
 * Pairs an int logo with content text. Both are set once by the constructor, since there are no
 * setters.
 */
package com.example.ydudapplication.bean;

public class Question {
    private int logo;
    private String content;

    public Question(int logo, String content) {
        this.logo = logo;
        this.content = content;
    }

    public int getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Question with an int id and its text. OtherquestionLvAdapter shows only the text.
 */
package com.example.ydudapplication.bean;

public class OtherQuestion {
    private int id;
    private String question;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }
}

/*
 * Read-only bill record whose amount is a double and whose other fields are Strings. It is
 * Serializable, so a whole bill can travel in an Intent or Bundle.
 */
package com.example.ydudapplication.bean;

import java.io.Serializable;

public class Bill implements Serializable {
    private String pattern;
    private double money;
    private String date;
    private String state;
    private String from;
    private String topic;
    private String indent;

    public String getPattern() {
        return pattern;
    }

    public double getMoney() {
        return money;
    }

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

    public String getFrom() {
        return from;
    }

    public String getTopic() {
        return topic;
    }

    public String getIndent() {
        return indent;
    }
}

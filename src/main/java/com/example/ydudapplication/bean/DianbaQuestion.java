/*
 * Read-only holder of a topic, four strings named a to d, and an answer string. It has no setters
 * or constructor that takes values.
 */
package com.example.ydudapplication.bean;

public class DianbaQuestion {
    private String topic;
    private String a;
    private String b;
    private String c;
    private String d;
    private String answer;

    public String getTopic() {
        return topic;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getAnswer() {
        return answer;
    }
}

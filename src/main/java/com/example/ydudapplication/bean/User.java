/*
 * Serializable holder for one account, filled by Gson from the server's user JSON and from the
 * copy kept in preferences under the "user" key. Gson matches fields by their names, so renaming a
 * field breaks both the server answers and the saved copies. Most fields have only getters,
 * because Gson reads and writes them directly.
 */
package com.example.ydudapplication.bean;

import java.io.Serializable;

public class User implements Serializable {
    private int id;
    private String agentGrade;
    private String headPortrait;
    private String userName;
    private String sex;
    private String age;
    private String industry;
    /**
     * Balance as a double; the tests compare it with a 0.001 tolerance, e.g. 12888.5 minus a 10000
     * fee leaves 2888.5.
     */
    private double money;
    private String payPassword;
    private String unionid;
    private String zfbAccount;
    private String rcodeURL;

    public int getId() {
        return id;
    }

    public String getAgentGrade() {
        return agentGrade;
    }

    public void setAgentGrade(String agentGrade) {
        this.agentGrade = agentGrade;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public String getIndustry() {
        return industry;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public double getMoney() {
        return money;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getZfbAccount() {
        return zfbAccount;
    }

    public String getRcodeURL() {
        return rcodeURL;
    }
}

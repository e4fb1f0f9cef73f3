/*
 * Holds a total amount, name, image and agentGrade together with the list of bills.
 * RedBagRecordLvAdapter shows the bills, formatting each amount to two decimals.
 */
package com.example.ydudapplication.bean;

import java.util.List;

public class RedBagRecord {
    private String agentGrade;
    private String img;
    private double sumMoney;
    private String name;
    private List<BillsBean> bills;

    public String getAgentGrade() {
        return agentGrade;
    }

    public String getImg() {
        return img;
    }

    public double getSumMoney() {
        return sumMoney;
    }

    public String getName() {
        return name;
    }

    public List<BillsBean> getBills() {
        return bills;
    }

    /**
     * One bill entry: a name, a time String and a double amount.
     */
    public static class BillsBean {
        private String name;
        private double money;
        private String time;

        public String getName() {
            return name;
        }

        public double getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}

/*
 * Holds an id, a day count and the two time strings s_time and e_time, each with a plain getter
 * and setter.
 */
package com.hy.multiapp.master.common.api.bean;

public class NewaMessageConfig {
    private int days;
    /**
     * Neither time string is parsed or checked against the other or against days here.
     */
    private String e_time;
    private int id;
    private String s_time;

    public int getDays() {
        return days;
    }

    public String getE_time() {
        return e_time;
    }

    public int getId() {
        return id;
    }

    public String getS_time() {
        return s_time;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }
}

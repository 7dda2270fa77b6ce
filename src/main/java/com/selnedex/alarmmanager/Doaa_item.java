/*
 * Plain mutable holder written through its setters and read through its getters; both
 * package-visible fields stay null until set.
 */
package com.selnedex.alarmmanager;

/**
 * One doaa row holding its name and its text.
 */
public class Doaa_item {

    String doaaName;
    String doaa;

    public String getDoaaName() {
        return doaaName;
    }

    public void setDoaaName(String doaaName) {
        this.doaaName = doaaName;
    }

    public String getDoaa() {
        return doaa;
    }

    public void setDoaa(String doaa) {
        this.doaa = doaa;
    }
}

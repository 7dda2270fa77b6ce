/*
 * Plain mutable holder for one row, filled through setters and read through getters; id starts at
 * 0 and both strings at null until set, and no setter checks its value.
 */
package com.selnedex.alarmmanager;

/**
 * One hadeeth row: its number, its title and its text.
 */
public class Hadeeth_item {

    int id;
    String Hadeeth_Title;
    String Hadeeth;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHadeeth_Title() {
        return Hadeeth_Title;
    }

    public void setHadeeth_Title(String hadeeth_Title) {
        Hadeeth_Title = hadeeth_Title;
    }

    public String getHadeeth() {
        return Hadeeth;
    }

    public void setHadeeth(String hadeeth) {
        Hadeeth = hadeeth;
    }
}

/*
 * Plain holder pairing a remembrance text with a hadeeth text and an int repeat count, with one
 * getter and one setter per field and no validation.
 */
package com.selnedex.alarmmanager;

public class Azkar_Sebha_Item {

    private String althkr;

    private String hadeeth;

    private  int repeate;

    public String getAlthkr() {
        return althkr;
    }

    public void setAlthkr(String althkr) {
        this.althkr = althkr;
    }

    public String getHadeeth() {
        return hadeeth;
    }

    public void setHadeeth(String hadeeth) {
        this.hadeeth = hadeeth;
    }

    public int getRepeate() {
        return repeate;
    }

    public void setRepeate(int repeate) {
        this.repeate = repeate;
    }
}

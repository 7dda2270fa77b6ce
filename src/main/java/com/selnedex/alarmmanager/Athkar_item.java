/*
 * Plain data holder for one remembrance row: its text and repeat count, as filled in by
 * DBHelper.fetch_Azkar. That method never sets id, so id stays 0.
 */
package com.selnedex.alarmmanager;

public class Athkar_item {

    long id;
    long repeate;
    String athkar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAthkar() {
        return athkar;
    }

    public void setAthkar(String athkar) {
        this.athkar = athkar;
    }

    public long getRepeate() {
        return repeate;
    }

    public void setRepeate(long repeate) {
        this.repeate = repeate;
    }
}

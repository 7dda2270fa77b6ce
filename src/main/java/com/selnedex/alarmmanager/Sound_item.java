/*
 * Plain holder for one track's display name, reciter and duration text, filled by
 * ServiceAudio.fetch and read by Sound_Adapter.
 */
package com.selnedex.alarmmanager;

public class Sound_item {

    /**
     * Package-private fields that stay null until their setters run.
     */
    String sound_name,sound_who,sound_duration;

    public String getSound_name() {
        return sound_name;
    }

    public void setSound_name(String sound_name) {
        this.sound_name = sound_name;
    }

    public String getSound_who() {
        return sound_who;
    }

    public void setSound_who(String sound_who) {
        this.sound_who = sound_who;
    }

    public String getSound_duration() {
        return sound_duration;
    }

    public void setSound_duration(String sound_duration) {
        this.sound_duration = sound_duration;
    }
}

/*
 * Shows a list of Sound_item as rows inflated from item_sounds, one row per item. Each row
 * displays the item's name, reciter and duration. The adapter keeps the list reference it is
 * given, so the item count always follows that list's current size.
 */
package com.selnedex.alarmmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Sound_Adapter extends RecyclerView.Adapter<Sound_Adapter.MyViewHolder> {

    private List<Sound_item> mSoundList;

    public Sound_Adapter(List<Sound_item> soundList) {
        this.mSoundList = soundList;
    }


    @Override
    public Sound_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sounds, parent, false);
        return new Sound_Adapter.MyViewHolder(parentView);

    }


    @Override
    public void onBindViewHolder(Sound_Adapter.MyViewHolder holder, final int position) {

        // position ranges over 0..getItemCount()-1, so get never goes out of bounds.
        final Sound_item sound = mSoundList.get(position);
        holder.mSound.setText(sound.getSound_name());
        holder.mSound_who.setText(sound.getSound_who());
        holder.mSound_duration.setText(sound.getSound_duration());


    }

    @Override
    public int getItemCount() {
        return mSoundList.size();
    }


    /**
     * Looks up the three TextViews once per row view, so binding only sets their text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mSound, mSound_who, mSound_duration;

        MyViewHolder(View view) {
            super(view);
            mSound = view.findViewById(R.id.sound_name);
            mSound_who = view.findViewById(R.id.sound_whos);
            mSound_duration = view.findViewById(R.id.sound_duration);

        }

    }

}

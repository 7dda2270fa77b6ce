/*
 * Binds a list of Athkar_item objects to rows inflated from item_azkar, showing each text with its
 * repeat count. The list is kept by reference and there are no notify calls, so it should be
 * complete before the adapter is attached.
 */
package com.selnedex.alarmmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Athkar_Adapter extends RecyclerView.Adapter<Athkar_Adapter.MyViewHolder> {
    /**
     * The holder finds the two TextViews once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mRepeate, mAthkar;
        MyViewHolder(View view) {
            super(view);
            mRepeate = view.findViewById(R.id.fetchRepate);
            mAthkar = view.findViewById(R.id.athkar);

        }
    }
    private List<Athkar_item> mAthkarList;

    public Athkar_Adapter(List<Athkar_item> sAthkarList) {
        this.mAthkarList = sAthkarList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_azkar, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Athkar_item athkar_item = mAthkarList.get(position);
        holder.mAthkar.setText(athkar_item.getAthkar());
        // The repeat count is a long, and appending "" turns it into text. setText(int) would
        // otherwise read the number as a resource id.
        holder.mRepeate.setText(athkar_item.getRepeate()+"");
    }

    @Override
    public int getItemCount() {
        return mAthkarList.size();
    }
}

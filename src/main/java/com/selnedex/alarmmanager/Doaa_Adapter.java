/*
 * Binds a list of Doaa_item objects to rows inflated from item_doaa, with the prayer name in one
 * TextView and its full text in the other. The list is kept by reference, and getItemCount reads
 * its size on every call.
 */
package com.selnedex.alarmmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Doaa_Adapter extends RecyclerView.Adapter<Doaa_Adapter.MyViewHolder> {
    /**
     * The holder finds both TextViews once per inflated row, so each bind only sets text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mDoaa, mDoaa_details;
        MyViewHolder(View view) {
            super(view);
            mDoaa = view.findViewById(R.id.doaa);
            mDoaa_details = view.findViewById(R.id.doaa_details);

        }
    }
    private List<Doaa_item> mDoaaList;

    public Doaa_Adapter(List<Doaa_item> sDoaaList) {
        this.mDoaaList = sDoaaList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doaa, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Doaa_item doaa_item = mDoaaList.get(position);
        holder.mDoaa.setText(doaa_item.getDoaaName());
        holder.mDoaa_details.setText(doaa_item.getDoaa());
    }

    @Override
    public int getItemCount() {
        return mDoaaList.size();
    }
}

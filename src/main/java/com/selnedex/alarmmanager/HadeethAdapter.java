/*
 * Binds a list of Hadeeth_item objects to RecyclerView rows inflated from item_hadeeth. Each row
 * shows a numbered title and a details text. Tapping the row's ln container expands or collapses
 * the details, and an arrow on the title follows that state: up when shown, down when hidden.
 * Every bind resets the row to hidden with a down arrow, so a recycled holder never keeps the
 * expanded state of the item it showed before.
 */
package com.selnedex.alarmmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HadeethAdapter extends RecyclerView.Adapter<HadeethAdapter.MyViewHolder> {

    private List<Hadeeth_item> mHadeethList;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mHadeeth, mHadeeth_details;
        public LinearLayout ln;


        MyViewHolder(View view) {
            super(view);
            mHadeeth =  view.findViewById(R.id.hadeeth_title);
            mHadeeth_details =  view.findViewById(R.id.hadeeth_details);
            ln = view.findViewById(R.id.ln);
        }
    }


    /**
     * The list is stored as given, not copied. Changes made to it later show only after the
     * adapter is notified.
     */
    public HadeethAdapter(List<Hadeeth_item> mHadeethList) {
        this.mHadeethList = mHadeethList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hadeeth, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final Hadeeth_item hadeeth_item = mHadeethList.get(position);
        // The title is the id, a dash, two spaces, then the title. Id 3 with title T gives "3-
        // T".
        holder.mHadeeth.setText(hadeeth_item.getId()+ "-  "+hadeeth_item.getHadeeth_Title());
        holder.mHadeeth_details.setText(hadeeth_item.getHadeeth());
        holder.mHadeeth_details.setVisibility(View.GONE);
        holder.mHadeeth.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_down_float,0,0,0);
        // Each bind replaces the listener. It reads the details view's visibility at click time,
        // so each tap flips whatever state the row shows now.
        holder.ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mHadeeth_details.getVisibility() == View.GONE){
                    holder.mHadeeth_details.setVisibility(View.VISIBLE);
                    holder.mHadeeth.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_up_float,0,0,0);
                }else{
                    holder.mHadeeth_details.setVisibility(View.GONE);
                    holder.mHadeeth.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_down_float,0,0,0);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // mHadeethList must not be null. An empty list simply shows no rows.
        return mHadeethList.size();
    }
}

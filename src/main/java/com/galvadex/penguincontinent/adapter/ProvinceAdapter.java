/*
 * Shows ProvinceMode names in a RecyclerView, colouring the row at selectedPosition with one
 * colour and all other rows with another. Callers change the highlight through
 * setSelectedPosition, which refreshes every row. The list and the selection are public fields
 * read on each bind, so a caller that edits provinces directly must also notify the adapter.
 */
package com.galvadex.penguincontinent.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.modle.ProvinceMode;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceHolder> {
    public List<ProvinceMode> provinces;
    public Context context;
    /**
     * -1 matches no position, so at first no row is highlighted.
     */
    public int selectedPosition = -1;

    public ProvinceAdapter(Context context, List<ProvinceMode> provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh repaints both the previously highlighted row and the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProvinceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_address, null);
        return new ProvinceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceHolder holder, int position) {
        holder.nameView.setText(provinces.get(position).name);
        // Both branches set a colour, so a recycled holder never keeps the highlight of the row it
        // showed before.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_F22B2B));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_173359));
        }
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    public class ProvinceHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ProvinceHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}

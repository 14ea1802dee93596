/*
 * RecyclerView adapter that keeps its own copy of the room list and binds each row through
 * HouseViewHolder.
 */
package com.dalmeZo.oem.page.house;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.Room;
import com.dalmeZo.oem.R;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends RecyclerView.Adapter<HouseViewHolder> {

    /**
     * This list is never replaced, only cleared and refilled by setData.
     */
    final List<Room> roomList = new ArrayList<>();
    LayoutInflater mInflater;

    @Override
    public HouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return new HouseViewHolder(mInflater.inflate(R.layout.dd_listitem_house_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(HouseViewHolder holder, int position) {
        holder.bindView(roomList.get(position));
    }

    /**
     * Replaces all rows with the given list. A null list leaves the adapter empty, and
     * notifyDataSetChanged redraws every row.
     */
    public void setData(List<Room> list) {
        roomList.clear();
        if (list != null) {
            roomList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return roomList.size();
    }
}

/*
 * Shows the room do-not-disturb entries held by the DataAdapter base in a RecyclerView. Each row
 * inflates the room item layout, and its holder fills itself from the entry at that position.
 */
package com.dalmeZo.oem.page.dnd.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;
import com.dalmeZo.oem.page.dnd.model.RoomDisturbInfo;
import com.dalmeZo.oem.page.dnd.viewholder.RoomDisturbViewHolder;

public class RoomDisturbAdapter extends DataAdapter<RoomDisturbInfo, RoomDisturbViewHolder>{

    @Override
    public RoomDisturbViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates without attaching, because RecyclerView adds the row view to the parent itself.
        return new RoomDisturbViewHolder(inflater.inflate(R.layout.dd_listitem_room_disturb, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomDisturbViewHolder holder, int position) {
        holder.bindView(getItem(position));
    }
}

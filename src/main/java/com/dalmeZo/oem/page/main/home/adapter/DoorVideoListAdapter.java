/*
 * Shows a list of KeyInfo entries in a RecyclerView, with one DoorVideoViewHolder row per entry
 * built from the door video item layout. Callers pass a whole list to setData, which replaces the
 * adapter's own copy and asks for every row to be rebound; binding then hands the entry at each
 * position to the holder's bindView.
 */
package com.dalmeZo.oem.page.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.KeyInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.page.main.home.viewholder.DoorVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DoorVideoListAdapter extends RecyclerView.Adapter<DoorVideoViewHolder> {
    //1.数据
    private final List<KeyInfo> mKeyList = new ArrayList<>();

    LayoutInflater mInflater;

    @Override
    public DoorVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later row.
        if (null == mInflater) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        DoorVideoViewHolder vh = new DoorVideoViewHolder(mInflater.inflate(R.layout.dd_listitem_door_video, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(DoorVideoViewHolder holder, int position) {
        KeyInfo keyInfo = mKeyList.get(position);
        holder.bindView(keyInfo);
    }

    public void setData(List<KeyInfo> keyInfos) {
        mKeyList.clear();
        if (null != keyInfos) {
            mKeyList.addAll(keyInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mKeyList.size();
    }
}

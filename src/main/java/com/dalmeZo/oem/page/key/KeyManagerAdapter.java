/*
 * Backs the key list: it inflates one row layout for every key, binds each row with the current
 * mode, and swaps items in place for drag reordering.
 */
package com.dalmeZo.oem.page.key;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.KeyInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyManagerAdapter extends DataAdapter<KeyInfo, KeyManagerViewHolder> {

    Mode mode = Mode.normal;

    @Override
    public KeyManagerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dd_listitem_key_manager, parent, false);
        return new KeyManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeyManagerViewHolder holder, int position) {
        holder.bindView(getItem(position), mode);
    }

    /**
     * Swaps both the backing list and the shown rows, so getItem and getData report the dragged
     * order.
     */
    public void swap(int from, int to) {
        Collections.swap(mDataList, from, to);
        notifyItemMoved(from, to);
    }

    public List<KeyInfo> getData() {
        // Returns a copy, so a list held by the caller is not changed by later swaps.
        return new ArrayList<>(mDataList);
    }

    public KeyManagerAdapter setMode(Mode mode) {
        // Rows are rebound only when the mode actually changes; the method returns this so calls
        // can be chained.
        if (this.mode != mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }
        return this;
    }
}

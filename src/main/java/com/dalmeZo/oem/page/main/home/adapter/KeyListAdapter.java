/*
 * Maps KeyData entries to KeyListViewHolder rows through the DataAdapter base, which supplies the
 * inflater, getItem and the backing mDataList. Rows come from the app key item layout and are
 * filled by the holder's bindView.
 */
package com.dalmeZo.oem.page.main.home.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;
import com.dalmeZo.oem.page.main.home.data.KeyData;
import com.dalmeZo.oem.page.main.home.viewholder.KeyListViewHolder;

import java.util.List;

public class KeyListAdapter extends DataAdapter<KeyData,KeyListViewHolder> {

    @Override
    public KeyListViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        KeyListViewHolder vh = new KeyListViewHolder(inflater.inflate(R.layout.dd_listitem_app_key, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(KeyListViewHolder holder, int position) {
        KeyData keyInfo = getItem(position);
        holder.bindView(keyInfo);
    }

    @Override
    public void onViewRecycled(KeyListViewHolder holder) {
        // The base handling runs first, then the holder's onDetached, before the holder can be
        // bound to another key.
        super.onViewRecycled(holder);
        holder.onDetached();
    }

    /**
     * Returns the backing list itself, not a copy, so edits by a caller change the adapter's data
     * without any notify call.
     */
    public List<KeyData> getData(){
        return mDataList;
    }
}

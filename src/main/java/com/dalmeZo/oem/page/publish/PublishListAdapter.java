/*
 * Adapter for the published message list that inflates a row per item and binds each item's
 * message into the holder.
 */
package com.dalmeZo.oem.page.publish;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.DepMessage;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;

public class PublishListAdapter extends DataAdapter<DepMessage, MyPublishViewHolder> {

    @Override
    public MyPublishViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MyPublishViewHolder(inflater.inflate(R.layout.dd_listitem_my_publish, parent, false));
    }

    @Override
    public void onBindViewHolder(MyPublishViewHolder holder, int position) {
        // Each holder rebinds on reuse; bindView cancels that holder's earlier image loads.
        DepMessage depMessage = getItem(position);
        holder.bindView(depMessage);
    }
}

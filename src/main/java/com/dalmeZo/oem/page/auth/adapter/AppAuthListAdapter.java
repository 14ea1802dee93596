/*
 * Adapter that shows a list of AuthInfo items, one AppAuthViewHolder per row, filling each row
 * from the item at its position.
 */
package com.dalmeZo.oem.page.auth.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.AuthInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;
import com.dalmeZo.oem.page.auth.viewholder.AppAuthViewHolder;

public class AppAuthListAdapter extends DataAdapter<AuthInfo, AppAuthViewHolder> {

    @Override
    public AppAuthViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Each row inflates dd_listitem_app_auth without attaching it, since the list attaches it.
        return new AppAuthViewHolder(inflater.inflate(R.layout.dd_listitem_app_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(AppAuthViewHolder holder, int position) {
        holder.bindView(getItem(position));
    }

}

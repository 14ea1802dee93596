/*
 * Shows password records, one PasswordOpenInfo per row, by inflating the record layout and handing
 * each item to PasswordRecordViewHolder, which also handles taps on the row.
 */
package com.dalmeZo.oem.page.doorpassword.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.PasswordOpenInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;
import com.dalmeZo.oem.page.doorpassword.viewholder.PasswordRecordViewHolder;

public class PasswordListAdapter extends DataAdapter<PasswordOpenInfo, PasswordRecordViewHolder> {

    @Override
    public PasswordRecordViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return new PasswordRecordViewHolder(inflater.inflate(R.layout.dd_listitem_password_record, parent, false));
    }

    @Override
    public void onBindViewHolder(PasswordRecordViewHolder holder, int position) {
        holder.bindView( getItem(position));
    }
}

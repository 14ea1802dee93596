/*
 * Lists the doors of a room, one row per KeyInfo, and pairs each door with the record of this
 * password's use at that door, if there is one. The door list comes in through the DataAdapter
 * base, and the usage history comes in through setPasswordOpenDetailData. On each bind the adapter
 * searches that history by door guid and passes the match, or null, to PasswordDetailViewHolder.
 */
package com.dalmeZo.oem.page.doorpassword.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.PasswordOpenDetail;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;
import com.dalmeZo.oem.page.doorpassword.viewholder.PasswordDetailViewHolder;

public class PasswordDetailAdapter extends DataAdapter<KeyInfo, PasswordDetailViewHolder> {
    /**
     * Usage history shared by all rows; while it is null, every row binds with no record.
     */
    private PasswordOpenDetailData mPasswordOpenDetailData;

    @Override
    public PasswordDetailViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PasswordDetailViewHolder(mInflater.inflate(R.layout.dd_listitem_password_detail, parent, false));
    }

    /**
     * Returns this so the call can be chained; it only stores the data and does not itself redraw
     * any row.
     */
    public PasswordDetailAdapter setPasswordOpenDetailData(PasswordOpenDetailData passwordOpenDetailData){
        this.mPasswordOpenDetailData = passwordOpenDetailData;
        return this;
    }

    @Override
    public void onBindViewHolder(PasswordDetailViewHolder holder, int position) {
        KeyInfo keyInfo = getItem(position);
        PasswordOpenDetail passwordOpenDetail = null;

        if (mPasswordOpenDetailData != null && mPasswordOpenDetailData.getList() != null) {
            // Linear search in which the first entry whose door guid equals the row's door wins,
            // and later entries for the same door are ignored.
            for (PasswordOpenDetail detail : mPasswordOpenDetailData.getList()) {
                if (detail.getDoorGuid().equals(keyInfo.getDoor_guid())) {
                    passwordOpenDetail = detail;
                    break;
                }
            }
        }
        holder.bindView(keyInfo, passwordOpenDetail);
    }
}

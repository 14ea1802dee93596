/*
 * Adapts notices to list rows: each row inflates the bulletin item layout, and its holder renders
 * the notice at that position. Item storage and getItem come from DataAdapter.
 */
package com.dalmeZo.oem.page.notice;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.NoticeInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;

public class CommunityBulletinAdapter extends DataAdapter<NoticeInfo, CommunityBulletinViewHolder> {
    @Override
    public CommunityBulletinViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CommunityBulletinViewHolder(inflater.inflate(R.layout.dd_listitem_community_bulletin, parent, false));
    }

    @Override
    public void onBindViewHolder(CommunityBulletinViewHolder holder, int position) {
        holder.updateView(getItem(position));
    }
}

/*
 * Shows VisitorsInfo records as VisitorPhotoRecordViewHolder rows built from the home door visitor
 * record layout. setData swaps in a new list and asks for all rows to be rebound, and each bind
 * passes the holder three flags worked out from where the row sits in the list.
 */
package com.dalmeZo.oem.page.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.VisitorsInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.page.main.home.viewholder.VisitorPhotoRecordViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecordListAdapter extends RecyclerView.Adapter<VisitorPhotoRecordViewHolder> {
    //数据
    final List<VisitorsInfo> mVisitorList = new ArrayList<>();

    LayoutInflater mInflater;

    @Override
    public VisitorPhotoRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null == mInflater) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        VisitorPhotoRecordViewHolder viewHolder = new VisitorPhotoRecordViewHolder(mInflater.inflate(R.layout.dd_listitem_home_door_visitor_record, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VisitorPhotoRecordViewHolder holder, int position) {
         // The first flag is false only for the first row; the second and third are equal and
         // false only for the last row. Example with 3 items: position 0 gives false,true,true; 1
         // gives true,true,true; 2 gives true,false,false. A single item gives false,false,false.
         holder.bindView(mVisitorList.get(position),position>0, position != (getItemCount() - 1),position != (getItemCount() - 1) );
    }

    public void setData(List<VisitorsInfo> visitorList) {
        mVisitorList.clear();
        if (null != visitorList) {
            mVisitorList.addAll(visitorList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mVisitorList.size();
    }
}

/*
 * Binds VisitorsInfo rows to VisitorRecordViewHolder so vertical lines join neighbouring rows: the
 * first row hides its top line, and the last row hides its bottom line and divider.
 */
package com.dalmeZo.oem.page.visitors;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.sdk.model.VisitorsInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.recyclerview.DataAdapter;

public class VisitorRecordListAdapter extends DataAdapter<VisitorsInfo,VisitorRecordViewHolder> {

    @Override
    public void onBindViewHolder(VisitorRecordViewHolder holder, int position) {
        // With a single row, all three flags are false.
        holder.bindView(getItem(position),position>0,position != getItemCount()-1,position != getItemCount()-1);

    }

    @Override
    public VisitorRecordViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent , int viewType) {
        VisitorRecordViewHolder viewHolder = new VisitorRecordViewHolder(inflater.inflate(R.layout.dd_listitem_visitor_record, parent, false));
        return viewHolder;
    }
}

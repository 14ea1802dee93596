/*
 * RecyclerView adapter base over an internal list. Subclasses create holders from a shared
 * inflater and look rows up with getItem. setData replaces the list and refreshes everything,
 * while addData appends a page and notifies only the inserted range.
 */
package com.dalmeZo.oem.component.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器：setData 换成新的一页，addData 接在后面（分页加载）
 */
public abstract class DataAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mDataList = new ArrayList<>();

    protected LayoutInflater mInflater;

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mInflater == null) {
            // Created once from the first parent's context and reused for every later holder.
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return onCreateViewHolder(mInflater, parent, viewType);
    }

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void setData(List<T> list) {
        // A new list, so later changes to the caller's list never reach the adapter. The full
        // refresh follows because the old and new rows are not compared.
        mDataList = new ArrayList<>();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the rows of the next page.
     */
    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The start index is the old size. For example, 20 rows plus a page of 10 notifies 10
        // items inserted at position 20, i.e. positions 20 to 29.
        int start = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }
}

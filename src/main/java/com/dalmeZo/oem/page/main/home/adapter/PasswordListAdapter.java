/*
 * Lists the doors of KeyInfo entries by name, each row a bare TextView held in a SimpleViewHolder.
 * setData replaces the adapter's copy of the list and asks for all rows to be rebound, and binding
 * shows the alias when it is set and otherwise the door name.
 */
package com.dalmeZo.oem.page.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.sdk.model.KeyInfo;
import com.dalmeZo.oem.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordListAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
    //1.数据
    private final List<KeyInfo> mKeyList = new ArrayList<>();

    LayoutInflater mInflater;

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null == mInflater) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        // The item layout's root must itself be a TextView, because it is cast directly and
        // SimpleViewHolder uses the root as its text view.
        TextView textView = (TextView) mInflater.inflate(R.layout.dd_listitem_pwd_key, parent, false);
        SimpleViewHolder viewHolder = new SimpleViewHolder(textView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        KeyInfo keyInfo = mKeyList.get(position);
        // Example: an alias of null or "" shows getDoor_name(), while an alias "Front" shows
        // "Front" whatever the door name is.
        holder.textName.setText(TextUtils.isEmpty(keyInfo.getDoor_alias())?keyInfo.getDoor_name():keyInfo.getDoor_alias());
    }

    public void setData(List<KeyInfo> keyInfos) {
        mKeyList.clear();
        if (null != keyInfos) {
            mKeyList.addAll(keyInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mKeyList.size();
    }
}

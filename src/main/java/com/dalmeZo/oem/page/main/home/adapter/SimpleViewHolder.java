/*
 * Holder whose whole item view is its text view; the constructor's cast throws for any view that
 * is not a TextView.
 */
package com.dalmeZo.oem.page.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class SimpleViewHolder extends RecyclerView.ViewHolder {
    TextView textName;

    public SimpleViewHolder(View itemView) {
        super(itemView);
        textName = (TextView) itemView;
    }
}

/*
 * Shows one issued password in the record list and opens its detail screen when tapped. bindView
 * stores the record and writes the password, apply time and status message, coloring password and
 * status in the app style color for status "0" and gray otherwise. onClick reads that stored
 * record to fill the extras PasswordDetailActivity receives, together with DDManager's current
 * room id.
 */
package com.dalmeZo.oem.page.doorpassword.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelix.sdk.model.PasswordOpenInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.doorpassword.PasswordDetailActivity;

public class PasswordRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_current_status)
    TextView tvStatus;

    /**
     * Record from the latest bindView; onClick depends on it, so a row must be bound before it is
     * tapped.
     */
    PasswordOpenInfo mPasswordOpenInfo;

    public PasswordRecordViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The holder itself is the listener, set once per item view, and rebinding only swaps
        // mPasswordOpenInfo.
        itemView.setOnClickListener(this);
    }

    public void bindView( PasswordOpenInfo passwordOpenInfo) {
        mPasswordOpenInfo = passwordOpenInfo;
        tvPassword.setText(passwordOpenInfo.getPassword());
        tvCreateTime.setText(passwordOpenInfo.getApplyTime());
        int color;
        // Calling equalsIgnoreCase on the literal means a null status takes the gray branch
        // instead of throwing.
        if ("0".equalsIgnoreCase(passwordOpenInfo.getStatus())) {
            color = tvStatus.getResources().getColor(R.color.dd_color_text_app_style);
        } else {
            color = tvStatus.getResources().getColor(R.color.dd_text_color_gray);
        }
        tvStatus.setTextColor(color);
        // Password and status share one color, so both read as active or inactive together.
        tvPassword.setTextColor(color);
        tvStatus.setText(passwordOpenInfo.getMessage());
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, PasswordDetailActivity.class);
        // The room id is read from DDManager at tap time rather than from the record, so it is
        // whichever room is current when the row is tapped.
        intent.putExtra("room_id", DDManager.instance().getCurrentRoomId());
        intent.putExtra("password_id", mPasswordOpenInfo.getPasswordId());
        intent.putExtra("password_status", mPasswordOpenInfo.getStatus());
        intent.putExtra("password", mPasswordOpenInfo.getPassword());
        context.startActivity(intent);
    }
}

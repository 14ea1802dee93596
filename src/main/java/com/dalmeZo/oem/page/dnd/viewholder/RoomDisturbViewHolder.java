/*
 * Shows one room's name and app do-not-disturb status in a list row. Tapping the row opens the
 * room settings screen with that room's id and status values as extras. bindView must run before
 * any click, since onClick reads the entry it stores.
 */
package com.dalmeZo.oem.page.dnd.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.page.dnd.RoomDoNotDisturbSettingActivity;
import com.dalmeZo.oem.page.dnd.model.RoomDisturbInfo;

public class RoomDisturbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    @BindView(R.id.tv_room_name) TextView mTvName;
    @BindView(R.id.tv_room_disturb_status) TextView mTvStatus;

    RoomDisturbInfo mRoomDisturbInfo;

    public RoomDisturbViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        // The whole row is clickable, not only its text views.
        itemView.setOnClickListener(this);
    }

    public void bindView(RoomDisturbInfo roomDisturbInfo) {

        mRoomDisturbInfo = roomDisturbInfo;

        mTvName.setText(roomDisturbInfo.mRoom.getRoom_full_name());

        // Maps status codes "0", "1" and "2" to closed, open and night-only text. Any other code
        // leaves the status text as it was.
        switch (roomDisturbInfo.mDisturbInfo.getAppStatus()) {
            case "0" :
                mTvStatus.setText(R.string.dd_string_close);
                break;
            case "1" :
                mTvStatus.setText(R.string.dd_string_open);
                break;
            case "2" :
                mTvStatus.setText(R.string.dd_string_only_open_at_night);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        Context context = v.getContext();
        Intent intent = new Intent(context, RoomDoNotDisturbSettingActivity.class);

        // Status values are passed on as the raw server strings, not as the display text.
        intent.putExtra("room_id", mRoomDisturbInfo.mDisturbInfo.getRoomId());
        intent.putExtra("app_status", mRoomDisturbInfo.mDisturbInfo.getAppStatus());
        intent.putExtra("call_status", mRoomDisturbInfo.mDisturbInfo.getCallStatus());

        context.startActivity(intent);
    }
}

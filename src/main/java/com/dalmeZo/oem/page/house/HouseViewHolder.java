/*
 * Row view for one room: it shows the department name, full name and auth type, marks the current
 * room, and reports taps on RxBus.
 */
package com.dalmeZo.oem.page.house;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelix.sdk.model.Room;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.AuthUtils;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;

public class HouseViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * The room last bound to this row. onClick posts exactly this room, so bindView must run
     * before a tap.
     */
    Room mRoom;
    @BindView(R.id.tv_house_name) TextView tvHouseName;
    @BindView(R.id.tv_auth_type) TextView tvAuthType;
    @BindView(R.id.tv_room_full_name) TextView tvRoomFullName;
    @BindView(R.id.image_check_mark) ImageView imageCheckMark;

    public HouseViewHolder(View itemView) {
        super(itemView);
        // Views are bound before the click listener is attached, so the fields are ready for
        // bindView.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void bindView(Room room) {
        mRoom = room;
        tvHouseName.setText(room.getDep_name());
        tvRoomFullName.setText(room.getRoom_full_name());
        Room select = DDManager.instance().getCurrentRoom();
        // The check mark shows only when a current room exists and its room number id equals this
        // row's. Otherwise the view is GONE and takes no space.
        imageCheckMark.setVisibility(
                (select != null && TextUtils.equals(room.getRoom_number_id(), select.getRoom_number_id())) ? View.VISIBLE : View.GONE);
        // The raw auth type is turned into an int by AuthUtils.asInt, mapped to a label by
        // getAuthType, and wrapped in square brackets.
        tvAuthType.setText("[" + AuthUtils.getAuthType(AuthUtils.asInt(room.getAutu_type())) + "]");
    }

    @Override
    public void onClick(View v) {
        RxBus.getDefault().post(new HouseCheckMarkChangeEvent(mRoom));
    }
}

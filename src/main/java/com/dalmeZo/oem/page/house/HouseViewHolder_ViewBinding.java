/*
 * Looks up the four view fields of HouseViewHolder in a row view and assigns them, then clears
 * them again on unbind.
 */
package com.dalmeZo.oem.page.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class HouseViewHolder_ViewBinding implements Unbinder {
    private HouseViewHolder target;

    @UiThread
    public HouseViewHolder_ViewBinding(HouseViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type. The quoted field
        // name appears in the error message.
        target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
        target.tvAuthType = Utils.findRequiredViewAsType(source, R.id.tv_auth_type, "field 'tvAuthType'", TextView.class);
        target.tvRoomFullName = Utils.findRequiredViewAsType(source, R.id.tv_room_full_name, "field 'tvRoomFullName'", TextView.class);
        target.imageCheckMark = Utils.findRequiredViewAsType(source, R.id.image_check_mark, "field 'imageCheckMark'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HouseViewHolder target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the holder no longer refers to the row's views.
        target.tvHouseName = null;
        target.tvAuthType = null;
        target.tvRoomFullName = null;
        target.imageCheckMark = null;
    }
}

/*
 * ButterKnife binding for VisitorPhotoRecordViewHolder: it fills the holder's four view fields
 * from the item layout and nulls them on unbind.
 */
package com.dalmeZo.oem.page.main.home.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class VisitorPhotoRecordViewHolder_ViewBinding implements Unbinder {
    private VisitorPhotoRecordViewHolder target;

    @UiThread
    public VisitorPhotoRecordViewHolder_ViewBinding(VisitorPhotoRecordViewHolder target, View source) {
        this.target = target;

        // Every lookup throws IllegalStateException, naming the quoted field, if the id is missing
        // or the view is not of the requested class.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvTime'", TextView.class);
        target.tvOpenType = Utils.findRequiredViewAsType(source, R.id.tv_open_type, "field 'tvOpenType'", TextView.class);
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_item_room_name, "field 'tvRoomName'", TextView.class);
        target.imageVisitor = Utils.findRequiredViewAsType(source, R.id.image_visitor_photo, "field 'imageVisitor'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitorPhotoRecordViewHolder target = this.target;
        // unbind may run only once; a repeat throws because target was set to null on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields releases the views, and the holder must not use them after this.
        target.tvTime = null;
        target.tvOpenType = null;
        target.tvRoomName = null;
        target.imageVisitor = null;
    }
}

/*
 * Binds the seven views of one visitor-record row into the holder's fields and nulls them again on
 * unbind.
 */
package com.dalmeZo.oem.page.visitors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class VisitorRecordViewHolder_ViewBinding implements Unbinder {
  private VisitorRecordViewHolder target;

  @UiThread
  public VisitorRecordViewHolder_ViewBinding(VisitorRecordViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvTime'", TextView.class);
    target.tvOpenType = Utils.findRequiredViewAsType(source, R.id.tv_open_type, "field 'tvOpenType'", TextView.class);
    // The two vertical lines and the divider are bound as plain View, so no cast is checked for
    // them.
    target.viewTopLine = Utils.findRequiredView(source, R.id.view_top_vertical_line, "field 'viewTopLine'");
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_vertical_line, "field 'viewBottomLine'");
    target.imageVisitor = Utils.findRequiredViewAsType(source, R.id.image_visitor_photo, "field 'imageVisitor'", ImageView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_item_divider, "field 'viewDivider'");
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_item_room_name, "field 'tvRoomName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorRecordViewHolder target = this.target;
    // Unbinding twice throws; after the first call all seven holder fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvOpenType = null;
    target.viewTopLine = null;
    target.viewBottomLine = null;
    target.imageVisitor = null;
    target.viewDivider = null;
    target.tvRoomName = null;
  }
}

/*
 * ButterKnife binding for KeyListViewHolder: it looks up the row's six views by id into the
 * holder's fields and clears them on unbind.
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

public class KeyListViewHolder_ViewBinding implements Unbinder {
    private KeyListViewHolder target;

    @UiThread
    public KeyListViewHolder_ViewBinding(KeyListViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if its id is absent from the item layout or has
        // an incompatible type, and the quoted field name appears in the message.
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_machine_avatar, "field 'imageAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tvName'", TextView.class);
        target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_open_door_success, "field 'tvSuccess'", TextView.class);
        target.tvFailure = Utils.findRequiredViewAsType(source, R.id.tv_open_door_failure, "field 'tvFailure'", TextView.class);
        // findRequiredView is used with no type check because viewLoading is declared as a plain
        // View.
        target.viewLoading = Utils.findRequiredView(source, R.id.linear_layout_open_door_loading, "field 'viewLoading'");
        target.buttonOfflinePwd = Utils.findRequiredViewAsType(source, R.id.button_open_door_offline_password, "field 'buttonOfflinePwd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KeyListViewHolder target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The holder must not touch any of these views after unbind, since each field is now null.
        target.imageAvatar = null;
        target.tvName = null;
        target.tvSuccess = null;
        target.tvFailure = null;
        target.viewLoading = null;
        target.buttonOfflinePwd = null;
    }
}

/*
 * Looks up the row's avatar, name and operation views by id when a holder is bound, and nulls them
 * again on unbind.
 */
package com.dalmeZo.oem.page.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class KeyManagerViewHolder_ViewBinding implements Unbinder {
    private KeyManagerViewHolder target;

    @UiThread
    public KeyManagerViewHolder_ViewBinding(KeyManagerViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type fails at bind time.
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_machine_avatar, "field 'imageAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tvName'", TextView.class);
        target.imageOperation = Utils.findRequiredViewAsType(source, R.id.image_operation, "field 'imageOperation'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        KeyManagerViewHolder target = this.target;
        // Unbinding works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageAvatar = null;
        target.tvName = null;
        target.imageOperation = null;
    }
}

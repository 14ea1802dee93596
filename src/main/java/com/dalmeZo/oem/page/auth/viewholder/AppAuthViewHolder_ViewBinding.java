/*
 * Binds AppAuthViewHolder's views by id from the row's view and later clears them. The constructor
 * looks up each required view and assigns it straight into the holder's fields; unbind nulls those
 * fields and drops the holder.
 */
package com.dalmeZo.oem.page.auth.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class AppAuthViewHolder_ViewBinding implements Unbinder {
    private AppAuthViewHolder target;

    @UiThread
    public AppAuthViewHolder_ViewBinding(AppAuthViewHolder target, View source) {
        this.target = target;

        // Each lookup fails when the view is absent or of another type; the quoted field name is
        // used in that error.
        target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
        target.tvAuthType = Utils.findRequiredViewAsType(source, R.id.tv_auth_type, "field 'tvAuthType'", TextView.class);
        target.tvAuthTime = Utils.findRequiredViewAsType(source, R.id.tv_auth_time, "field 'tvAuthTime'", TextView.class);
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_person_avatar, "field 'imageAvatar'", ImageView.class);
        target.mCardView = Utils.findRequiredView(source, R.id.card_content, "field 'mCardView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AppAuthViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPersonName = null;
        target.tvAuthType = null;
        target.tvAuthTime = null;
        target.imageAvatar = null;
        target.mCardView = null;
    }
}

/*
 * ButterKnife binding for DoorVideoViewHolder: it looks up three views by id into the holder's
 * fields and clears those fields on unbind.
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

public class DoorVideoViewHolder_ViewBinding implements Unbinder {
    private DoorVideoViewHolder target;

    @UiThread
    public DoorVideoViewHolder_ViewBinding(DoorVideoViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing
        // from the layout or has another view type.
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_machine_avatar, "field 'imageAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tvName'", TextView.class);
        target.imageVideo = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'imageVideo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoorVideoViewHolder target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder's view fields are null and must not be used.
        target.imageAvatar = null;
        target.tvName = null;
        target.imageVideo = null;
    }
}

/*
 * Fills IncomingWaitFragment's tvMachineName and mIvAvatar from the fragment's views and nulls
 * them on unbind; it implements Unbinder directly, with no base binding.
 */
package com.dalmeZo.oem.page.sipvideo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class IncomingWaitFragment_ViewBinding implements Unbinder {
  private IncomingWaitFragment target;

  @UiThread
  public IncomingWaitFragment_ViewBinding(IncomingWaitFragment target, View source) {
    this.target = target;

    target.tvMachineName = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tvMachineName'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomingWaitFragment target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMachineName = null;
    target.mIvAvatar = null;
  }
}

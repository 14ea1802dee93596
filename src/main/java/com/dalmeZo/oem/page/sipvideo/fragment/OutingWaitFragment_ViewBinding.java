/*
 * Binds OutingWaitFragment's one name field from the layout in ButterKnife's generated form. A
 * missing or wrongly typed view throws at construction, and unbind clears the field and throws if
 * it is called a second time.
 */
package com.dalmeZo.oem.page.sipvideo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class OutingWaitFragment_ViewBinding implements Unbinder {
  private OutingWaitFragment target;

  @UiThread
  public OutingWaitFragment_ViewBinding(OutingWaitFragment target, View source) {
    this.target = target;

    target.tvMachineName = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tvMachineName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutingWaitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMachineName = null;
  }
}

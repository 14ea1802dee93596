/*
 * Binds MainActivity's required host RadioGroup after the parent has tried the optional title bar.
 * unbind clears it and then calls the parent's unbind.
 */
package com.dalmeZo.oem.page.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The parent runs first and leaves mTitleBar null when the layout has no title bar.
    super(target, source);

    this.target = target;

    target.mHostGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_host, "field 'mHostGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.mHostGroup = null;

    super.unbind();
  }
}

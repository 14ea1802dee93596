/*
 * Binds the button label and the DiffuseView of BluetoothOpenDoorFragment by resource id, and
 * clears them in unbind. findRequiredViewAsType throws when a view is missing or of another type.
 * No click listeners are set here, because the fragment sets its own.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.widget.DiffuseView;

public class BluetoothOpenDoorFragment_ViewBinding implements Unbinder {
  private BluetoothOpenDoorFragment target;

  @UiThread
  public BluetoothOpenDoorFragment_ViewBinding(BluetoothOpenDoorFragment target, View source) {
    this.target = target;

    target.buttonStart = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_button, "field 'buttonStart'", TextView.class);
    target.mDiffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'mDiffuseView'", DiffuseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothOpenDoorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    target.buttonStart = null;
    target.mDiffuseView = null;
  }
}

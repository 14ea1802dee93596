/*
 * Binds views from a WifiOpenDoorDialog's layout to its fields and sends taps on the close image
 * and the Wi-Fi open-door label to the dialog's click methods. unbind undoes all of this. The
 * one-argument constructor looks the views up under the dialog window's decor view. The
 * two-argument constructor keeps each clickable view so that unbind can detach its listener.
 * unbind may run only once: it nulls target, so a second call throws IllegalStateException.
 */
package com.dalmeZo.oem.page.main.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class WifiOpenDoorDialog_ViewBinding implements Unbinder {
  private WifiOpenDoorDialog target;

  private View view2131296398;

  private View view2131296691;

  @UiThread
  public WifiOpenDoorDialog_ViewBinding(WifiOpenDoorDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiOpenDoorDialog_ViewBinding(final WifiOpenDoorDialog target, View source) {
    this.target = target;

    View view;
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.mViewCenter = Utils.findRequiredView(source, R.id.frame_layout_center, "field 'mViewCenter'");
    view = Utils.findRequiredView(source, R.id.image_close, "method 'clickClose'");
    view2131296398 = view;
    // Butterknife's debouncing listener, so a burst of taps does not call clickClose once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wifi_open_door, "method 'clickWifiOpenDoor'");
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWifiOpenDoor(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiOpenDoorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so a repeated unbind fails at the check above.
    this.target = null;

    target.tvWifiName = null;
    target.mViewCenter = null;

    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
  }
}

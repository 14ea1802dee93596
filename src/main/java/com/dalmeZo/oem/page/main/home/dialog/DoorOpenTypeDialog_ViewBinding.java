/*
 * Connects DoorOpenTypeDialog's two row containers to its fields and click methods, and undoes
 * that in unbind. The constructor finds each required view in the source tree and stores it both
 * in the dialog field and in a private reference. It also sets a debouncing click listener that
 * forwards to clickWifi or clickTotp. unbind clears those fields and listeners.
 */
package com.dalmeZo.oem.page.main.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class DoorOpenTypeDialog_ViewBinding implements Unbinder {
  private DoorOpenTypeDialog target;

  private View wifiView;
  private View totpView;


  @UiThread
  public DoorOpenTypeDialog_ViewBinding(DoorOpenTypeDialog target) {
    // With only a target, the dialog window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorOpenTypeDialog_ViewBinding(final DoorOpenTypeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, with the field and method names in its
    // message.
    view = Utils.findRequiredView(source, R.id.linear_layout_wifi, "field 'mWifiContainer' and method 'clickWifi'");
    target.mWifiContainer = Utils.castView(view, R.id.linear_layout_wifi, "field 'mWifiContainer'", ViewGroup.class);
    wifiView = view;
    // The debouncing listener drops further clicks until the next frame, so a quick double tap
    // reaches clickWifi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWifi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_offline_pwd, "field 'mOfflinePwdContainer' and method 'clickTotp'");
    target.mOfflinePwdContainer = Utils.castView(view, R.id.linear_layout_offline_pwd, "field 'mOfflinePwdContainer'", ViewGroup.class);
    totpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTotp(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorOpenTypeDialog target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiContainer = null;
    target.mOfflinePwdContainer = null;

    wifiView.setOnClickListener(null);
    wifiView = null;
    totpView.setOnClickListener(null);
    totpView = null;

  }
}

/*
 * Wires DoorVideoFragment's four view fields and three click handlers from the inflated layout, in
 * ButterKnife's generated form. The constructor looks up each required view and fails if an id is
 * missing or has the wrong type. Clicks go through debouncing listeners to the fragment's methods.
 * unbind nulls the fields, detaches the listeners and may run only once.
 */
package com.dalmeZo.oem.page.sipvideo.fragment;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class DoorVideoFragment_ViewBinding implements Unbinder {
  private DoorVideoFragment target;

  /**
   * Kept, like the two views below, so unbind can detach its listener.
   */
  private View hangupView;

  private View openDoorView;

  private View settingView;

  @UiThread
  public DoorVideoFragment_ViewBinding(final DoorVideoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class, and names the quoted field
    // in the message.
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.remote_video_sv, "field 'glSurfaceView'", GLSurfaceView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.local_video_sv, "field 'surfaceView'", SurfaceView.class);
    target.tvCallTime = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'tvCallTime'", TextView.class);
    target.tvMachineName = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tvMachineName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_layout_hangup, "method 'onClickVideoHangup'");
    hangupView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap hangs
    // up once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoHangup();
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_open_door, "method 'onClickOpenDoor'");
    openDoorView = view;
    // Dispatches to whichever openDoor override the concrete subclass provides.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpenDoor();
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_call_setting, "method 'onClickSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorVideoFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glSurfaceView = null;
    target.surfaceView = null;
    target.tvCallTime = null;
    target.tvMachineName = null;

    // Detaching the listeners stops the views from keeping the fragment reachable.
    hangupView.setOnClickListener(null);
    hangupView = null;
    openDoorView.setOnClickListener(null);
    openDoorView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}

/*
 * Wires LaunchActivity's views on top of the base binding. It looks up the debug button, the login
 * text and the register text in the given root view and stores the debug button in the activity's
 * field. It attaches debounced click listeners that call the matching activity methods. It keeps
 * all three views so that unbind can detach their listeners and drop its reference to the
 * activity.
 */
package com.dalmeZo.oem.page.launch;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class LaunchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LaunchActivity target;

  private View buttonDebugView;

  private View tvLoginView;

  private View tvRegisterView;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.button_debug, "field 'mButtonDebug' and method 'onClickDebug'");
    target.mButtonDebug = Utils.castView(view, R.id.button_debug, "field 'mButtonDebug'", Button.class);
    buttonDebugView = view;
    // Butterknife's debouncing listener ignores clicks that arrive before its posted re-enable
    // runs, so a fast double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDebug();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'gotoLogin'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'gotoRegister'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister();
      }
    });
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonDebug = null;

    // Listeners are detached so these views stop holding anonymous listeners that reference the
    // activity.
    buttonDebugView.setOnClickListener(null);
    buttonDebugView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;

    // The base binding is released last, after this class's own references.
    super.unbind();
  }
}

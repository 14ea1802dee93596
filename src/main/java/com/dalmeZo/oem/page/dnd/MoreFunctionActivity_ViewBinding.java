/*
 * Binds MoreFunctionActivity's two container fields and routes clicks on each to onClickDnd or
 * onClickCallTransfer, passing the clicked view along. The one-argument constructor uses the
 * window's decor view as the root. unbind clears both fields and removes both listeners, and
 * throws IllegalStateException if it is run a second time.
 */
package com.dalmeZo.oem.page.dnd;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class MoreFunctionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MoreFunctionActivity target;

  /**
   * Both click views are kept so unbind can detach their listeners.
   */
  private View view2131296326;

  private View view2131296324;

  @UiThread
  public MoreFunctionActivity_ViewBinding(MoreFunctionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreFunctionActivity_ViewBinding(final MoreFunctionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup per container serves both the field and its click handler; it throws if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.container_do_not_disturb, "field 'mContainerDoNotDisturb' and method 'onClickDnd'");
    target.mContainerDoNotDisturb = view;
    view2131296326 = view;
    // Debouncing ignores repeat clicks until its reset runs on the main thread, so a quick double
    // tap opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDnd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_call_transfer, "field 'mContainerCallTransfer' and method 'onClickCallTransfer'");
    target.mContainerCallTransfer = view;
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallTransfer(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreFunctionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerDoNotDisturb = null;
    target.mContainerCallTransfer = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;

    super.unbind();
  }
}

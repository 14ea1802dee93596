/*
 * Connects CallTransferActivity's annotated fields to views found under the given root, and routes
 * clicks on the submit view to onClickSubmit. The one-argument constructor uses the window's decor
 * view as that root. unbind clears the fields and the click listener, and it works once only: a
 * second call throws IllegalStateException.
 */
package com.dalmeZo.oem.page.dnd;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class CallTransferActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private CallTransferActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view2131296617;

  @UiThread
  public CallTransferActivity_ViewBinding(CallTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallTransferActivity_ViewBinding(final CallTransferActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the string names the
    // field in that error.
    target.editMobileNumber = Utils.findRequiredViewAsType(source, R.id.edit_mobile_number, "field 'editMobileNumber'", EditText.class);
    target.tvCurrentNumber = Utils.findRequiredViewAsType(source, R.id.tv_current_call_number, "field 'tvCurrentNumber'", TextView.class);
    target.mViewMobileNumber = Utils.findRequiredView(source, R.id.linear_layout_mobile_number, "field 'mViewMobileNumber'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // One lookup serves both the tvSubmit field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_button_submit, "field 'tvSubmit' and method 'onClickSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_button_submit, "field 'tvSubmit'", TextView.class);
    view2131296617 = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // fast double tap calls onClickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    CallTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editMobileNumber = null;
    target.tvCurrentNumber = null;
    target.mViewMobileNumber = null;
    target.tvTips = null;
    target.tvSubmit = null;

    // The listener is removed before the reference is dropped so the view no longer calls into the
    // activity.
    view2131296617.setOnClickListener(null);
    view2131296617 = null;

    // Base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}

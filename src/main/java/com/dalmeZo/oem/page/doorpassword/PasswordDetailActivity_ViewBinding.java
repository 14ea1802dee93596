/*
 * Binds the password detail screen's door list, password text, description and share container,
 * and wires the share text's click to onClickShared. Unbind clears these fields, detaches the
 * click listener, then releases the base bindings. The clicked view is kept in a field only so
 * that unbind can remove its listener later.
 */
package com.dalmeZo.oem.page.doorpassword;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class PasswordDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PasswordDetailActivity target;

  private View sharedView;

  @UiThread
  public PasswordDetailActivity_ViewBinding(PasswordDetailActivity target) {
    // Uses the window's decor view as the lookup root, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordDetailActivity_ViewBinding(final PasswordDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_doors, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mTvPassword'", TextView.class);
    target.mTvPasswordDesc = Utils.findRequiredViewAsType(source, R.id.tv_password_description, "field 'mTvPasswordDesc'", TextView.class);
    // Bound as a plain View, so a view of any type with this id fits.
    target.mViewShared = Utils.findRequiredView(source, R.id.linear_layout_button_share, "field 'mViewShared'");
    
    // The quoted text names the method in the error thrown if this view is missing.
    View view = Utils.findRequiredView(source, R.id.tv_shared, "method 'onClickShared'");
    sharedView = view;
    // The debouncing listener ignores repeat clicks until the current one has been handled, so a
    // fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter, captured by the listener rather than read
        // from the field that unbind clears.
        target.onClickShared();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvPassword = null;
    target.mTvPasswordDesc = null;
    target.mViewShared = null;

    // Removing the listener stops the view from holding the captured activity after unbind.
    sharedView.setOnClickListener(null);
    sharedView = null;

    // The base bindings are released only after this class's own fields and listener.
    super.unbind();
  }
}

/*
 * Binds PageEmptyAndErrorStateHolder's fields to views found under a source view and clears them
 * again in unbind.
 */
package com.dalmeZo.oem.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class PageEmptyAndErrorStateHolder_ViewBinding implements Unbinder {
  private PageEmptyAndErrorStateHolder target;

  /**
   * The plain View fields use findViewById and stay null when an id is absent. The ImageView and
   * TextView fields go through Utils.findOptionalViewAsType, which looks the view up and casts it
   * to the given class, naming the field in its error message.
   */
  @UiThread
  public PageEmptyAndErrorStateHolder_ViewBinding(PageEmptyAndErrorStateHolder target,
      View source) {
    this.target = target;

    target.mViewParent = source.findViewById(R.id.frame_layout_empty_and_error);
    target.mContainerEmtpy = source.findViewById(R.id.container_state_empty);
    target.mImageEmtpy = Utils.findOptionalViewAsType(source, R.id.image_state_empty, "field 'mImageEmtpy'", ImageView.class);
    target.mTvEmtpy = Utils.findOptionalViewAsType(source, R.id.tv_state_empty, "field 'mTvEmtpy'", TextView.class);
    target.mContainerError = source.findViewById(R.id.container_state_error);
    target.mImageError = Utils.findOptionalViewAsType(source, R.id.image_state_error, "field 'mImageError'", ImageView.class);
    target.mTvError = Utils.findOptionalViewAsType(source, R.id.tv_state_error, "field 'mTvError'", TextView.class);
    target.mViewContent = source.findViewById(R.id.view_content);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageEmptyAndErrorStateHolder target = this.target;
    // A second unbind throws, because the binder's own target reference is cleared before the
    // fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all eight fields leaves the holder with no references to the views it was bound to.
    target.mViewParent = null;
    target.mContainerEmtpy = null;
    target.mImageEmtpy = null;
    target.mTvEmtpy = null;
    target.mContainerError = null;
    target.mImageError = null;
    target.mTvError = null;
    target.mViewContent = null;
  }
}

/*
 * Binds PublishFragment's required title bar and wires the feedback and community bulletin rows to
 * onClickFeedback and onClickCommunityBulletin through debouncing listeners. The two row views are
 * kept only so that unbind can remove their listeners.
 */
package com.dalmeZo.oem.page.main.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.widget.TitleBar;

public class PublishFragment_ViewBinding implements Unbinder {
  private PublishFragment target;

  private View linearLayoutFeedbackView;

  private View linearLayoutCommunityBulletinView;

  @UiThread
  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    this.target = target;

    View view;
    // Required here, unlike the optional title bar in BaseActivity_ViewBinding, so this layout
    // must contain R.id.title_bar.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.linear_layout_feedback, "method 'onClickFeedback'");
    linearLayoutFeedbackView = view;
    // Debounced: a tap that arrives before clicks are re-enabled on the main thread is dropped, so
    // a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_community_bulletin, "method 'onClickCommunityBulletin'");
    linearLayoutCommunityBulletinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommunityBulletin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.mTitleBar = null;

    // The listeners hold the fragment, so removing them breaks that link even if the views outlive
    // the binding.
    linearLayoutFeedbackView.setOnClickListener(null);
    linearLayoutFeedbackView = null;
    linearLayoutCommunityBulletinView.setOnClickListener(null);
    linearLayoutCommunityBulletinView = null;
  }
}

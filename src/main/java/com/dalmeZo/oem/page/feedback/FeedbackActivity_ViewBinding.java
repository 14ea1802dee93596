/*
 * Connects FeedbackActivity's fields and click handlers to its layout: the constructor looks up
 * each required view by id, stores the typed views and the two string arrays in the activity's
 * fields, and attaches debouncing click listeners that call the annotated methods. Every clickable
 * view is also held in a field of its own so unbind can detach its listener later. unbind reverses
 * this once, nulling the activity's view fields and the listeners before handing over to the base
 * binding.
 */
package com.dalmeZo.oem.page.feedback;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  private FeedbackActivity target;

  /**
   * Each of these view fields holds one clickable view so unbind can remove its listener.
   */
  private View view2131296399;

  private View view2131296400;

  private View view2131296401;

  private View view2131296402;

  private View view2131296403;

  private View view2131296404;

  private View view2131296455;

  private View view2131296667;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    // The base binding runs first, then this class fills FeedbackActivity's own fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or the view has another type.
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_feedback_content, "field 'editContent'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvLength'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    // All three delete buttons share onClickDeleteImage, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.image_delete_feedback_1, "method 'onClickDeleteImage'");
    view2131296399 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_delete_feedback_2, "method 'onClickDeleteImage'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_delete_feedback_3, "method 'onClickDeleteImage'");
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteImage(p0);
      }
    });
    // The picture slots are click targets here and, further down, also members of target.images.
    view = Utils.findRequiredView(source, R.id.image_feedback_1, "method 'onClickChooseImage'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_feedback_2, "method 'onClickChooseImage'");
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_feedback_3, "method 'onClickChooseImage'");
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_tag, "method 'onClickChooseTag'");
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClickSend'");
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });

    // Array order follows the annotation order, so images[i] and deleteImages[i] are the same slot
    // i that refreshImages and onClickDeleteImage index.
    target.images = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.image_feedback_1, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image_feedback_2, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image_feedback_3, "field 'images'", ImageView.class));
    target.deleteImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.image_delete_feedback_1, "field 'deleteImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image_delete_feedback_2, "field 'deleteImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image_delete_feedback_3, "field 'deleteImages'", ImageView.class));

    Context context = source.getContext();
    Resources res = context.getResources();
    // The string arrays are read from resources once, at bind time.
    target.mTags = res.getStringArray(R.array.dd_array_feedback_tag);
    target.mChooseImages = res.getStringArray(R.array.dd_array_choose_image);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of failing on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields is what lets refreshImages see images as null after unbinding.
    target.editContent = null;
    target.tvLength = null;
    target.tvTag = null;
    target.images = null;
    target.deleteImages = null;

    // Detaching each listener stops clicks from reaching the activity once it is unbound.
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}

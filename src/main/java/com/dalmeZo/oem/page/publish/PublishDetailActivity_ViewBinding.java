/*
 * Binds PublishDetailActivity's time, content and three image views on top of the base activity
 * bindings, and clears them in reverse order on unbind.
 */
package com.dalmeZo.oem.page.publish;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class PublishDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
	private PublishDetailActivity target;

	@UiThread
	public PublishDetailActivity_ViewBinding(PublishDetailActivity target) {
		// Without an explicit source, views are looked up in the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PublishDetailActivity_ViewBinding(PublishDetailActivity target, View source) {
		// The base class binds its own fields first, from the same source view.
		super(target, source);
		this.target = target;

		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvTime'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_publish_content, "field 'tvContent'", TextView.class);
		target.images = Utils.arrayOf(
			Utils.findRequiredViewAsType(source, R.id.image_feedback_1, "field 'images'", ImageView.class), 
			Utils.findRequiredViewAsType(source, R.id.image_feedback_2, "field 'images'", ImageView.class), 
			Utils.findRequiredViewAsType(source, R.id.image_feedback_3, "field 'images'", ImageView.class));
	}

	@Override
	public void unbind() {
		PublishDetailActivity target = this.target;
		// A second unbind throws rather than passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTime = null;
		target.tvContent = null;
		target.images = null;

		// The subclass clears its fields before the base class clears its own.
		super.unbind();
	}
}

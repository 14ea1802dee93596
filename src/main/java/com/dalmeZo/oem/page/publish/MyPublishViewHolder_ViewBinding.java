/*
 * Fills MyPublishViewHolder's fields from the row view, including the three image slots as an
 * array, and clears them on unbind. Each required lookup throws, naming the field, if its id is
 * missing or has the wrong type.
 */
package com.dalmeZo.oem.page.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class MyPublishViewHolder_ViewBinding implements Unbinder {
	private MyPublishViewHolder target;

	@UiThread
	public MyPublishViewHolder_ViewBinding(MyPublishViewHolder target, View source) {
		this.target = target;

		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvTime'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_publish_content, "field 'tvContent'", TextView.class);
		target.imageContainer = Utils.findRequiredView(source, R.id.linear_layout_images, "field 'imageContainer'");
		// The array order sets which slot each photo index fills, from image_feedback_1 to
		// image_feedback_3.
		target.images = Utils.arrayOf(
			Utils.findRequiredViewAsType(source, R.id.image_feedback_1, "field 'images'", ImageView.class), 
			Utils.findRequiredViewAsType(source, R.id.image_feedback_2, "field 'images'", ImageView.class), 
			Utils.findRequiredViewAsType(source, R.id.image_feedback_3, "field 'images'", ImageView.class));
	}

	@Override
	@CallSuper
	public void unbind() {
		MyPublishViewHolder target = this.target;
		// Unbinding twice throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTime = null;
		target.tvContent = null;
		target.imageContainer = null;
		// The whole array is dropped, not each element.
		target.images = null;
	}
}

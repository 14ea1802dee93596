/*
 * Fills CommunityBulletinViewHolder's view fields by looking up each id in the row view, and
 * clears them again on unbind. A binding serves one holder and can be unbound once.
 */
package com.dalmeZo.oem.page.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class CommunityBulletinViewHolder_ViewBinding implements Unbinder {
	private CommunityBulletinViewHolder target;

	@UiThread
	public CommunityBulletinViewHolder_ViewBinding(CommunityBulletinViewHolder target, View source) {
		this.target = target;

		// findRequiredViewAsType throws, naming the field, when the id is absent or the view is
		// not a TextView.
		target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
		// Plain findRequiredView, so the urgency tag may be any View type.
		target.viewUrgencyTag = Utils.findRequiredView(source, R.id.tv_notice_urgency_tag, "field 'viewUrgencyTag'");
		target.tvNoticePutTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_put_time, "field 'tvNoticePutTime'", TextView.class);
		target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
		target.layoutViewDetails = Utils.findRequiredView(source, R.id.frame_layout_notice_detail, "field 'layoutViewDetails'");
	}

	@Override
	@CallSuper
	public void unbind() {
		CommunityBulletinViewHolder target = this.target;
		// A second unbind throws rather than passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields lets the holder's views be released; the holder must not touch them
		// after this.
		target.tvNoticeTitle = null;
		target.viewUrgencyTag = null;
		target.tvNoticePutTime = null;
		target.tvNoticeContent = null;
		target.layoutViewDetails = null;
	}
}

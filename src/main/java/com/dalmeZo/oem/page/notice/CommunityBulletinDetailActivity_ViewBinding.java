/*
 * Binds the five view fields of the notice detail screen on top of the bindings made by
 * BaseActivity_ViewBinding, and clears them in unbind. The one-argument constructor binds against
 * the window's decor view. unbind nulls this class's fields before calling super.unbind, and it
 * throws if the bindings have already been cleared.
 */
package com.dalmeZo.oem.page.notice;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class CommunityBulletinDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CommunityBulletinDetailActivity target;

    @UiThread
    public CommunityBulletinDetailActivity_ViewBinding(CommunityBulletinDetailActivity target) {
        // Searches the whole window, so views anywhere in the activity's layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunityBulletinDetailActivity_ViewBinding(CommunityBulletinDetailActivity target, View source) {
        // The base bindings are made first, and then this class's fields are looked up in the same
        // source.
        super(target, source);

        this.target = target;

        target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
        target.viewUrgencyTag = Utils.findRequiredView(source, R.id.tv_notice_urgency_tag, "field 'viewUrgencyTag'");
        target.tvNoticePutTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_put_time, "field 'tvNoticePutTime'", TextView.class);
        target.tvNoticePublisher = Utils.findRequiredViewAsType(source, R.id.tv_notice_publisher, "field 'tvNoticePublisher'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        CommunityBulletinDetailActivity target = this.target;
        // A second call throws rather than clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNoticeTitle = null;
        target.viewUrgencyTag = null;
        target.tvNoticePutTime = null;
        target.tvNoticePublisher = null;
        target.webview = null;

        // The base class's bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}

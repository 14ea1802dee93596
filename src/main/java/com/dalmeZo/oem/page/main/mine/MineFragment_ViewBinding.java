/*
 * Connects MineFragment's view fields and click handlers to a view tree and later disconnects
 * them. The constructor looks up each id in source and fails through Utils if a view is missing or
 * of the wrong type. It stores the fragment and each clickable view, and wraps each click in a
 * DebouncingOnClickListener that forwards to the fragment's handler method. unbind undoes all of
 * this and can succeed only once.
 */
package com.dalmeZo.oem.page.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.widget.TitleBar;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Lets unbind reach the fragment; null marks the bindings as already cleared.
     */
    private MineFragment target;

    /**
     * These four views are kept only so that unbind can remove their click listeners.
     */
    private View viewTvDepName;
    private View viewAppAuth;
    private View viewAppUpdate;
    private View viewSetting;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mUserInfoCard = Utils.findRequiredView(source, R.id.frame_layout_user_card, "field 'mUserInfoCard'");
        // A single lookup serves both the field and the click handler, and the description names
        // both so a missing id gives a clear error.
        View view = Utils.findRequiredView(source, R.id.tv_dep_name, "field 'mTvDepName' and method 'onClickTvName'");
        target.mTvDepName = Utils.castView(view, R.id.tv_dep_name, "field 'mTvDepName'", TextView.class);
        viewTvDepName = view;
        // The debouncing listener guards against rapid repeated taps, so a quick double tap does
        // not start the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTvName();
            }
        });
        target.mTvMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no, "field 'mTvMobileNo'", TextView.class);
        target.mRedView = Utils.findRequiredView(source, R.id.view_red_point_app_update, "field 'mRedView'");

        // Views bound only for a click get no field in the fragment, so the local view variable is
        // reused for each of them.
        view = Utils.findRequiredView(source, R.id.linear_layout_app_auth, "method 'onClickAppAuthManager'");
        viewAppAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAppAuthManager();
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_layout_app_update, "method 'onClickCheckAppUpdate'");
        viewAppUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckAppUpdate();
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_layout_setting, "method 'onClickSetting'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields is what lets its late callbacks detect an unbound state
        // through their null checks.
        target.mTitleBar = null;
        target.mUserInfoCard = null;
        target.mTvDepName = null;
        target.mTvMobileNo = null;
        target.mRedView = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the fragment.
        viewTvDepName.setOnClickListener(null);
        viewTvDepName = null;
        viewAppAuth.setOnClickListener(null);
        viewAppAuth = null;
        viewAppUpdate.setOnClickListener(null);
        viewAppUpdate = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
    }
}

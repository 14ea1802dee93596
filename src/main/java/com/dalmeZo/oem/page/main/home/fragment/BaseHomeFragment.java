/*
 * Base for the home-tab fragments. It caches the latest key list pushed through onKeyListChange
 * and creates the empty/error state holder once the view exists. It also builds the vertical
 * layout manager and the divider decoration that subclasses attach to their RecyclerViews.
 * Subclasses override onKeyListChange, calling super so the cache stays current, and
 * onRequestKeyListFinish to react to list loads. getKeyList returns the cached list, which is null
 * until the first change arrives. The app-bar offset callback does nothing here.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnelix.sdk.model.KeyInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseMVPFragment;
import com.dalmeZo.oem.base.BasePresenter;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.PageEmptyAndErrorStateHolder;
import com.dalmeZo.oem.component.recyclerview.LastNonDividerItemDecoration;

import java.util.List;

public abstract class BaseHomeFragment<P extends BasePresenter> extends BaseMVPFragment<P> implements AppBarLayout.OnOffsetChangedListener {
    protected List<KeyInfo> mKeyList;
    protected PageEmptyAndErrorStateHolder mStateHolder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only here, so subclasses must call super before they use mStateHolder.
        mStateHolder = new PageEmptyAndErrorStateHolder(this);
    }

    /**
     * Creates a new vertical {@link RecyclerView.LayoutManager}
     *
     * @return The new layout manager
     */
    public RecyclerView.LayoutManager createVerticalLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    public RecyclerView.ItemDecoration createDividerItemDecoration() {
        // A new decoration is built on each call, so every view creation gets its own instance.
        DividerItemDecoration divider = new LastNonDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.dd_divider_line);
        divider.setDrawable(drawable);
        return divider;
    }

    public void onKeyListChange(List<KeyInfo> list) {
        // Keeps the caller's list reference, not a copy; a null list is stored as null.
        mKeyList = list;
        // Logs 0 for a null list, so the size call cannot fail.
        DLog.e(TAG, "onKeyListChange：" + (list != null? list.size() : 0));
    }

    /**
     * No-op hook that subclasses override to stop refresh indicators when a load ends.
     */
    public void onRequestKeyListFinish(){}

    public List<KeyInfo> getKeyList() {
        return mKeyList;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

    }
}

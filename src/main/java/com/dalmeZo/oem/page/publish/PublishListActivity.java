/*
 * Lists the user's published messages with pull-to-refresh and load-more paging. Its presenter
 * fetches pages and calls back with renderListView, loadFinish and stopRefreshing. A state holder
 * switches between the list, an empty image and an error image. The first page is requested in
 * onCreate with the spinner already on, and each load-more asks for the next page.
 */
package com.dalmeZo.oem.page.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jalnelix.sdk.model.DepMessage;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseMVPActivity;
import com.dalmeZo.oem.common.PageEmptyAndErrorStateHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 我的发布
 */
public class PublishListActivity extends BaseMVPActivity<PublishListPresenter>
        implements PublishContact.View, SwipeRefreshLayout.OnRefreshListener {

    PageEmptyAndErrorStateHolder mStateHolder;

    @BindView(R.id.recycler_view_publish_list)
    SwipeMenuRecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    PublishListAdapter mPublishListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate; the bound views are used straight after it
        // returns.
        setContentView(R.layout.dd_activity_publish_list);
        super.onCreate(savedInstanceState);

        mStateHolder = new PageEmptyAndErrorStateHolder(this);
        mStateHolder.setContentView(mRecyclerView);
        // The empty image shows until the first page says otherwise.
        mStateHolder.showEmptyState(true);
        mStateHolder.setEmptyImage(this.getResources().getDrawable(R.mipmap.dd_empty_book));
        mStateHolder.setErrorImage(this.getResources().getDrawable(R.mipmap.dd_empty_book));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);

        mPublishListAdapter = new PublishListAdapter();

        // 初始化适配器
        mRecyclerView.setAdapter(mPublishListAdapter);
        // Scrolling to the end calls requestData, which fetches the page after the last one
        // loaded.
        mRecyclerView.useDefaultLoadMore();
        mRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.requestData();
            }
        });
        // Turned on by hand because the first load does not come from a pull gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.requestData();
    }

    @Override
    public void onRefresh() {
        // Reset first so the request is for page 1 and its result replaces the list.
        mPresenter.resetPage();
        mPresenter.requestData();
    }

    @Override
    public void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void renderListView(List<DepMessage> depMessages) {
        // The presenter raises its page count only after this call, so isFirst is still true while
        // page 1 renders.
        if (mPresenter.isFirst()) {
            mPublishListAdapter.setData(depMessages);
        } else {
            mPublishListAdapter.addData(depMessages);
        }
        // The count is checked after the merge, so an empty later page never empties a list that
        // already has rows.
        mStateHolder.showEmptyState(mPublishListAdapter.getItemCount() == 0);
    }

    @Override
    public void loadFinish(boolean hasMoreData) {
        // The first argument reports an empty list; the second says whether load-more should stay
        // active.
        mRecyclerView.loadMoreFinish(mPublishListAdapter.getItemCount() == 0, hasMoreData);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        mStateHolder.showEmptyState(true);
    }

    @Override
    public void showErrorState(String erroTips) {
        super.showErrorState(erroTips);
        // Failures switch to the error image only when no rows are on screen; otherwise the list
        // stays.
        mStateHolder.showErrorState(mPublishListAdapter.getItemCount() == 0);
    }
}

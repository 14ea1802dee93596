/*
 * Lists the current room's app authorizations page by page, with pull-to-refresh, load-more and a
 * tip line about the authorization limit. requestData asks the Jalnelix SDK for page startPage +
 * 1. On success it replaces the adapter data when startPage is 0 and appends otherwise, then
 * advances startPage. Refreshes and authorization-change events reset startPage to 0. The
 * load-more footer stays only while full pages keep arriving, and a failure shows an error state
 * and a snackbar.
 */
package com.dalmeZo.oem.page.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.AuthListData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.AuthUtils;
import com.dalmeZo.oem.common.PageEmptyAndErrorStateHolder;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.auth.adapter.AppAuthListAdapter;
import com.dalmeZo.oem.page.auth.event.AuthChangeEvent;
import com.dalmeZo.oem.widget.TopTipsView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * @Description: app授权管理列表
 */
public class AppAuthListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view_app_auth)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.view_top_tips)
    TopTipsView mTopTipsView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.linear_layout_bottom_button)
    View mBottomView;

    /**
     * One footer view is reused across refreshes; it is attached on each first page and removed
     * once a short page arrives.
     */
    DefaultLoadMoreView mLoadMoreView;

    AppAuthListAdapter mAppAuthListAdapter;

    PageEmptyAndErrorStateHolder mStateHolder;

    /**
     * Count of pages already loaded; 0 means the next successful reply replaces the list.
     */
    int startPage = 0;
    /**
     * Page size also drives load-more: a reply of exactly this many items means more may exist.
     */
    int pageSize = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_app_auth_list);
        super.onCreate(savedInstanceState);

        // init request data view
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);

        // init rv
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // init rv adapter
        mAppAuthListAdapter = new AppAuthListAdapter();
        mRecyclerView.setAdapter(mAppAuthListAdapter);

        // add load more view
        mLoadMoreView = new DefaultLoadMoreView(this);
        mRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // startPage already counts the loaded pages, so +1 asks for the next one, e.g.
                // page 2 after one success.
                requestData(startPage + 1, pageSize);
            }
        });

        // add state holder
        mStateHolder = new PageEmptyAndErrorStateHolder(this);
        mStateHolder.showEmptyState(true);
        mStateHolder.setEmptyImage(getResources().getDrawable(R.mipmap.dd_empty_book));
        mStateHolder.setErrorImage(getResources().getDrawable(R.mipmap.dd_empty_book));
        mStateHolder.setEmptyText(getString(R.string.dd_string_not_auth));

        // init views
        mBottomView.setVisibility(View.GONE);

        // load data
        mSwipeRefreshLayout.setRefreshing(true);
        // The initial load asks for page 1; the spinner turned on just above is cleared by
        // stopRefreshing in either callback.
        requestData(startPage + 1, pageSize);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the reply replace the list instead of appending to it, and re-adds
        // the load-more footer.
        startPage = 0;
        requestData(startPage + 1, pageSize);
    }

    void stopRefreshing() {
        // Guards against the bound view having been cleared.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Subscribed on stop and disposed at the next START, so an AuthChangeEvent posted while
        // this page is in the background reloads page 1.
        Disposable disposable = RxBus.getDefault()
                .toFlowable(AuthChangeEvent.class)
                .compose(this.<AuthChangeEvent>bindUntilEvent(ActivityEvent.START))
                .subscribe(new Consumer<AuthChangeEvent>() {
                    @Override
                    public void accept(AuthChangeEvent authChangeEvent) throws Exception {
                        AppAuthListActivity.this.startPage = 0;
                        AppAuthListActivity.this.requestData(AppAuthListActivity.this.startPage + 1, AppAuthListActivity.this.pageSize);
                    }
                });
        this.addSubscribe(disposable);
    }

    void requestData(int start, int size) {
        DDManager ddm = DDManager.instance();
        // With no current room there is nothing to query, so only the spinner stops and the list
        // keeps its contents.
        if (TextUtils.isEmpty(ddm.getCurrentRoomId())) {
            stopRefreshing();
        } else {
            ddm.getJalnelixApi()
                    .getAuthList(ddm.getCurrentRoomId(), String.valueOf(start), String.valueOf(size), new JalnelixAPICallBack<AuthListData>() {
                        @Override
                        public void onResponse(AuthListData authListData) {
                            // mTopTipsView is nulled when the views are unbound, so a reply that
                            // arrives after that skips all UI work.
                            if (mTopTipsView != null) {
                                stopRefreshing();
                                // startPage still holds its value from before this page, so 0
                                // means a first page or a refresh.
                                if (startPage == 0) {
                                    mAppAuthListAdapter.setData(authListData.getList());
                                } else {
                                    mAppAuthListAdapter.addData(authListData.getList());
                                }
                                // Re-attach the footer on every first page, because an earlier
                                // short page may have removed it.
                                if (startPage == 0) {
                                    mRecyclerView.setLoadMoreView(mLoadMoreView);
                                    mRecyclerView.addFooterView(mLoadMoreView);
                                }
                                // A full page, e.g. 20 of 20, keeps load-more enabled; 7 of 20
                                // marks the end and drops the footer.
                                if (authListData.getList().size() == size) {
                                    mRecyclerView.loadMoreFinish(mAppAuthListAdapter.getItemCount() == 0, true);
                                } else {
                                    mRecyclerView.loadMoreFinish(mAppAuthListAdapter.getItemCount() == 0, false);
                                    mRecyclerView.setLoadMoreView(null);
                                    mRecyclerView.removeFooterView(mLoadMoreView);
                                }
                                mStateHolder.showEmptyState(mAppAuthListAdapter.getItemCount() == 0);
                                renderTopTipsAndBottom(authListData.getUpperLimit(), authListData.getAuthListNumber());
                                // Advances only on success, so load-more asks for the next page.
                                startPage += 1;
                            }
                        }

                        @Override
                        public void onFailure(CustomerThrowable customerThrowable) {
                            if (mTopTipsView != null) {
                                stopRefreshing();
                                // startPage is not advanced on failure, and load-more finishes
                                // with more still allowed, so scrolling retries the same page.
                                mStateHolder.showErrorState(mAppAuthListAdapter.getItemCount() == 0);
                                TSnackbarUtils.showErrorShort(AppAuthListActivity.this, customerThrowable.getMessage());
                                mRecyclerView.loadMoreFinish(mAppAuthListAdapter.getItemCount() == 0, true);

                                // On failure code 40029 the bottom button is hidden and the page
                                // closes after 400 ms.
                                if (customerThrowable.getCode() == 40029) {
                                    mBottomView.setVisibility(View.GONE);
                                    mBottomView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 400);
                                }
                            }
                        }
                    });
        }
    }

    void renderTopTipsAndBottom(String upper_limit, String auth_list_number) {
        // limit selects the tip: 0 and -1 get fixed texts, and any other value shows the limit and
        // the current count.
        int limit = AuthUtils.asInt(upper_limit);
        AuthUtils.asInt(auth_list_number);

        if (limit == 0) {
            mTopTipsView.setTips(getString(R.string.dd_string_auth_top_tips_1, upper_limit));
        } else if (limit == -1) {
            mTopTipsView.setTips(getString(R.string.dd_string_auth_top_tips_2));
        } else {
            // For example, upper_limit "5" and auth_list_number "3" fill tips_3 with both strings.
            mTopTipsView.setTips(getResources().getString(R.string.dd_string_auth_top_tips_3, upper_limit, auth_list_number));
        }
        // The bottom add button is hidden only when the raw string is "-1"; this check does not
        // use the parsed limit.
        if ("-1".equals(upper_limit)) {
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
        }
        mTopTipsView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_auth_add)
    void onClickAddAuth() {
        Intent intent = new Intent(this, AuthAddOrEditActivity.class);
        // Passes the current room so the add page targets the same room listed here.
        intent.putExtra("room_id", DDManager.instance().getCurrentRoomId());
        startActivity(intent);
    }
}

/*
 * Lists community notices page by page from the SDK notice API, with pull-to-refresh and load-more
 * at the end of the list. The field startPage counts the pages shown so far (0 before any), so
 * each request asks for startPage + 1. A refresh resets it to 0, so the next reply replaces the
 * adapter's data instead of being appended. A state holder swaps the list for an empty or error
 * view when the adapter has no items.
 */
package com.dalmeZo.oem.page.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.NoticeInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.PageEmptyAndErrorStateHolder;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class CommunityBulletinActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_bulletin)
    SwipeMenuRecyclerView mRecyclerView;
    CommunityBulletinAdapter mCommunityBulletinAdapter;
    /**
     * Pages loaded so far, with server pages numbered from 1; for example, after two full pages it
     * is 2, and load-more asks for page 3.
     */
    int startPage = 0;
    /**
     * A reply with exactly this many items means another page may exist, and a shorter reply ends
     * load-more.
     */
    int page_size = 20;
    PageEmptyAndErrorStateHolder mStateHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mRecyclerView and mSwipeRefreshLayout are used right after super.onCreate, so they must
        // already be bound by then.
        setContentView(R.layout.dd_activity_community_bulletin);
        super.onCreate(savedInstanceState);

        //空页面/错误页面状态
        mStateHolder = new PageEmptyAndErrorStateHolder(this);
        mStateHolder.setContentView(mRecyclerView);
        mStateHolder.showEmptyState(true);
        mStateHolder.setEmptyImage(getResources().getDrawable(R.mipmap.dd_empty_book));
        mStateHolder.setErrorImage(getResources().getDrawable(R.mipmap.dd_empty_book));
        mStateHolder.setEmptyText(getString(R.string.dd_string_not_notice));

        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);

        //recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mCommunityBulletinAdapter = new CommunityBulletinAdapter();
        mRecyclerView.setAdapter(mCommunityBulletinAdapter);

        mRecyclerView.useDefaultLoadMore();
        mRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reads the field at the time of the scroll, so after a refresh load-more starts
                // again from page 2 once page 1 has arrived.
                requestData(startPage +1,page_size);

            }
        });

        //初次加载
        mSwipeRefreshLayout.setRefreshing(true);
        // The spinner is turned on by hand, because setRefreshing does not call onRefresh; this
        // first request asks for page 1.
        requestData(startPage + 1, page_size);
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        startPage = 0;
        // Resetting to 0 makes the page-1 reply replace the list and lets any older page reply in
        // flight be dropped.
        requestData(startPage + 1, page_size);
    }

    void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The parameter startPage is the page being requested and shadows the field, which counts the
     * pages already loaded, so the callbacks reach the field through
     * CommunityBulletinActivity.this.
     */
    void requestData(final int startPage, final int pageSize) {
        DDManager.instance().getJalnelixApi()
                .getNoticeList(String.valueOf(startPage), String.valueOf(pageSize), new JalnelixAPICallBack<List<NoticeInfo>>() {
                    @Override
                    public void onResponse(List<NoticeInfo> noticeInfos) {
                        // A reply for a page the list no longer waits for (a refresh came since)
                        // is dropped.
                        if (startPage != CommunityBulletinActivity.this.startPage + 1) {
                            // For example, after page 3 is requested a refresh sets the field to
                            // 0, so the page-3 reply finds 3 != 1 and is ignored.
                            return;
                        }
                        if (mRecyclerView != null) {
                            stopRefreshing();
                            // A field value of 0 means this reply is page 1, from the first load
                            // or a refresh, so it replaces the data; any later page is appended.
                            if (CommunityBulletinActivity.this.startPage == 0) {
                                mCommunityBulletinAdapter.setData(noticeInfos);
                            } else {
                                mCommunityBulletinAdapter.addData(noticeInfos);
                            }
                            // With page_size 20, a reply of 20 items keeps load-more on, while a
                            // reply of 7, or an empty reply, ends it.
                            boolean hasMore = noticeInfos.size() == pageSize;

                            mRecyclerView.loadMoreFinish(mCommunityBulletinAdapter.getItemCount() == 0, hasMore);
                            // The count rises only after a matching reply, so a failure leaves it
                            // unchanged and the next load-more asks for the same page again.
                            CommunityBulletinActivity.this.startPage += 1;
                            mStateHolder.showEmptyState(mCommunityBulletinAdapter.getItemCount() == 0);
                        }
                    }

                    @Override
                    public void onFailure(CustomerThrowable customerThrowable) {
                        if (mRecyclerView != null) {
                            stopRefreshing();
                            // hasMore stays true on failure so the user can try load-more again,
                            // and the error view appears only when nothing has been loaded.
                            mRecyclerView.loadMoreFinish(mCommunityBulletinAdapter.getItemCount() == 0, true);
                            mStateHolder.showErrorState(mCommunityBulletinAdapter.getItemCount() == 0);
                        }
                    }
                });
    }
}

/*
 * Lists door visitor records for the current room in pages of 20, with pull-to-refresh, load-more,
 * and a filter picked from DoorOpenTypeChoosePopupWindow. startPage counts the pages already
 * shown, so each request asks for startPage + 1. Refresh and a new filter reset startPage to 0;
 * the reply for the first page replaces the list, and later pages append to it. The unfiltered
 * first page is also posted on RxBus as a RoomVisitorsEvent.
 */
package com.dalmeZo.oem.page.visitors;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.VisitorsInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.PageEmptyAndErrorStateHolder;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.event.RoomVisitorsEvent;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

//门禁通行记录
public class VisitorRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view_door_visitors)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    VisitorRecordListAdapter mRecordListAdapter;

    /**
     * Pages loaded so far for the current filter; 0 means none, so the next request is for page 1.
     */
    int startPage = 0;
    /**
     * A reply shorter than this is treated as the last page.
     */
    final int page_size = 20;
    PageEmptyAndErrorStateHolder mStateHolder;
    @BindView(R.id.view_shadow)
    View mViewShadow;
    DoorOpenTypeChoosePopupWindow mPopupWindow;
    /**
     * Filter code sent with each request; only code 0 lets a first page be posted on RxBus.
     */
    int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_visitor_record);
        super.onCreate(savedInstanceState);
        // The empty state is shown until the first reply arrives.
        mStateHolder = new PageEmptyAndErrorStateHolder(this).setContentView(mRecyclerView).showEmptyState(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);
        mRecordListAdapter = new VisitorRecordListAdapter();
        mRecyclerView.setAdapter(mRecordListAdapter);
        mRecyclerView.useDefaultLoadMore();
        mRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                DLog.e("加载更多");
                // A repeated trigger asks for the same page again; once the first reply advances
                // startPage, the later replies fail the page check and are dropped.
                requestData(startPage + 1, page_size);
            }
        });
        // Setting the spinner from code does not call onRefresh, so the first page is requested
        // explicitly.
        mSwipeRefreshLayout.setRefreshing(true);
        requestData(startPage + 1, page_size);
    }

    void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting makes the reply replace the list instead of appending to it.
        startPage = 0;
        requestData(startPage + 1, page_size);
    }

    void requestData(final int pageNum, int pageSize) {
        final String roomId = DDManager.instance().getCurrentRoomId();
        final int requestType = type;
        DDManager.instance().getJalnelixApi().getRoomVisitorsInfoList(roomId,
                String.valueOf(type),
                String.valueOf(pageNum),
                String.valueOf(pageSize),
                new JalnelixAPICallBack<List<VisitorsInfo>>() {
                    @Override
                    public void onResponse(List<VisitorsInfo> visitorsInfos) {
                        // A reply for a page or filter the list no longer waits for (a refresh or
                        // a new filter came since) is dropped.
                        if (pageNum != startPage + 1 || requestType != type) {
                            return;
                        }
                        // startPage still counts only the pages before this one, so 0 means this
                        // reply is page 1.
                        if (startPage  == 0) {
                            if(type == 0) {
                                RxBus.getDefault().post(new RoomVisitorsEvent(roomId, visitorsInfos));
                            }
                            mRecordListAdapter.setData(visitorsInfos);
                        } else {
                            mRecordListAdapter.addData(visitorsInfos);
                        }
                        // For example, 20 rows keep load-more on and 7 rows end it; the first
                        // argument flags an empty list, the second whether more pages remain.
                        if (visitorsInfos.size() < page_size) {
                            DLog.e("没有更多了~~~~~~~");
                            mRecyclerView.loadMoreFinish(mRecordListAdapter.getItemCount() == 0, false);
                        } else {
                            DLog.e("还有更多~~~~~~~");
                            mRecyclerView.loadMoreFinish(mRecordListAdapter.getItemCount() == 0, true);
                        }
                        // Advanced only after a reply for the current page and filter has been
                        // applied.
                        startPage++;
                        mStateHolder.showEmptyState(mRecordListAdapter.getItemCount() == 0);
                        stopRefreshing();
                    }

                    // startPage is not advanced, so the next load-more retries the same page;
                    // passing hasMore as true keeps that retry possible.
                    @Override
                    public void onFailure(CustomerThrowable customerThrowable) {
                        stopRefreshing();
                        DLog.e("onFailure: " + customerThrowable.getMessage());
                        mRecyclerView.loadMoreFinish(mRecordListAdapter.getItemCount() == 0, true);
                        mStateHolder.showErrorState(mRecordListAdapter.getItemCount() == 0);
                        TSnackbarUtils.showErrorLong(VisitorRecordActivity.this, customerThrowable.getMessage());
                    }
                });
    }

    /**
     * Builds the popup once and reuses it, re-checking the current filter each time it opens.
     * Picking a filter resets paging, reloads page 1 and shows the chosen label as the title bar's
     * right text.
     */
    @Override
    public void rightOnClick() {
        if(mPopupWindow == null) {
            mPopupWindow = new DoorOpenTypeChoosePopupWindow(this, mViewShadow);
            mPopupWindow.setListener(new DoorOpenTypeChoosePopupWindow.OnOpenTypeSelectListener() {
                @Override
                public void onSelected(String value,int type) {
                    VisitorRecordActivity.this.type = type;
                    startPage  = 0;
                    requestData(startPage + 1, page_size);
                    mTitleBar.setRightText(value);
                }
            });
        }
        mPopupWindow.selected(type);
        mPopupWindow.showAsDropDown(mTitleBar);
    }
}

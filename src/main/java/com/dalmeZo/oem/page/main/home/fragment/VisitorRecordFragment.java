/*
 * Shows the visitor home tab: a swipe-refreshable list of recent visitors for the current room and
 * a link to the full visitor record screen. The list is filled by requestVisitorsList, which asks
 * the server for the first page. RoomVisitorsEvent and RoomChangedEvent posted on RxBus also
 * update it. Subscription happens in onCreate and ends at fragment DESTROY, so events can arrive
 * while there is no view or adapter, and each handler checks for that.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.VisitorsInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.annotation.RxBusRegister;
import com.dalmeZo.oem.component.annotation.Subscribe;
import com.dalmeZo.oem.component.event.RoomChangedEvent;
import com.dalmeZo.oem.component.event.RoomVisitorsEvent;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.main.home.adapter.VisitorRecordListAdapter;
import com.dalmeZo.oem.page.visitors.VisitorRecordActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class VisitorRecordFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_visitor_record)
    RecyclerView mRecyclerViewVisitorRecord;
    /**
     * Created on the first view and kept for the fragment's lifetime, so its rows survive a
     * rebuilt view; null means no view has been made yet.
     */
    VisitorRecordListAdapter mListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_home_visitor_record;
    }

    /**
     * 切换房间事件
     */
    @Subscribe(unbindFragment = FragmentEvent.DESTROY)
    public void onRoomChangedEvent(RoomChangedEvent event) {
        Log.e(TAG, "onRoomChangedEvent: ");
        // Before the first view there is no adapter; onViewCreated then loads the current room.
        if (mListAdapter == null) {
            return;
        }
        if (event == null || event.room == null) {
            // 房间没有了，访客页也清空
            mListAdapter.setData(null);
            mStateHolder.showEmptyState(true);
            return;
        }

        // 切换房间，清空列表
        mListAdapter.setData(null);
        // 显示空视图
        mStateHolder.showEmptyState(mListAdapter.getItemCount() == 0);
        // Reloads for the new room, which requestVisitorsList reads from DDManager.
        requestVisitorsList();
    }

    /**
     * 访客列表更新事件
     */
    @Subscribe(unbindFragment = FragmentEvent.DESTROY)
    public void onRoomVisitorsEvent(RoomVisitorsEvent event) {
        Log.e(TAG, "onRoomVisitorsEvent: ");
        // Drops lists posted for any room other than the current one, such as a result that
        // arrives after switching rooms, and any list before the first view (which loads its own).
        if(!event.roomId.equals(DDManager.instance().getCurrentRoomId()) || mListAdapter == null){
            return;
        }
        // Replaces the rows with the posted list; an empty list shows the empty state.
        mListAdapter.setData(event.mList);
        mStateHolder.showEmptyState(mListAdapter.getItemCount() == 0);
    }

    public void requestVisitorsList() {
        String roomId = DDManager.instance().getCurrentRoomId();
        // With no room there is nothing to fetch, but a pull-to-refresh spinner must still be
        // stopped.
        if (TextUtils.isEmpty(roomId)) {
            stopRefreshing();
            return;
        }
        // Fetches only page 1, up to 20 visitors, of every open type (0). The API takes every
        // parameter as a string.
        int page = 1;
        int length = 20;
        Long openType = 0L;
        DDManager.instance().getJalnelixApi().getRoomVisitorsInfoList(roomId, String.valueOf(openType), String.valueOf(page), String.valueOf(length), new JalnelixAPICallBack<List<VisitorsInfo>>() {
            @Override
            public void onResponse(List<VisitorsInfo> visitorsInfoList) {
                // The new page replaces the rows rather than adding to them.
                mListAdapter.setData(visitorsInfoList);
                stopRefreshing();
                mStateHolder.showEmptyState(mListAdapter.getItemCount() == 0);
            }

            @Override
            public void onFailure(CustomerThrowable e) {
                stopRefreshing();
                // Existing rows stay on screen after a failure; the error state flag is true only
                // when there are none.
                mStateHolder.showErrorState(mListAdapter.getItemCount() == 0);
            }
        });
    }


    @Override
    public void onRefresh() {
        requestVisitorsList();
    }

    void stopRefreshing() {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than per view, so the subscriptions outlive a destroyed
        // view until the fragment itself is destroyed.
        RxBusRegister.registerRxBusEvent(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerViewVisitorRecord.setLayoutManager(createVerticalLayoutManager());
        if (mListAdapter == null)
            mListAdapter = new VisitorRecordListAdapter();
        mRecyclerViewVisitorRecord.setAdapter(mListAdapter);

        // Requests only when the kept adapter is empty, so returning to the tab with rows already
        // loaded does not fetch again.
        if (mListAdapter.getItemCount() == 0) {
            requestVisitorsList();
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Reflects the rows at this moment; the request above updates the state again when it
        // returns.
        mStateHolder.showEmptyState(mListAdapter.getItemCount() == 0);
    }

    /**
     * 访客记录
     */
    @OnClick(R.id.tv_visitor_record)
    public void onVisitorRecordClick() {
        Intent intent = new Intent(getActivity(), VisitorRecordActivity.class);
        startActivity(intent);
    }
}

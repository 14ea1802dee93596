/*
 * Lists the current room's password door-opening history with pull-to-refresh. onCreate sets up
 * the adapter, layout, dividers and the empty and error placeholders, then starts a first load.
 * Each refresh asks the SDK for the history of the room the manager reports as current. A response
 * replaces the adapter data and chooses between the list, the empty state and the error state by
 * whether the adapter holds any rows.
 */
package com.dalmeZo.oem.page.doorpassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.PasswordOpenInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.PageEmptyAndErrorStateHolder;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.recyclerview.LastNonDividerItemDecoration;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.doorpassword.adapter.PasswordListAdapter;

import java.util.List;

public class DoorPasswordRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    PasswordListAdapter mPasswordListAdapter;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_password_record) RecyclerView mRecyclerView;

    PageEmptyAndErrorStateHolder mStateHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the bound views below are used as soon as
        // it returns.
        setContentView(R.layout.dd_activity_door_password_record);
        super.onCreate(savedInstanceState);

        mStateHolder = new PageEmptyAndErrorStateHolder(this);
        // Starts in the empty state until the first response decides otherwise.
        mStateHolder.showEmptyState(true);

        mPasswordListAdapter = new PasswordListAdapter();
        mRecyclerView.setAdapter(mPasswordListAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);

        // The same image serves both the empty and the error state.
        mStateHolder.setEmptyImage(getResources().getDrawable(R.mipmap.dd_empty_book));
        mStateHolder.setErrorImage(getResources().getDrawable(R.mipmap.dd_empty_book));
        mStateHolder.setEmptyText(getString(R.string.dd_string_not_password_record));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new LastNonDividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.dd_divider_line));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // Loads at once without showing the spinner, since setRefreshing is never set true here.
        // Only a user pull shows it.
        onRefresh();
    }

    void stopRefreshing() {
        // A callback can arrive after the views have been released, so the layout may be null.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        DDManager.instance().getJalnelixApi().getPasswordOpenHistory(DDManager.instance().getCurrentRoomId(), new JalnelixAPICallBack<List<PasswordOpenInfo>>() {
            @Override
            public void onResponse(List<PasswordOpenInfo> passwordOpenInfos) {

                stopRefreshing();

                mPasswordListAdapter.setData(passwordOpenInfos);
                // The empty state follows the adapter's count after setData, so an empty result
                // shows the placeholder instead of a blank list.
                mStateHolder.showEmptyState(mPasswordListAdapter.getItemCount() == 0);
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {

                stopRefreshing();

                TSnackbarUtils.showErrorShort(DoorPasswordRecordActivity.this, customerThrowable.getMessage());
                // On failure the old rows stay. The error placeholder appears only when there are
                // none, as after a failed first load.
                mStateHolder.showErrorState(mPasswordListAdapter.getItemCount() == 0);
            }
        });
    }
}

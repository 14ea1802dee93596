/*
 * Shows the keys of the current room in a list and lets the user reorder them. Each list load
 * fills both the adapter and mOldKeyList, a snapshot of the last order known to the server. In
 * sort mode, long-press drags swap adapter rows; pressing the right button again compares the
 * adapter with the snapshot and sends the door-id order only if it differs. Tapping a row in
 * normal mode opens the alias editor, and returning to this page reloads the list. Back and the
 * left button first leave sort mode before closing the page.
 */
package com.dalmeZo.oem.page.key;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.KeyListInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.page.main.home.event.KeyListRefreshEvent;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.PageEmptyAndErrorStateHolder;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.recyclerview.LastNonDividerItemDecoration;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

public class KeyManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts in normal mode; switchMode is the only method that changes it, keeping the title bar,
     * dragging, refresh and adapter in step.
     */
    Mode mMode = Mode.normal;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_key)
    SwipeMenuRecyclerView mRecyclerView;
    KeyManagerAdapter mKeyManagerAdapter;

    /**
     * Holds the same KeyInfo objects as the last load or successful sort, so sortKey can detect
     * moved rows by reference.
     */
    ArrayList<KeyInfo> mOldKeyList = new ArrayList<>();
    PageEmptyAndErrorStateHolder mStateHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_key_manager);

        super.onCreate(savedInstanceState);
        mStateHolder = new PageEmptyAndErrorStateHolder(this);
        mStateHolder.setContentView(mRecyclerView);
        // The empty state is shown until the first load says otherwise, and it stays when there is
        // no current room.
        mStateHolder.showEmptyState(true);
        mStateHolder.setEmptyImage(getResources().getDrawable(R.mipmap.dd_empty_book));
        mStateHolder.setErrorImage(getResources().getDrawable(R.mipmap.dd_empty_book));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);

        mKeyManagerAdapter = new KeyManagerAdapter();
        mRecyclerView.setAdapter(mKeyManagerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new LastNonDividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.dd_divider_line);
        dividerItemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Rows of different view types are never swapped; returning false rejects the
                // move.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // The adapter's own list is reordered, so this new order is what sortKey later
                // reads.
                mKeyManagerAdapter.swap(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        // The spinner is turned on by hand for the first load; requestKeyList turns it off again
        // on every outcome.
        mSwipeRefreshLayout.setRefreshing(true);
        requestKeyList(false);
    }

    private void requestKeyList(final boolean isRefresh) {
        // Without a current room there is nothing to load, so only the spinner is stopped and the
        // page keeps its empty state.
        if (TextUtils.isEmpty(DDManager.instance().getCurrentRoomId())) {
            stopRefreshing();
            return;
        }
        // isRefresh is passed through to getKeyList: false for the first load, true for
        // pull-to-refresh and onRestart.
        DDManager.instance().getKeyList(DDManager.instance().getCurrentRoomId(), new JalnelixAPICallBack<KeyListInfo>() {
            @Override
            public void onResponse(KeyListInfo keyListInfo) {
                List<KeyInfo> list = keyListInfo.list;
                stopRefreshing();
                // The snapshot is replaced with the server order, so any unsaved drag order is
                // dropped along with the old list.
                mOldKeyList.clear();
                mOldKeyList.addAll(list);
                mKeyManagerAdapter.setData(list);
                mStateHolder.showEmptyState(mKeyManagerAdapter.getItemCount() == 0);
            }

            @Override
            public void onFailure(CustomerThrowable error) {
                stopRefreshing();
                // With rows already shown, a failed reload keeps them and shows neither tip nor
                // error state; only an empty list gets both.
                boolean showTip = mKeyManagerAdapter.getItemCount() == 0;
                if (showTip) {
                    TSnackbarUtils.showErrorShort(KeyManagerActivity.this, error.getMessage());
                }
                mStateHolder.showErrorState(showTip);
            }
        }, isRefresh);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the alias editor: the list shows the new name.
        requestKeyList(true);
    }

    void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        requestKeyList(true);
    }

    @Override
    public void rightOnClick() {
        // The right button toggles: in normal mode it enters sort mode, and in sort mode it saves
        // the order (if changed) and returns to normal mode.
        if (mMode == Mode.normal) {
            switchMode(Mode.sort);
        } else {
            sortKey();
            switchMode(Mode.normal);
        }
    }

    @Override
    public void leftOnClick() {
        if (!backNormal()) {
            super.leftOnClick();
        }
    }

    @Override
    public void onBackPressed() {
        if (!backNormal()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when it consumed the back action by leaving sort mode. That path does not call
     * sortKey, so no order is sent and the dragged order stays in the adapter until the next load.
     */
    boolean backNormal() {
        boolean sort = false;
        if (mMode == Mode.sort) {
            switchMode(Mode.normal);
            sort = true;
        }
        return sort;
    }

    private void sortKey() {
        boolean isChange = false;
        // Compares by reference, position by position: after a drag swaps the first two keys,
        // position 0 holds a different object than the snapshot and the loop stops.
        for (int i = 0; i < mOldKeyList.size(); i++) {
            KeyInfo newKey = mKeyManagerAdapter.getItem(i);
            KeyInfo oldKey = mOldKeyList.get(i);
            if (newKey != oldKey) {
                isChange = true;
                break;
            }
        }
        if (!isChange) {
            return;
        }
        String doorIds = "";
        // Builds a comma-joined id list by prefixing each id with a comma, e.g. ids 7, 3, 9 give
        // ",7,3,9".
        for (int i = 0; i < mKeyManagerAdapter.getItemCount(); i++) {
            KeyInfo item = mKeyManagerAdapter.getItem(i);
            doorIds += ("," + item.getDoor_id());
        }
        // Drops the leading comma, so ",7,3,9" becomes "7,3,9"; with no rows the string stays
        // empty.
        if (mKeyManagerAdapter.getItemCount() > 0) {
            doorIds = doorIds.substring(1, doorIds.length());
        }

        showLoading();
        DDManager.instance().getJalnelixApi().keySort(DDManager.instance().getCurrentRoomId(), doorIds, new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String response) {
                hideLoading();
                // Only after the server accepts the order does the snapshot take the adapter's new
                // order, copied through getData, so a later save with no further drags sends
                // nothing.
                mOldKeyList.clear();
                mOldKeyList.addAll(mKeyManagerAdapter.getData());
                TSnackbarUtils.showLong(KeyManagerActivity.this, R.string.dd_string_sort_success);
                // The home key list shows the new order.
                RxBus.getDefault().post(new KeyListRefreshEvent(DDManager.instance().getCurrentRoomId()));
            }

            @Override
            public void onFailure(CustomerThrowable error) {
                // On failure the snapshot keeps the old order while the adapter keeps the new one,
                // so entering sort mode and pressing complete again resends it.
                hideLoading();
                TSnackbarUtils.showErrorLong(KeyManagerActivity.this, R.string.dd_string_sort_failure);
            }
        });
    }

    public void switchMode(Mode mode) {
        if (mode == Mode.normal) {
            mTitleBar.setRightText(getString(R.string.dd_string_sort));
            mTitleBar.setMainTitleText(getString(R.string.dd_string_key_manager));
            // Normal mode turns dragging off and pull-to-refresh on; sort mode does the reverse,
            // so no reload replaces the list while it is being reordered.
            mRecyclerView.setLongPressDragEnabled(false);
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mTitleBar.setRightText(getString(R.string.dd_string_complete));
            mTitleBar.setMainTitleText(getString(R.string.dd_string_sort));
            mRecyclerView.setLongPressDragEnabled(true);
            mSwipeRefreshLayout.setEnabled(false);
        }
        // The adapter rebinds its rows so each shows the arrow or the drag icon for the new mode.
        mKeyManagerAdapter.setMode(mode);
        mMode = mode;
    }
}

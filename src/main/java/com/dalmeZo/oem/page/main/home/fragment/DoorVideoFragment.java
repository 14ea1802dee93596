/*
 * Shows the key list as door-video entries in a RecyclerView with swipe-to-refresh. A pull posts a
 * KeyListRefreshEvent for the current room on RxBus. When the new list arrives through
 * onKeyListChange, the adapter is refilled, the empty state updated and the spinner stopped;
 * onRequestKeyListFinish also stops the spinner. The adapter outlives view recreation, so its rows
 * survive.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.main.home.adapter.DoorVideoListAdapter;
import com.dalmeZo.oem.page.main.home.event.KeyListRefreshEvent;

import java.util.List;

public class DoorVideoFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.recycler_view_door_video)
  RecyclerView mRecyclerViewDoorVideo;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mSwipeRefreshLayout;

  DoorVideoListAdapter mDoorVideoListAdapter;
  RecyclerView.ItemDecoration mItemDecoration;

  @Override
  protected int getLayoutId() {
    return R.layout.dd_fragment_home_door_video;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The adapter lives as long as the fragment, not the view, so a recreated view reuses its
    // rows.
    if (mDoorVideoListAdapter == null) {
      mDoorVideoListAdapter = new DoorVideoListAdapter();
    }

    mRecyclerViewDoorVideo.setAdapter(mDoorVideoListAdapter);
    mRecyclerViewDoorVideo.setLayoutManager(createVerticalLayoutManager());
    // Removes the decoration this fragment added before, so that at most one divider decoration
    // from here stays attached.
    mRecyclerViewDoorVideo.removeItemDecoration(mItemDecoration);
    mItemDecoration = createDividerItemDecoration();
    mRecyclerViewDoorVideo.addItemDecoration(mItemDecoration);

    // Seeds from the base class's cached list only when the adapter is empty; a filled adapter
    // keeps its data.
    if (mDoorVideoListAdapter.getItemCount() == 0) {
      mDoorVideoListAdapter.setData(getKeyList());
    }

    mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);
    mSwipeRefreshLayout.setOnRefreshListener(this);

    mStateHolder.showEmptyState(mDoorVideoListAdapter.getItemCount() == 0);
  }

  @Override
  public void onRefresh() {
    RxBus.getDefault().post(new KeyListRefreshEvent(DDManager.instance().getCurrentRoomId()));
  }

  /**
   * The swipe layout is null when no view is bound, so a late load result is ignored.
   */
  void stopRefreshing() {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void onKeyListChange(List list) {
    super.onKeyListChange(list);
    // Before the first onViewCreated the adapter is null; super has still cached the list, and
    // onViewCreated seeds from it later.
    if (mDoorVideoListAdapter != null) {
      mDoorVideoListAdapter.setData(list);
      mStateHolder.showEmptyState(mDoorVideoListAdapter.getItemCount() == 0);
    }
    stopRefreshing();
  }

  @Override
  public void onRequestKeyListFinish() {
    stopRefreshing();
  }
}

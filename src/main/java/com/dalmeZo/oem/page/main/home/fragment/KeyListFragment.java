/*
 * Lists the user's door keys, turns open-door requests into presenter calls and reports the
 * outcomes. Requests arrive as OpenDoorEvent on RxBus, registered in onCreate, and openDoor
 * dispatches them by type to the Wi-Fi, app or TOTP presenter method. The presenter answers
 * through onSuccessful, onFailure or showWifiDialog. Success and failure both reset the key's
 * state and post an OpenDoorResultEvent. Incoming KeyInfo lists are wrapped as KeyData, keeping
 * the opening state of keys that match by door id and guid. The key count label is hidden whenever
 * the list is empty.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.model.KeyInfo;
import com.dalmeZo.oem.Constants;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.annotation.RxBusRegister;
import com.dalmeZo.oem.component.annotation.Subscribe;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.key.KeyManagerActivity;
import com.dalmeZo.oem.page.main.home.adapter.KeyListAdapter;
import com.dalmeZo.oem.page.main.home.contact.OpenDoorContact;
import com.dalmeZo.oem.page.main.home.data.KeyData;
import com.dalmeZo.oem.page.main.home.dialog.TotpNumberDialog;
import com.dalmeZo.oem.page.main.home.dialog.WifiOpenDoorDialog;
import com.dalmeZo.oem.page.main.home.event.KeyListRefreshEvent;
import com.dalmeZo.oem.page.main.home.event.OpenDoorEvent;
import com.dalmeZo.oem.page.main.home.event.OpenDoorResultEvent;
import com.dalmeZo.oem.page.main.home.presenter.OpenDoorPresenter;
import com.dalmeZo.oem.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyListFragment extends BaseHomeFragment<OpenDoorPresenter> implements OpenDoorContact.View,
    SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.recycler_view_key)
  RecyclerView mRecyclerViewKeyList;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mSwipeRefreshLayout;

  @BindView(R.id.tv_key_count)
  TextView mTvCount;

  KeyListAdapter mKeyListAdapter;
  RecyclerView.ItemDecoration mItemDecoration;

  @Override
  protected int getLayoutId() {
    return R.layout.dd_fragment_home_key_list;
  }

  @OnClick({R.id.image_key_menu})
  void onKeyMenuClick() {
    Intent intent = new Intent(getActivity(), KeyManagerActivity.class);
    startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered in onCreate, before any view exists, so open requests reach onOpenDoorEvent even
    // while the view is not built.
    RxBusRegister.registerRxBusEvent(this);
  }

  @Subscribe
  public void onOpenDoorEvent(OpenDoorEvent event) {
    openDoor(event.keyData, event.type);
  }

  @Override
  public void onRefresh() {
    RxBus.getDefault().post(new KeyListRefreshEvent(DDManager.instance().getCurrentRoomId()));
  }

  void stopRefreshing() {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  }

  /**
   * A null key is only logged; an unknown type matches no case and does nothing, with no presenter
   * callback.
   */
  void openDoor(KeyData keyData, int type) {
    DLog.e(TAG, "openDoor: keyName =" + (keyData != null ? keyData.getDoor_name() : null) + ". type=" + type);
    if (keyData != null) {
      switch (type) {
        case Constants.OpenDoorType.TYPE_WIFI:
          mPresenter.wifiOpenDoor(keyData, getActivity());
          break;
        case Constants.OpenDoorType.TYPE_APP:
          mPresenter.appOpenDoor(getActivity(), keyData);
          break;
        case Constants.OpenDoorType.TYPE_TOTP:
          // TOTP opening is only tried when the key reports token support as exactly "1";
          // otherwise the request is silently dropped.
          if(TextUtils.equals(keyData.getIs_support_token(), "1")) {
            mPresenter.totpOpenDoor(keyData);
          }
          break;
      }
    }
  }

  @Override
  public void onSuccessful(KeyData data, int type, String number) {
    // Clears the opening state before the result is broadcast, so listeners see the key as idle.
    data.setState(KeyData.STATE_NONE);
    RxBus.getDefault().post(new OpenDoorResultEvent(data, type, true));
    // A TOTP success shows the number, its validity from checkTotpPin and the key in a dialog;
    // every other type gets a snackbar plus a vibration.
    if (type == Constants.OpenDoorType.TYPE_TOTP) {
      TotpNumberDialog dialog = new TotpNumberDialog(getActivity());
      dialog.setNumber(number);
      dialog.setValidTime(DDManager.instance().getJalnelixApi().checkTotpPin(number));
      dialog.setKeyInfo(data);
      dialog.show();
    } else {
      // 非totp的开门结果，显示提示
      TSnackbarUtils.showLong(getActivity(), R.string.dd_string_msg_success_open_door);
    }
    if (type != Constants.OpenDoorType.TYPE_TOTP) {
      VibratorUtil.vibrator(getActivity().getApplication());
    }
  }

  @Override
  public void onFailure(KeyData data, int type) {
    // A failure only resets the state and broadcasts the result; no message is shown here.
    data.setState(KeyData.STATE_NONE);
    RxBus.getDefault().post(new OpenDoorResultEvent(data, type, false));
  }

  @Override
  public void showWifiDialog(KeyData data) {
    // setKeyInfo returns the dialog, so it can be shown in the same expression.
    new WifiOpenDoorDialog(getActivity()).setKeyInfo(data).show();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (mKeyListAdapter == null) {
      mKeyListAdapter = new KeyListAdapter();
    }

    mRecyclerViewKeyList.setAdapter(mKeyListAdapter);
    mRecyclerViewKeyList.setLayoutManager(createVerticalLayoutManager());
    mRecyclerViewKeyList.removeItemDecoration(mItemDecoration);
    mItemDecoration = createDividerItemDecoration();
    mRecyclerViewKeyList.addItemDecoration(mItemDecoration);

    // Seeds from the cached KeyInfo list only when the adapter is empty.
    if (mKeyListAdapter.getItemCount() == 0) {
      mKeyListAdapter.setData(asKeyDataList(getKeyList()));
    }

    mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);
    mSwipeRefreshLayout.setOnRefreshListener(this);

    mTvCount.setText(getString(R.string.dd_string_key_count_format, mKeyListAdapter.getItemCount()));
    showEmptyState(mKeyListAdapter.getItemCount() == 0);
  }

  /**
   * Wraps each KeyInfo as KeyData and copies the state of the first old entry with the same door
   * id and guid: opening stays opening, and anything else becomes none. A null list gives an empty
   * list. For example, with old entries A (opening) and B (idle) and new entries A and C, the
   * result is A opening and C with its default state. It reads mKeyListAdapter, so it must only
   * run once the adapter exists.
   */
  public List<KeyData> asKeyDataList(List<KeyInfo> list) {
    if (list == null) {
      return Collections.emptyList();
    }
    List<KeyData> oldKeyList = mKeyListAdapter.getData();
    List<KeyData> keyList = new ArrayList<>();
    for (KeyInfo keyInfo : list) {
      KeyData keyData = new KeyData(keyInfo);
      // 保留旧列表中同一门禁的开门状态
      if (oldKeyList != null && !oldKeyList.isEmpty()) {
        for (KeyData oldKeyData : oldKeyList) {
          if (oldKeyData.getDoor_id().equals(keyInfo.getDoor_id())
              && oldKeyData.mKeyInfo.getDoor_guid().equals(keyInfo.getDoor_guid())) {
            keyData.setState(oldKeyData.isOpening() ? KeyData.STATE_OPENING : KeyData.STATE_NONE);
            break;
          }
        }
      }
      keyList.add(keyData);
    }
    return keyList;
  }

  /**
   * mStateHolder exists only after the base onViewCreated; the count label is hidden together with
   * an empty list.
   */
  void showEmptyState(boolean isEmpty) {
    mStateHolder.showEmptyState(isEmpty);
    if (mTvCount != null) {
      mTvCount.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void onKeyListChange(List<KeyInfo> list) {
    super.onKeyListChange(list);
    // The adapter is null until the first view; super still caches the list, so onViewCreated
    // seeds it later.
    if (mKeyListAdapter != null) {
      mKeyListAdapter.setData(asKeyDataList(list));
      showEmptyState(mKeyListAdapter.getItemCount() == 0);
    }
    if (mTvCount != null) {
      mTvCount.setText(getString(R.string.dd_string_key_count_format, mKeyListAdapter.getItemCount()));
    }
  }

  /**
   * Unlike DoorVideoFragment, onKeyListChange here does not stop the spinner; only this hook does.
   */
  @Override
  public void onRequestKeyListFinish() {
    stopRefreshing();
  }
}

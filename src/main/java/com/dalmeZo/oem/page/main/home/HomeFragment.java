/*
 * Drives the home tab: it shows the selected room's name and weather, loads that room's key list,
 * and forwards results, app-bar scroll offsets and tab choices to HomeFragmentHelper, which owns
 * the child fragments. Room changes arrive as bus events and from DDManager's current room when
 * the view is built. setRoomId tracks the room id in mRoomId and clears stale keys, while
 * requestKeyList fetches keys for DDManager's current room and drops replies whose room no longer
 * matches mRoomId. The first key's door guid drives the weather request, and the key list reply
 * decides whether the Bluetooth tab is visible.
 */
package com.dalmeZo.oem.page.main.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.KeyListInfo;
import com.jalnelix.sdk.model.Room;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseFragment;
import com.dalmeZo.oem.bean.CityWeatherInfo;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.annotation.RxBusRegister;
import com.dalmeZo.oem.component.annotation.Subscribe;
import com.dalmeZo.oem.component.event.RoomChangedEvent;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.manager.net.JalneLixApiManager;
import com.dalmeZo.oem.page.dnd.MoreFunctionActivity;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.main.home.event.KeyListRefreshEvent;
import com.dalmeZo.oem.utils.DensityUtil;
import com.dalmeZo.oem.utils.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.home_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.linear_layout_weather)
    LinearLayout mWeatherContainer;
    @BindView(R.id.tv_temperature_now)
    TextView mTvTemperatureNow;
    @BindView(R.id.tv_weather_desc)
    TextView mTvWeatherDesc;
    @BindView(R.id.tv_select_room)
    TextView mTvRoom;
    @BindView(R.id.linear_layout_select_room)
    LinearLayout mSelectRoom;
    @BindView(R.id.radio_group_menu)
    RadioGroup mRadioGroupMenu;
    @BindView(R.id.linear_layout_bottom_button_dnd)
    View mViewBottomDnd;

    /**
     * The helper lives as long as this fragment object, so its cached children, last key list and
     * offset carry across view recreation.
     */
    HomeFragmentHelper mHomeHelper = new HomeFragmentHelper();
    /**
     * Bottom margin in pixels for mViewBottomDnd, recomputed from each app-bar offset.
     */
    int marginBottom;
    /**
     * Room id the shown key list belongs to; null means no room.
     */
    private String mRoomId;
    /**
     * Last chosen child tab, one of HomeFragmentHelper's FRAGMENT_ constants, reapplied in
     * onViewCreated.
     */
    int selectIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusRegister.registerRxBusEvent(this);
    }

    @Subscribe(unbindFragment = FragmentEvent.DESTROY)
    public void onRoomChangedEvent(RoomChangedEvent event) {
        // The Bluetooth tab is hidden on every room change until a key list reply for the new room
        // says otherwise.
        showBluetoothButton(false);
        // A null event or null room means no room is selected. The label resets and the key list
        // is cleared.
        // The label is null while no view is bound; onViewCreated sets it from the current room.
        if (event == null || event.room == null) {
            //变成未选择房间状态
            if (mTvRoom != null) {
                mTvRoom.setText(getString(R.string.dd_string_default_dep));
            }
            setRoomId(null);
        } else {
            Room room = event.room;
            if (mTvRoom != null) {
                mTvRoom.setText(room.getDep_name());
            }
            // requestKeyList takes its room id from DDManager, not from this event; a reply counts
            // only if that id equals the mRoomId just set.
            setRoomId(room.getRoom_number_id());
            //刷新KeyList
            requestKeyList();
        }
    }

    @Subscribe
    public void onKeyListRefreshEvent(KeyListRefreshEvent event) {
        requestKeyList();
        String id = DDManager.instance().getCurrentRoomId();
        // requestKeyList returns without any callback when no room is selected, so the finish
        // signal is sent here instead and children still see the refresh end.
        if (TextUtils.isEmpty(id)) {
            mHomeHelper.notifyRequestKeyListFinish();
        }
    }

    void setRoomId(String roomId) {
        Log.e(TAG, "setRoomId: " + roomId);
        // Any change, including null to null, clears the children's key list with an empty list;
        // only the same non-null id keeps it. Example: "A" to "B" clears, "A" to "A" keeps.
        if (mRoomId == null) {
            //如果以前没有房间, 那么就需要清理临时资源
            mHomeHelper.notifyKeyListChange(new ArrayList<KeyInfo>());
        } else if (!mRoomId.equals(roomId)) {
            //如果以前房间不一样, 那么也需要清理资源
            mHomeHelper.notifyKeyListChange(new ArrayList<KeyInfo>());
        }
        //如果房间没有变化, 无需任何操作
        mRoomId = roomId;
    }

    // 更新钥匙列表
    public void requestKeyList() {
        // Read fresh on each call and captured as final, so each reply can be checked against
        // mRoomId as it stands when the reply arrives.
        final String id = DDManager.instance().getCurrentRoomId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        DDManager.instance().getKeyList(id, new JalnelixAPICallBack<KeyListInfo>() {
            @Override
            public void onResponse(final KeyListInfo keyListInfo) {
                // A room switch while the request was in flight makes this reply stale: the keys
                // are dropped, but children still get the finish signal.
                if (!id.equals(mRoomId)) {
                    mHomeHelper.notifyRequestKeyListFinish();
                    return;
                }

                // A null list is passed on to the helper as null; weather uses only the first
                // key's door guid, and an empty list leaves the last weather shown.
                final List<KeyInfo> keyList = keyListInfo.list;
                if (keyList != null) {
                    DLog.e("response keyList.size " + keyList.size());
                    if (!keyList.isEmpty()) {
                        KeyInfo keyInfo = keyList.get(0);
                        requestDoorWeather(keyInfo.getDoor_guid());
                    }
                }

                // Only the exact string "1" shows the Bluetooth tab; any other value, or null,
                // hides it.
                boolean show = "1".equals(keyListInfo.getIs_bluetooth());
                showBluetoothButton(show);
                mHomeHelper.notifyKeyListChange(keyList);
                mHomeHelper.notifyRequestKeyListFinish();
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
                if (!id.equals(mRoomId)) {
                    mHomeHelper.notifyRequestKeyListFinish();
                    return;
                }

                TSnackbarUtils.showErrorLong(getActivity(),
                        customerThrowable.getMessage());
                // Every path through both callbacks ends in notifyRequestKeyListFinish, so
                // children are not left waiting on this request.
                mHomeHelper.notifyRequestKeyListFinish();
            }
        });
    }

    private void showBluetoothButton(boolean show) {
        // Below Lollipop (API 21) the Bluetooth tab stays hidden whatever the reply says.
        show = show && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // mRadioGroupMenu is null once the view is unbound, so a late reply only skips the UI
        // change.
        if (mRadioGroupMenu != null) {
            mRadioGroupMenu.findViewById(R.id.button_bluetooth)
                    .setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void requestDoorWeather(String keyGuid) {
        // The request is disposed at fragment DESTROY, run on the schedulers RxUtil supplies, and
        // its result unwrapped by handlerNetResult; any error renders placeholders.
        new JalneLixApiManager().getApi().weather_city(null, null, keyGuid,
                LoginManager.getOpenId())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.<CityWeatherInfo>rxSchedulerHelper())
                .compose(RxUtil.<CityWeatherInfo>handlerNetResult())
                .subscribe(new Consumer<CityWeatherInfo>() {
                    @Override
                    public void accept(CityWeatherInfo cityWeatherInfo) throws Exception {
                        renderWeather(cityWeatherInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        renderWeather(null);
                    }
                });
    }

    /**
     * 设置房间天气的信息
     *
     * @param info
     */
    private void renderWeather(CityWeatherInfo info) {
        // One check covers both text views, since they are bound together and cleared together on
        // unbind. A null info becomes an empty one, so both fields fall back to placeholders such
        // as "--℃".
        if (mTvWeatherDesc != null) {
            if (info == null) {
                info = new CityWeatherInfo();
            }

            if (TextUtils.isEmpty(info.temperature_now)) {
                mTvTemperatureNow.setText("--℃");
            } else {
                mTvTemperatureNow.setText(info.temperature_now + "℃");
            }

            if (TextUtils.isEmpty(info.weather_desc)) {
                mTvWeatherDesc.setText(R.string.dd_string_not);
            } else {
                mTvWeatherDesc.setText(info.weather_desc);
            }
        }

    }

    @OnClick(R.id.linear_layout_select_room)
    void onSelectDep() {
        // Opens the chooser on top of the current task, unlike MainActivity's redirect, which
        // clears the task.
        Intent intent = new Intent(getActivity(), HouseChooseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.image_setting)
    void onClickSetting(View view) {
        Intent intent = new Intent(getActivity(), MoreFunctionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated: " + view);

        mRadioGroupMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unknown ids fall back to the key list tab.
                int index = HomeFragmentHelper.FRAGMENT_KEY;
                if (checkedId == R.id.button_key) {
                    index = HomeFragmentHelper.FRAGMENT_KEY;
                } else if (checkedId == R.id.button_bluetooth) {
                    index = HomeFragmentHelper.FRAGMENT_BLUETOOTH;
                } else if (checkedId == R.id.button_password) {
                    index = HomeFragmentHelper.FRAGMENT_PASSWORD;
                } else if (checkedId == R.id.button_video) {
                    index = HomeFragmentHelper.FRAGMENT_VIDEO;
                } else if (checkedId == R.id.button_visitor_photo) {
                    index = HomeFragmentHelper.FRAGMENT_VISITOR;
                }

                // selectIndex is saved after the switch, so onViewCreated can restore this tab.
                changeChildFragment(index);
                selectIndex = index;
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // AppBarLayout reports 0 when fully expanded and negative offsets while
                // collapsing. With dp2px(150) = 450 px, offset -45 gives ratio 0.1 and alpha 0.9,
                // which is above 0.8 so becomes 0.3; offset -135 gives ratio 0.3 and alpha 0.7,
                // which becomes 0. Only offset 0 keeps full opacity, so the weather fades sharply
                // as soon as the bar moves.
                float ratio = Math.abs(offset) * 1f / DensityUtil.dp2px(150);
                float alpha = 1.0f - ratio;
                if (alpha != 1.0f) {
                    if (alpha > 0.8f) {
                        alpha = alpha / 3;
                    } else {
                        alpha = 0;
                    }
                }
                mWeatherContainer.setScaleX(1 - ratio);
                mWeatherContainer.setScaleY(1 - ratio);
                mWeatherContainer.setAlpha(alpha);
                // With dp2px(97) = 291 px, offset -45 gives 246 px, so the margin shrinks pixel
                // for pixel as the bar collapses.
                marginBottom = offset + DensityUtil.dp2px(97);
                if (mViewBottomDnd != null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewBottomDnd
                            .getLayoutParams();
                    lp.bottomMargin = marginBottom;
                    mViewBottomDnd.setLayoutParams(lp);
                }
                // The helper stores the offset, so children shown later start from it too.
                mHomeHelper.notifyAppBarOffset(offset);
            }
        });

        // With no current room the label keeps its layout text and mRoomId is left unchanged.
        Room room = DDManager.instance().getCurrentRoom();
        if (room != null) {
            mTvRoom.setText(room.getDep_name());
            setRoomId(room.getRoom_number_id());
        }

        // Restores the last tab after view recreation, then refreshes keys; requestKeyList does
        // nothing if no room is selected.
        changeChildFragment(selectIndex);
        requestKeyList();
    }

    void changeChildFragment(int index) {
        // Uses the child FragmentManager, so the tab fragments live inside this fragment and are
        // restored with it.
        mHomeHelper.changeChildFragment(getActivity(), getChildFragmentManager(), index);
    }
}

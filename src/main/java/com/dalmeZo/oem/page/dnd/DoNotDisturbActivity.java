/*
 * Shows the do-not-disturb state of the current room with a presenter behind it: the presenter
 * fetches the status and calls back renderSwitch and renderRoomList to draw it. With one-key
 * do-not-disturb on, the page shows the shield-call-transfer switch and hides the room list. With
 * it off, the room list is shown and fetched. A change to either switch sends both switch states
 * through setAllDisturb, and mRendering stops changes made by the page itself from sending
 * anything. Status is reloaded on every resume, and while stopped the page listens for room
 * changes posted by other pages.
 */
package com.dalmeZo.oem.page.dnd;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelix.sdk.model.RoomDisturbData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseMVPActivity;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.component.recyclerview.LastNonDividerItemDecoration;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.dnd.adapter.RoomDisturbAdapter;
import com.dalmeZo.oem.page.dnd.contact.DoNotDisturbContact;
import com.dalmeZo.oem.page.dnd.model.RoomDisturbInfo;
import com.dalmeZo.oem.page.dnd.presenter.DoNotDisturbPresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DoNotDisturbActivity extends BaseMVPActivity<DoNotDisturbPresenter> implements DoNotDisturbContact.View {

    @BindView(R.id.switch_on_key_dnd)
    SwitchCompat mSwitchOneKeyDND;
    @BindView(R.id.recycler_view_doors)
    RecyclerView mRecyclerViewDoors;
    //免打扰布局
    @BindView(R.id.linear_layout_rooms)
    LinearLayout mLayoutRooms;
    //屏蔽呼转
    @BindView(R.id.linear_layout_shield_call_transfer)
    LinearLayout mLayoutShieldCallTransfer;
    //屏蔽呼转提示
    @BindView(R.id.tv_shield_call_transfer)
    TextView mTvCallTransferTips;
    //屏蔽呼转开关
    @BindView(R.id.switch_shield_call_transfer)
    SwitchCompat mSwitchShieldCallTransfer;
    // True while renderSwitchButton sets the switches from the server's state.
    boolean mRendering;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_do_not_disturb);
        super.onCreate(savedInstanceState);

        // The presenter gets the room id in onCreate, before onResume first calls
        // getDisturbStatus.
        String currentRoomId = DDManager.instance().getCurrentRoomId();
        mPresenter.setRoomId(currentRoomId);

        mRecyclerViewDoors.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewDoors.setLayoutManager(layoutManager);
        // The drawable set below replaces the decoration's default divider.
        DividerItemDecoration dividerItemDecoration = new LastNonDividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.dd_divider_line);
        dividerItemDecoration.setDrawable(dividerDrawable);
        mRecyclerViewDoors.addItemDecoration(dividerItemDecoration);

        // Each switch sends both states, reading the other switch as it is now, so one change
        // never resets the other. Changes made by renderSwitchButton send nothing.
        mSwitchOneKeyDND.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mRendering) {
                    return;
                }
                //设置一键免打扰
                mPresenter.setAllDisturb(isChecked, mSwitchShieldCallTransfer.isChecked());
            }
        });

        mSwitchShieldCallTransfer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mRendering) {
                    return;
                }
                //设置屏蔽呼转
                mPresenter.setAllDisturb(mSwitchOneKeyDND.isChecked(), isChecked);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //进入界面检查状态
        mPresenter.getDisturbStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Listens only between onStop and the next START event, then the subscription is disposed;
        // a page left without another start disposes it at destroy. Room changes posted in the
        // background mark the presenter as changed. Each onStop opens a fresh subscription.
        addSubscribe(RxBus.getDefault().toFlowable(RoomDisturbData.class)
                .compose(bindUntilEvent(ActivityEvent.START))
                .subscribe(new Consumer<RoomDisturbData>() {
                    @Override
                    public void accept(RoomDisturbData roomDisturbData) throws Exception {
                        // Only a flag is set here; the page is redrawn by getDisturbStatus in the
                        // onResume that follows.
                        mPresenter.setHasChange();
                    }
                }));
    }

    @Override
    public void renderSwitch(boolean isOneKeyDND, boolean isShieldCall) {
        // Delegates to renderSwitchButton, which also decides which layouts are visible.
        renderSwitchButton(isOneKeyDND, isShieldCall);
    }

    @Override
    public void renderRoomList(List<RoomDisturbInfo> roomList) {
        // A new adapter is built on each call, so every call replaces the whole list.
        RoomDisturbAdapter roomDisturbAdapter = new RoomDisturbAdapter();
        roomDisturbAdapter.setData(roomList);
        mRecyclerViewDoors.setAdapter(roomDisturbAdapter);
    }

    void renderSwitchButton(boolean isOneKeyDND, boolean isShieldCall) {
        if (isOneKeyDND) {
            //渲染一键免打扰，展示屏蔽呼转
            mRendering = true;
            mSwitchOneKeyDND.setChecked(true);
            mSwitchShieldCallTransfer.setChecked(isShieldCall);
            // The flag is cleared before the layout changes, which fire no switch listeners.
            mRendering = false;

            mLayoutShieldCallTransfer.setVisibility(android.view.View.VISIBLE);
            mTvCallTransferTips.setVisibility(android.view.View.VISIBLE);
            mLayoutRooms.setVisibility(android.view.View.GONE);
        } else {
            //渲染一键免打扰 布局处理
            mRendering = true;
            // In the off state the shield switch is not updated. It keeps its last value, and that
            // value is what the next toggle of the one-key switch sends.
            mSwitchOneKeyDND.setChecked(false);
            mRendering = false;
            mLayoutShieldCallTransfer.setVisibility(android.view.View.GONE);
            mTvCallTransferTips.setVisibility(android.view.View.GONE);
            mLayoutRooms.setVisibility(android.view.View.VISIBLE);
            // The room list is fetched each time the off state is drawn, which leads to
            // renderRoomList.
            mPresenter.getRoomList();
        }
    }
}

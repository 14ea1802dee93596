/*
 * Shows the logged-in user's rooms in a pull-to-refresh list and lets them pick one as the current
 * room. Without a login it opens the launch screen and closes instead. Loading always goes through
 * refreshJalneLixSDK. If the SDK is already initialised, it starts the engine and fetches rooms at
 * once. Otherwise it starts the SDK and waits for the next RoomChangedEvent on RxBus before
 * fetching. Row taps arrive as HouseCheckMarkChangeEvent: the handler stores the chosen room in
 * DDManager, announces it with a RoomChangedEvent and leaves through toMainPage.
 */
package com.dalmeZo.oem.page.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.Room;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.PageEmptyAndErrorStateHolder;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.annotation.RxBusRegister;
import com.dalmeZo.oem.component.annotation.Subscribe;
import com.dalmeZo.oem.component.event.NetworkChangeEvent;
import com.dalmeZo.oem.component.event.RoomChangedEvent;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.component.recyclerview.LastNonDividerItemDecoration;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.launch.LaunchActivity;
import com.dalmeZo.oem.page.main.MainActivity;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * @className: HouseChooseActivity
 * @classDescription: 房屋选择
 */
public class HouseChooseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    HouseListAdapter mHouseListAdapter;

    @BindView(R.id.recycler_view_house) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Swaps the recycler view for an empty-state placeholder whenever the adapter holds no rooms.
     */
    PageEmptyAndErrorStateHolder mStateHolder;
    /**
     * Handle of the latest one-shot RoomChangedEvent listener made by refreshJalneLixSDK, kept so
     * a later call or the first event can cancel it.
     */
    Subscription mSubscription;

    static final String TAG = "HouseChoose";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_house_choose);
        super.onCreate(savedInstanceState);
        // When logged out, none of the setup below runs, so mStateHolder and mHouseListAdapter
        // stay null and the activity finishes right after opening LaunchActivity.
        if (!LoginManager.isLogin()) {
            Log.e(TAG, "onCreate: no login");
            Intent intent = new Intent(this, LaunchActivity.class);
            startActivity(intent);
            finish();
        } else {
            mStateHolder = new PageEmptyAndErrorStateHolder(this);
            mStateHolder.setContentView(mRecyclerView);
            mStateHolder.setEmptyImage(getResources().getDrawable(R.mipmap.dd_empty_record_emtpy));
            mStateHolder.setEmptyText(getString(R.string.dd_string_no_dep_auth));
            mHouseListAdapter = new HouseListAdapter();
            mRecyclerView.setAdapter(mHouseListAdapter);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new LastNonDividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            Drawable drawable = getResources().getDrawable(R.drawable.dd_divider_line);
            dividerItemDecoration.setDrawable(drawable);
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            // Registers this activity so the @Subscribe methods below receive bus events.
            RxBusRegister.registerRxBusEvent(this);
            Intent intent = getIntent();
            String cmd = intent.getStringExtra("cmd");
            String roomId = intent.getStringExtra("room_id");
            // This branch runs for an "auth_expires" command naming the room that is current now.
            // For example, room_id "12" with current room "12" takes it, while "13" does not. It
            // clears that selection, posts a null RoomChangedEvent and forces a fresh list. Every
            // other launch loads with refresh false.
            if (!TextUtils.isEmpty(cmd) &&
                    !TextUtils.isEmpty(roomId) &&
                    DDManager.instance().isInitSDKSuccess() &&
                    cmd.equalsIgnoreCase("auth_expires") &&
                    roomId.equals(DDManager.instance().getCurrentRoomId())) {
                DDManager.instance().setCurrentRoomId(null);
                RoomChangedEvent event = new RoomChangedEvent(null);
                RxBus.getDefault().post(event);
                refreshJalneLixSDK(true);
            } else {
                refreshJalneLixSDK(false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String cmd = intent.getStringExtra("cmd");
        String roomId = intent.getStringExtra("room_id");
        // This is the same check as in onCreate, but here both branches force a refresh. The
        // expired branch also redraws the rows so the old check mark disappears.
        if (!TextUtils.isEmpty(cmd) &&
                !TextUtils.isEmpty(roomId) &&
                DDManager.instance().isInitSDKSuccess() &&
                cmd.equalsIgnoreCase("auth_expires") &&
                roomId.equals(DDManager.instance().getCurrentRoomId())) {
            DDManager.instance().setCurrentRoomId(null);
            RoomChangedEvent event = new RoomChangedEvent(null);
            RxBus.getDefault().post(event);
            refreshJalneLixSDK(true);
            mHouseListAdapter.notifyDataSetChanged();
        } else {
            refreshJalneLixSDK(true);
        }
    }

    @Subscribe
    public void onHouseCheckMarkChangeEvent(HouseCheckMarkChangeEvent houseCheckMarkChangeEvent) {
        // The room id is stored before the event is posted and before toMainPage reads
        // DDManager.getCurrentRoom(), so the main screen opens for the new room.
        DDManager.instance().setCurrentRoomId(houseCheckMarkChangeEvent.room.getRoom_number_id());
        RxBus.getDefault().post(new RoomChangedEvent(houseCheckMarkChangeEvent.room));
        toMainPage();
    }

    @Subscribe
    public void onNetworkChangeEvent(NetworkChangeEvent networkChangeEvent) {
        // After reconnecting, the SDK is started again for the logged-in mobile number.
        if (networkChangeEvent.isConnected() && LoginManager.isLogin()) {
            DDManager.instance().start(LoginManager.getMobileNo());
        }
    }

    @Override
    public void onRefresh() {
        refreshJalneLixSDK(true);
    }

    /**
     * refresh is passed to getRoomList only when the SDK is already initialised. On the waiting
     * path, the later fetch always uses false.
     */
    void refreshJalneLixSDK(boolean refresh) {
        if (!DDManager.instance().isInitSDKSuccess()) {
            // Cancelling an earlier pending listener keeps repeated calls (pull, right button, new
            // intent) from stacking several RoomChangedEvent handlers.
            if (mSubscription != null) {
                mSubscription.cancel();
            }
            //注册房间变更
            RxBus.getDefault().toFlowable(RoomChangedEvent.class).compose(bindToLifecycle())
                    .subscribe(new Subscriber<RoomChangedEvent>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            mSubscription = s;
                            // Only one event is requested, and onNext cancels afterwards, so the
                            // listener fires at most once.
                            s.request(1);
                        }

                        @Override
                        public void onNext(RoomChangedEvent roomChangedEvent) {
                            // The first RoomChangedEvent after the SDK start loads the rooms and
                            // starts the engine.
                            requestRoomList(false);
                            DDManager.instance().getJalnelixApi().startJalneLixEngine();
                            if (mSubscription != null) {
                                mSubscription.cancel();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            // The SDK is started only after the listener is in place.
            DDManager.instance().start(LoginManager.getMobileNo());
        } else {
            // With the SDK ready, the engine starts and the list is fetched immediately, using the
            // caller's refresh flag.
            DDManager.instance().getJalnelixApi().startJalneLixEngine();
            requestRoomList(refresh);
        }
    }


    /**
     * Fetches rooms through DDManager. Both callbacks stop the pull-to-refresh spinner before
     * updating the page.
     */
    void requestRoomList(boolean refresh) {
        DDManager.instance().getRoomList(new JalnelixAPICallBack<List<Room>>() {
            @Override
            public void onResponse(List<Room> rooms) {
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mHouseListAdapter.setData(rooms);
                // The placeholder appears only when the returned list is null or empty, because
                // setData turns null into an empty list.
                mStateHolder.showEmptyState(mHouseListAdapter.getItemCount() == 0);
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // On failure, the previously loaded rows stay. The placeholder shows only if
                // nothing was loaded before, and the error message is logged and shown in a
                // snackbar.
                mStateHolder.showEmptyState(mHouseListAdapter.getItemCount() == 0);
                Log.e(TAG, "onFailure: " + customerThrowable.getMessage());
                TSnackbarUtils.showErrorLong(HouseChooseActivity.this, customerThrowable.getMessage());
            }
        }, refresh);
    }

    @Override
    public void leftOnClick() {
        toMainPage();
    }

    @Override
    public void onBackPressed() {
        toMainPage();
    }

    /**
     * The back key, the left title button and a row tap all leave through here.
     */
    private void toMainPage() {
        // The main screen opens only when a current room is set. The activity finishes either way,
        // so with no room the user simply leaves this screen.
        if (DDManager.instance().getCurrentRoom() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void rightOnClick() {
        refreshJalneLixSDK(true);
    }
}

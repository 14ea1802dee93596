/*
 * Shows the password-open-door home tab: a swipe-refreshable list of the current room's doors, a
 * link to the password history, and a button that asks the server for an opening password. After a
 * successful request it opens the detail screen with that password. The door list comes through
 * getKeyList and onKeyListChange. Pulling to refresh only posts a KeyListRefreshEvent, and the
 * spinner stops when onKeyListChange or onRequestKeyListFinish arrives. The apply button's bottom
 * margin follows the app bar offset and is kept in marginBottom, so a recreated view gets the same
 * margin.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.PasswordOpenData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.doorpassword.DoorPasswordRecordActivity;
import com.dalmeZo.oem.page.doorpassword.PasswordDetailActivity;
import com.dalmeZo.oem.page.main.home.adapter.PasswordListAdapter;
import com.dalmeZo.oem.page.main.home.event.KeyListRefreshEvent;
import com.dalmeZo.oem.utils.DensityUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * 密码开门页面
 */
public class PasswordOpenDoorFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view_password)
    RecyclerView mRecyclerViewPwd;
    /**
     * Created once per fragment instance and kept across view recreation, so rows loaded earlier
     * survive while the view is rebuilt.
     */
    PasswordListAdapter mPwdListAdapter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.linear_layout_button_apply)
    View mLayoutBottom;
    /**
     * The divider most recently added to the recycler view, kept so that onViewCreated can remove
     * it before adding a new one.
     */
    RecyclerView.ItemDecoration mItemDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_home_password_open_door;
    }

    /**
     * 密码记录
     */
    @OnClick(R.id.tv_password_record)
    void onPasswordRecordClick() {
        Intent intent = new Intent(getActivity(), DoorPasswordRecordActivity.class);
        startActivity(intent);
    }

    /**
     * 申请密码
     */
    @OnClick(R.id.tv_password_open_door)
    void onClickPasswordOpenDoor() {
        // The loading indicator stays up until one of the two callbacks hides it, or the screen
        // is left with it.
        showLoading(getResources().getString(R.string.dd_string_message_apply_password));
        final String roomId = DDManager.instance().getCurrentRoomId();
        DDManager.instance().getJalnelixApi().passwordOpen(roomId, new JalnelixAPICallBack<PasswordOpenData>() {
            @Override
            public void onResponse(PasswordOpenData passwordOpenData) {
                // The user left the screen while the request ran: the fragment is detached and its
                // loading dialog's window went with the activity, so there is nothing to close or
                // to open the password from.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                Intent intent = new Intent(getActivity(), PasswordDetailActivity.class);
                intent.putExtra("room_id", DDManager.instance().getCurrentRoomId());
                intent.putExtra("password", passwordOpenData.getPassword());
                intent.putExtra("password_destroy_time", passwordOpenData.getDestroy_time());

                // The detail screen gets the door list as a JSON string, because it travels in an
                // Intent extra as text.
                intent.putExtra("door_list", new Gson().toJson(getKeyList()));
                startActivity(intent);
            }

            @Override
            public void onFailure(CustomerThrowable e) {
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                // The server's error message is shown as a long error snackbar, and the user stays
                // on this screen.
                TSnackbarUtils.showErrorLong(getActivity(), e.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only asks for a new key list over RxBus; the spinner keeps turning until onKeyListChange
        // or onRequestKeyListFinish calls stopRefreshing.
        RxBus.getDefault().post(new KeyListRefreshEvent(DDManager.instance().getCurrentRoomId()));
    }

    void stopRefreshing() {
        // Guarded because the callbacks can arrive after unbind has cleared the view field.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * -1 means no offset has arrived yet, so onViewCreated leaves the layout's own margin in
     * place.
     */
    int marginBottom = -1;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The app bar reports 0 when fully expanded and a negative offset as it collapses, so the
        // button moves down with it; if dp2px(97f) returns 194, an offset of -60 gives a margin of
        // 134.
        marginBottom = DensityUtil.dp2px(97f) + verticalOffset;
        if (mLayoutBottom != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayoutBottom.getLayoutParams();
            lp.bottomMargin = marginBottom;
            mLayoutBottom.setLayoutParams(lp);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPwdListAdapter == null) {
            mPwdListAdapter = new PasswordListAdapter();
        }
        mRecyclerViewPwd.setLayoutManager(createVerticalLayoutManager());
        mRecyclerViewPwd.setAdapter(mPwdListAdapter);

        // Removing first keeps a single divider on the list if this runs again while the stored
        // decoration is still attached.
        mRecyclerViewPwd.removeItemDecoration(mItemDecoration);
        mItemDecoration = createDividerItemDecoration();
        mRecyclerViewPwd.addItemDecoration(mItemDecoration);

        if (marginBottom != -1) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayoutBottom.getLayoutParams();
            lp.bottomMargin = marginBottom;
            mLayoutBottom.setLayoutParams(lp);
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.dd_color_text_app_style);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Fills from the key list only when the kept adapter is empty, so rows already shown
        // survive a rebuilt view.
        if (mPwdListAdapter.getItemCount() == 0) {
            mPwdListAdapter.setData(getKeyList());
        }
        mStateHolder.showEmptyState(mPwdListAdapter.getItemCount() == 0);
    }

    @Override
    public void onKeyListChange(List list) {
        super.onKeyListChange(list);
        // Before the first view there is no adapter; onViewCreated later fills it from getKeyList.
        if (mPwdListAdapter != null) {
            mPwdListAdapter.setData(list);
            mStateHolder.showEmptyState(mPwdListAdapter.getItemCount() == 0);
        }
        stopRefreshing();
    }

    @Override
    public void onRequestKeyListFinish() {
        // Ends the spinner started by onRefresh.
        stopRefreshing();
    }
}

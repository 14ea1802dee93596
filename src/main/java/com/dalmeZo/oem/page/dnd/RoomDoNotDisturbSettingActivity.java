/*
 * Lets the user pick one of three disturb modes for one room, sent as "1" for all day, "2" for
 * night only and "0" for off. The room id, current disturb status and call status arrive as intent
 * extras; without a room id or a status the page shows an error and finishes. Each radio change
 * sends the chosen mode to the SDK API. The statuses in the reply replace the stored ones, the
 * radio is redrawn, and the reply is posted on RxBus, where DoNotDisturbActivity, while stopped,
 * marks its presenter as changed.
 */
package com.dalmeZo.oem.page.dnd;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.RoomDisturbData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;

/**
 * @desc 房间免打扰设置页面
 */
public class RoomDoNotDisturbSettingActivity extends BaseActivity {

    @BindView(R.id.radio_group_disturb_setting)
    RadioGroup mRadioGroup;
    /**
     * The check mark drawable is created on first use and then reused for every redraw.
     */
    Drawable mDrawable;
    /**
     * The last disturb status confirmed by the server or the intent; the radio falls back to it
     * when a request fails.
     */
    String appStatus;
    String roomId;
    String callStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_room_do_not_disturb);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        appStatus = intent.getStringExtra("app_status");
        roomId = intent.getStringExtra("room_id");
        callStatus = intent.getStringExtra("call_status");
        // callStatus is not checked here, so it may be null when it is sent back with the request.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(appStatus)) {
            // The radio is drawn before the listener is attached, so showing the initial status
            // sends no request.
            renderCheckUI(appStatus);

            mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        } else {
            TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_params);
            finish();
        }
    }

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id that matches none of the three buttons leaves this null, and nothing is sent.
            String disturbStatus = null;
            if (checkedId == R.id.radio_open) {
                disturbStatus = "1";
            } else if (checkedId == R.id.radio_only_open_at_night) {
                disturbStatus = "2";
            } else if (checkedId == R.id.radio_close) {
                disturbStatus = "0";
            }
            if (disturbStatus != null) {
                // The room's call status is sent back unchanged with the new disturb status.
                setRoomDisturb(roomId, disturbStatus, callStatus);
            }
        }
    };

    void setRoomDisturb(String roomId, String disturbStatus, String callStatus) {
        showLoading();
        DDManager.instance().getJalnelixApi().setRoomDisturb(roomId
                , disturbStatus, callStatus
                , new JalnelixAPICallBack<RoomDisturbData>() {
                    @Override
                    public void onResponse(RoomDisturbData roomDisturbData) {
                        hideLoading();
                        // Statuses from the reply replace the stored ones, so a later failure
                        // reverts to what the server last confirmed.
                        RoomDoNotDisturbSettingActivity.this.appStatus = roomDisturbData.getDisturbStatus();
                        RoomDoNotDisturbSettingActivity.this.callStatus = roomDisturbData.getCallStatus();
                        // The listener is detached while the radio shows the returned status, so
                        // this check sends no other request.
                        mRadioGroup.setOnCheckedChangeListener(null);
                        renderCheckUI(appStatus);
                        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

                        //同步其他页面的数据
                        RxBus.getDefault().post(roomDisturbData);
                    }

                    @Override
                    public void onFailure(CustomerThrowable e) {
                        hideLoading();
                        TSnackbarUtils.showErrorLong(RoomDoNotDisturbSettingActivity.this, e.getMessage());
                        // The radio returns to the stored status: with "2" stored, a failed change
                        // to off shows the night-only option checked again.
                        mRadioGroup.setOnCheckedChangeListener(null);
                        renderCheckUI(appStatus);
                        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    }
                });
    }

    void renderCheckUI(String disturbStatus) {
        // Off is the default, so any status other than "1" or "2", including null, shows the off
        // button.
        int checkId = R.id.radio_close;
        if ("1".equals(disturbStatus)) {
            //全时段
            checkId = R.id.radio_open;
        } else if ("2".equals(disturbStatus)) {
            //夜间
            checkId = R.id.radio_only_open_at_night;
        }
        //刷新界面radio勾选
        mRadioGroup.check(checkId);
        // The check mark goes only on the checked button and is cleared from the others; children
        // that are not RadioButtons are skipped.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View openView = mRadioGroup.getChildAt(i);
            if (openView instanceof RadioButton) {
                if (openView.getId() == checkId) {
                    if (mDrawable == null) {
                        mDrawable = getResources().getDrawable(R.mipmap.dd_icon_check_mark);
                        // setCompoundDrawables draws a drawable using its current bounds, so the
                        // intrinsic size is set once here.
                        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                    }
                    ((RadioButton) openView).setCompoundDrawables(null, null, mDrawable, null);
                } else {
                    ((RadioButton) openView).setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

}

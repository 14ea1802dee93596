/*
 * Shows the call forwarding number for the current room and lets the user submit a new one.
 * onCreate hides the edit controls, asks the SDK API for the current forwarding data, and on a
 * reply fills in the number and shows the controls only when the returned set-permission flag is
 * "1". Submitting reads the trimmed field and sends it with a fixed nation code of "86", then
 * closes the page on success. Both requests show the loading indicator before the call and hide it
 * in each callback.
 */
package com.dalmeZo.oem.page.dnd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.CallTransferData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.google.gson.Gson;

/**
 * @desc 呼叫转移页面
 */
public class CallTransferActivity extends BaseActivity {


    @BindView(R.id.tv_current_call_number)
    TextView tvCurrentNumber;
    @BindView(R.id.linear_layout_mobile_number)
    View mViewMobileNumber;
    @BindView(R.id.edit_mobile_number)
    EditText editMobileNumber;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_button_submit)
    TextView tvSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base onCreate runs with the content view
        // in place; the bound views are only touched after it returns.
        setContentView(R.layout.dd_activity_call_transfer);
        super.onCreate(savedInstanceState);

        // The controls start hidden, so a slow or failed request never exposes them to a user who
        // may lack permission.
        renderPermissionState(false);
        // Empty nation code and number leave only the format's fixed text while loading.
        tvCurrentNumber.setText(getString(R.string.dd_string_call_number_format, "", ""));
        showLoading();

        //刷新呼转号码界面
        DDManager.instance().getJalnelixApi().getCallTransfer(DDManager.instance().getCurrentRoomId()
                , new JalnelixAPICallBack<CallTransferData>() {
                    @Override
                    public void onResponse(CallTransferData callTransferData) {
                        hideLoading();
                        DLog.e(new Gson().toJson(callTransferData));
                        tvCurrentNumber.setText(getString(R.string.dd_string_call_number_format
                                , callTransferData.getNation_code(), callTransferData.getTransfer_mobile()));
                        // Any flag other than "1" keeps the edit controls hidden.
                        renderPermissionState(callTransferData.getSet_permission().equals("1"));
                    }

                    @Override
                    public void onFailure(CustomerThrowable e) {
                        hideLoading();
                        // Nothing re-renders the permission state here, so after a failure the
                        // edit controls stay hidden.
                        tvCurrentNumber.setText(getString(R.string.dd_string_call_number_format, "", ""));
                    }
                });

    }

    /**
     * The three views always change visibility together; GONE also removes them from the layout,
     * not just from sight.
     */
    void renderPermissionState(boolean hasPermission) {
        if (hasPermission) {
            mViewMobileNumber.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            mViewMobileNumber.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_button_submit)
    void onClickSubmit() {
        String mobileNumber = editMobileNumber.getText().toString().trim();
        // Whitespace-only input is empty after trim, so it shows an error and sends nothing.
        if (TextUtils.isEmpty(mobileNumber)) {
            TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_new_phone_number);
            return;
        }
        showLoading();
        //提交呼转号码
        DDManager.instance().getJalnelixApi().setCallTransfer(DDManager.instance().getCurrentRoomId()
                , mobileNumber, "86", new JalnelixAPICallBack<String>() {
                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        TSnackbarUtils.showLong(CallTransferActivity.this
                                , R.string.dd_string_msg_success_setting);
                        // Only success closes the page; on failure it stays open with the typed
                        // number so the user can retry.
                        finish();
                    }

                    @Override
                    public void onFailure(CustomerThrowable e) {
                        hideLoading();
                        TSnackbarUtils.showErrorLong(CallTransferActivity.this
                                , e.getMessage());
                    }
                });
    }
}

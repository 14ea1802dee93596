/*
 * Screen for adding a room authorization or editing an existing one, choosing the mode from the
 * launching intent's extras. In add mode the user types a name and a mobile number; in both modes
 * identity and validity period are picked from bottom lists, which fill authType and timeIndex.
 * The title bar's right button checks these, turns the period into a date range starting today,
 * and hands it to the presenter. The presenter reports success through onSuccessful, which
 * broadcasts an AuthChangeEvent and closes the screen.
 */
package com.dalmeZo.oem.page.auth;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseMVPActivity;
import com.dalmeZo.oem.common.AuthUtils;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.page.auth.contact.AuthEditContact;
import com.dalmeZo.oem.page.auth.event.AuthChangeEvent;
import com.dalmeZo.oem.page.auth.presenter.AuthEditPresenter;
import com.dalmeZo.oem.widget.dialog.BottomListButtonDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 添加/编辑授权
 */
public class AuthAddOrEditActivity extends BaseMVPActivity<AuthEditPresenter>
    implements AuthEditContact.View {
    static final String TAG = "AuthEdit";
    @BindView(R.id.edit_person_name)
    EditText editName;
    @BindView(R.id.edit_mobile_number)
    EditText editMobileNumber;
    @BindView(R.id.tv_auth_identity)
    TextView tvAuthIdentity;
    @BindView(R.id.linear_layout_auth_time)
    View linearLayoutTime;
    @BindView(R.id.tv_auth_time)
    TextView tvAuthTime;
    @BindView(R.id.frame_layout_delete)
    View frameLayoutDelete;

    /**
     * Identity labels; the picked position plus one becomes authType.
     */
    @BindArray(R.array.dd_array_auth_type_not_owner)
    String[] mAuthTypes;
    /**
     * Period labels; positions 0, 1 and 2 map to 3, 6 and 12 months in rightOnClick.
     */
    @BindArray(R.array.dd_array_auth_times)
    String[] mAuthTimes;
    /**
     * Values read from the launching intent; in edit mode they are sent back unchanged, except
     * authType, which the identity picker may replace.
     */
    String name;
    String mobileNumber;
    String authUserId;
    String roomId;
    String authType;
    String beginTime;
    String endTime;
    /**
     * -1 means no period has been picked yet; both save paths refuse to submit until the period
     * list sets it.
     */
    int timeIndex = -1;
    /**
     * True only when all seven intent extras are non-empty.
     */
    boolean isEditAuth = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_auth_add_and_edit);
        super.onCreate(savedInstanceState);
        Intent intentExtra = getIntent();

        name = intentExtra.getStringExtra("name");
        authUserId = intentExtra.getStringExtra("auth_user_id");
        roomId = intentExtra.getStringExtra("room_id");
        authType = intentExtra.getStringExtra("auth_type");

        beginTime = intentExtra.getStringExtra("begin_time");
        endTime = intentExtra.getStringExtra("end_time");
        mobileNumber = intentExtra.getStringExtra("mobile_number");

        // Add mode unless every one of the seven extras is non-empty: a single missing or blank
        // extra, say end_time, shows the add title and hides the delete button.
        if (TextUtils.isEmpty(name)
            || TextUtils.isEmpty(authUserId)
            || TextUtils.isEmpty(roomId)
            || TextUtils.isEmpty(authType)
            || TextUtils.isEmpty(beginTime)
            || TextUtils.isEmpty(endTime)
            || TextUtils.isEmpty(mobileNumber)) {

            mTitleBar.setMainTitleText(getResources().getString(R.string.dd_string_auth_add));
            frameLayoutDelete.setVisibility(View.GONE);

        } else {
            // Name and number identify the existing grant, so they are shown but locked; identity
            // stays editable through its picker.
            isEditAuth = true;
            editName.setText(name);
            editName.setEnabled(false);
            editMobileNumber.setText(mobileNumber);
            editMobileNumber.setEnabled(false);
            tvAuthIdentity.setText(AuthUtils.getAuthType(AuthUtils.asInt(authType)));

            mTitleBar.setMainTitleText(getResources().getString(R.string.dd_string_auth_edit));
        }
    }

    @OnClick(R.id.linear_layout_auth_type)
    void onClickSelectAuthIdentity() {
        new BottomListButtonDialog(this)
            .setItems(mAuthTypes)
            .setOnDialogButtonSelectListener(new BottomListButtonDialog.OnDialogButtonSelectListener() {
                @Override
                public void onClick(Dialog dialog, View view, int index) {
                    // Only positions inside the array are applied; any other index just closes the
                    // dialog and keeps the previous choice.
                    if (index < mAuthTypes.length) {
                        tvAuthIdentity.setText(mAuthTypes[index]);
                        // Types are stored 1-based: picking the first label gives "1", the third
                        // gives "3".
                        authType = String.valueOf(index + 1);
                    }
                    dialog.dismiss();
                }
            })
            .show();
    }

    @OnClick(R.id.linear_layout_auth_time)
    void onClickAuthTime() {
        new BottomListButtonDialog(this)
            .setItems(mAuthTimes)
            .setOnDialogButtonSelectListener(new BottomListButtonDialog.OnDialogButtonSelectListener() {
                @Override
                public void onClick(Dialog dialog, View view, int index) {
                    if (index < mAuthTimes.length) {
                        tvAuthTime.setText(mAuthTimes[index]);
                        // Only the position is kept; the months are worked out at save time.
                        timeIndex = index;
                    }
                    dialog.dismiss();
                }
            })
            .show();
    }

    @OnClick(R.id.frame_layout_delete)
    void onClickDeleteAuth() {
        // Uses the ids read from the intent; the delete button is visible only in edit mode, where
        // both are non-empty.
        mPresenter.deleteAuth(authUserId, roomId);
    }

    @Override
    public void rightOnClick() {
        // Edit mode skips the name, number and identity checks because name and number came from
        // the intent and cannot be edited here.
        if (isEditAuth) {
            if (timeIndex == -1) {
                TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_auth_time);
                return;
            }

            // The range starts today and ends diff months later; with timeIndex 1 the end falls
            // six months on, with Calendar.add clamping the day when the target month is shorter.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // These locals shadow the beginTime and endTime fields, which keep the intent's
            // values.
            String beginTime = simpleDateFormat.format(calendar.getTime());
            // Index 2 gives 12 months, 1 gives 6, and 0 or any other value gives 3.
            int diff = timeIndex == 2 ? 12 : timeIndex == 1 ? 6 : 3;
            calendar.add(Calendar.MONTH, diff);
            String endTime = simpleDateFormat.format(calendar.getTime());
            DLog.i(TAG, "beginTime:" + beginTime);
            DLog.i(TAG, "endTime:" + endTime);

            mPresenter.modifyAuth(name, authUserId, roomId, authType, beginTime, endTime);
        } else {
            String name = editName.getText().toString().trim();
            // The trimmed name needs at least two characters, so "A" or spaces alone fail.
            if (TextUtils.isEmpty(name) || name.length() < 2) {
                TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_auth_name);
                return;
            }

            String mobile = editMobileNumber.getText().toString().trim();
            // Only the length is checked: exactly 11 characters after trimming, with no test that
            // they are digits.
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_phone_number);
                return;
            }
            // authType may still hold the intent's value here; otherwise only the identity picker
            // fills it.
            if (TextUtils.isEmpty(authType)) {
                TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_auth_identity);
                return;
            }
            if (timeIndex == -1) {
                TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_auth_time);
                return;
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            String beginTime = simpleDateFormat.format(calendar.getTime());
            int diff = timeIndex == 2 ? 12 : timeIndex == 1 ? 6 : 3;
            calendar.add(Calendar.MONTH, diff);
            String endTime = simpleDateFormat.format(calendar.getTime());
            DLog.i(TAG, "name:" + name);
            DLog.i(TAG, "mobile:" + mobile);
            DLog.i(TAG, "beginTime:" + beginTime);
            DLog.i(TAG, "endTime:" + endTime);

            mPresenter.addAuth(name, roomId, mobile, authType, beginTime, endTime);
        }
    }

    @Override
    public void onSuccessful(String msg) {
        // Shows the presenter's message, tells RxBus subscribers that authorizations changed, then
        // closes the screen.
        TSnackbarUtils.showLong(this, msg);
        RxBus.getDefault().post(new AuthChangeEvent());
        finish();
    }
}

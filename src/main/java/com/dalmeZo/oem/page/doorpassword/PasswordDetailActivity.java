/*
 * Shows one door password, its description and the doors it opens, taking its inputs from intent
 * extras and falling back to the presenter for anything missing. If both a password and a destroy
 * time are passed, it shows the expiry description directly. If the password id or status is
 * missing, it asks the presenter to open a door password for the room. Otherwise it requests that
 * password's record and hides the share button. The door list comes from a JSON extra when that
 * extra is present and non-empty, and from the presenter otherwise.
 */
package com.dalmeZo.oem.page.doorpassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseMVPActivity;
import com.dalmeZo.oem.component.recyclerview.LastNonDividerItemDecoration;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.doorpassword.adapter.PasswordDetailAdapter;
import com.dalmeZo.oem.page.doorpassword.contract.PasswordDetailContract;
import com.dalmeZo.oem.page.doorpassword.dialog.PasswordShareDialog;
import com.dalmeZo.oem.page.doorpassword.presenter.PasswordDetailPresenter;
import com.dalmeZo.oem.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PasswordDetailActivity extends BaseMVPActivity<PasswordDetailPresenter> implements PasswordDetailContract.View {

    String roomId;
    String passwordId;
    String passwordStatus;
    String password;
    String passwordDestroyTime;

    @BindView(R.id.recycler_view_doors) RecyclerView mRecyclerView;
    @BindView(R.id.tv_password) TextView mTvPassword;
    @BindView(R.id.tv_password_description) TextView mTvPasswordDesc;
    @BindView(R.id.linear_layout_button_share) View mViewShared;
    PasswordDetailAdapter mPasswordDetailAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_password_detail);
        super.onCreate(savedInstanceState);

        mPasswordDetailAdapter = new PasswordDetailAdapter();
        mRecyclerView.setAdapter(mPasswordDetailAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new LastNonDividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.dd_divider_line_20));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        Intent intent = getIntent();
        roomId = intent.getStringExtra("room_id");
        passwordId = intent.getStringExtra("password_id");
        passwordStatus = intent.getStringExtra("password_status");
        password = intent.getStringExtra("password");
        passwordDestroyTime = intent.getStringExtra("password_destroy_time");
        // Stays null when the door_list extra is absent or reading it throws an IOException. Both
        // cases lead to a presenter request below.
        List<KeyInfo> keyLis = null;

        String doorsString = intent.getStringExtra("door_list");
        if(doorsString != null){
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<KeyInfo> type, which Gson
            // needs to build KeyInfo elements rather than plain maps.
            TypeToken<List<KeyInfo>> typeToken = new TypeToken<List<KeyInfo>>() {};
            try {
                keyLis = gson.getAdapter(typeToken).fromJson(doorsString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The presenter gets its context before any of the requests below.
        mPresenter.setContext(this);

        // Without a room_id extra, the manager's current room is used for every request on this
        // screen.
        if (roomId == null) {
            roomId = DDManager.instance().getCurrentRoomId();
        }

        // The password is shown whenever one is passed, even if the branch below then falls
        // through to a presenter request, as when no destroy time is given.
        if (!TextUtils.isEmpty(password)) {
            //显示密码
            showPassword(password);
        }

        // Only a password together with a destroy time skips the network. A missing password id or
        // status leads to an open-door request. Anything else loads that password's record and
        // hides sharing.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordDestroyTime)) {
            String destroyTime = StringUtils.valueOf(passwordDestroyTime);
            try {
                // Reparses the yyyy-MM-dd HH:mm:ss server time into the app's date pattern. If
                // parsing fails, the raw string is kept.
                destroyTime = new SimpleDateFormat(getString(R.string.dd_string_date_format))
                        .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(destroyTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The formatted time fills the placeholder in the description string.
            String desc = getResources().getString(R.string.dd_string_new_pwd_description, destroyTime);
            showDescription(desc);
        } else if (TextUtils.isEmpty(passwordId) || TextUtils.isEmpty(passwordStatus)) {
            //开门
            mPresenter.passwordOpenDoor(roomId);
        } else {
            //开门纪录
            mPresenter.requestDetail(roomId, passwordId);

            //隐藏分享按钮
            mViewShared.setVisibility(View.GONE);
        }

        //开启的门
        if (keyLis == null || keyLis.isEmpty()) {
            // An absent, unreadable or empty door list falls back to fetching the room's doors.
            mPresenter.requestDoorList(roomId);
        } else {
            // Doors from the extra are shown without any request.
            renderDoorList(keyLis);
        }
    }

    @OnClick(R.id.tv_shared) void onClickShared() {
        // Shares whatever text the password view currently holds, which is empty if no password
        // has been shown yet.
        new PasswordShareDialog(this).setShareText(mTvPassword.getText().toString()).show();
    }

    @Override
    public void showPassword(String pwd) {
        mTvPassword.setText(pwd);
    }

    @Override
    public void showDescription(String desc) {
        mTvPasswordDesc.setText(desc);
    }

    @Override
    public void renderDoorList(List<KeyInfo> list) {
        mPasswordDetailAdapter.setData(list);
    }

    @Override
    public void renderHistory(PasswordOpenDetailData passwordOpenDetailData) {
        mPasswordDetailAdapter.setPasswordOpenDetailData(passwordOpenDetailData);
        // The full refresh follows the detail update so that every row redraws with the new
        // record.
        mPasswordDetailAdapter.notifyDataSetChanged();
    }
}

/*
 * Runs the "mine" tab. It shows a user card with the logged-in mobile number and the current
 * room's department name, and a red dot that appears when a silent update check reports true. Its
 * rows open the app auth list, house choosing, a visible update check and settings. onCreate
 * registers the fragment on the event bus so each RoomChangedEvent re-renders the card, and
 * onViewCreated sets up the title bar and card background and starts the silent check. Late
 * callbacks test view fields for null because unbind sets them to null.
 */
package com.dalmeZo.oem.page.main.mine;

import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.model.Room;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseFragment;
import com.dalmeZo.oem.common.OEMErrorConsumer;
import com.dalmeZo.oem.common.OEMException;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.annotation.RxBusRegister;
import com.dalmeZo.oem.component.annotation.Subscribe;
import com.dalmeZo.oem.component.event.RoomChangedEvent;
import com.dalmeZo.oem.drawable.NinePatchDrawableContainer;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.manager.update.UpdateManager;
import com.dalmeZo.oem.page.auth.AppAuthListActivity;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.setting.SettingActivity;
import com.dalmeZo.oem.utils.RxUtil;
import com.dalmeZo.oem.widget.TitleBar;

import io.reactivex.functions.Consumer;

public class MineFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.frame_layout_user_card)
    View mUserInfoCard;
    @BindView(R.id.tv_dep_name)
    TextView mTvDepName;
    @BindView(R.id.tv_mobile_no)
    TextView mTvMobileNo;
    @BindView(R.id.view_red_point_app_update)
    View mRedView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the @Subscribe methods, such as onRoomChangeEvent, with the event bus, so a
        // room change from now on re-renders the card.
        RxBusRegister.registerRxBusEvent(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar.setLeftText(false);
        mTitleBar.setFull(true);

        //设置带阴影的登录卡背景
        mUserInfoCard.setBackgroundDrawable(new NinePatchDrawableContainer((NinePatchDrawable) (getResources()
                .getDrawable(R.drawable.dd_background_shadow))));
        // Fills the card once from the current login and room state; onRoomChangeEvent repeats
        // this whenever the room changes.
        renderUserInfoCard();

        //检测更新的小红点（静默）
        new UpdateManager(getActivity()).checkUpdate(false)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The result may come after unbind has set mRedView to null, so it is
                        // checked first. A false result leaves the dot as the layout has it, and
                        // errors go to an empty consumer, so a failed silent check shows nothing.
                        if (mRedView != null && aBoolean) {
                            mRedView.setVisibility(View.VISIBLE);
                        }
                    }
                }, RxUtil.emptyConsumer());
    }

    /**
     * 渲染登录卡信息UI
     */
    private void renderUserInfoCard() {

        // Skips the whole render when the views are unbound, for example when a room event arrives
        // late. When logged out, the mobile text is left as it was. With no current room, the
        // default department string is shown.
        if (mTvMobileNo != null) {
            if (LoginManager.isLogin()) {
                // Inserts the stored mobile number into the phone number format string.
                mTvMobileNo.setText(getResources()
                        .getString(R.string.dd_string_phone_number_format, LoginManager.getMobileNo()));
            }

            Room room = DDManager.instance().getCurrentRoom();
            if (room != null) {
                mTvDepName.setText(room.getDep_name());
            } else {
                mTvDepName.setText(getString(R.string.dd_string_default_dep));
            }
        }
    }

    /**
     * Called by the event bus for each RoomChangedEvent; the event itself is not read, because the
     * card rereads the current room from DDManager.
     */
    @Subscribe
    public void onRoomChangeEvent(RoomChangedEvent event) {
        renderUserInfoCard();
    }

    @OnClick(R.id.linear_layout_app_auth)
    void onClickAppAuthManager() {
        Intent intent = new Intent(getActivity(), AppAuthListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_dep_name)
    void onClickTvName() {
        Intent intent = new Intent(getActivity(), HouseChooseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.linear_layout_app_update)
    void onClickCheckAppUpdate() {
        // Runs the check with true, unlike the silent false used in onViewCreated. A successful
        // result is ignored here, and only an error reaches the user, as a short snackbar with the
        // exception message.
        new UpdateManager(getActivity()).checkUpdate(true)
                .subscribe(RxUtil.emptyConsumer(), new OEMErrorConsumer() {
                    @Override
                    public void accept(OEMException throwable) throws Exception {
                        TSnackbarUtils.showShort(getActivity(), throwable.getMessage());
                    }
                });
    }

    @OnClick(R.id.linear_layout_setting)
    void onClickSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }
}

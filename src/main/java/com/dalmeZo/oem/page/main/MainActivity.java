/*
 * Hosts the app's three bottom tabs, swapping fragments in one container as the radio group's
 * checked button changes. On create it checks the SDK's room state: if the SDK initialised but no
 * room is chosen, it replaces itself with the room chooser; otherwise it shows the first tab and
 * starts push, permission requests and an update check. switchFragment keeps one instance per tab
 * in mainFragments, tracks the shown one in mCurrent, and uses hide and show so tabs keep their
 * state.
 */
package com.dalmeZo.oem.page.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.Room;
import com.jalnelix.xpush.config.XPush;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.OEMPermission;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.manager.update.UpdateManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.main.home.HomeFragment;
import com.dalmeZo.oem.page.main.mine.MineFragment;
import com.dalmeZo.oem.page.main.publish.PublishFragment;
import com.dalmeZo.oem.utils.RxUtil;

import java.util.List;

public class MainActivity extends BaseActivity {

    static final String TAG = "Main";

    @BindView(R.id.radio_group_host)
    RadioGroup mHostGroup;

    /**
     * Order fixes the tab index used by the radio listener: 0 home, 1 publish, 2 mine.
     */
    static final Class[] MAIN_FRAGMENT_CLASS = {
            HomeFragment.class,
            PublishFragment.class,
            MineFragment.class,
    };

    Fragment mCurrent;
    /**
     * Per-tab cache parallel to MAIN_FRAGMENT_CLASS; a slot stays null until that tab is first
     * shown.
     */
    final Fragment[] mainFragments = new Fragment[MAIN_FRAGMENT_CLASS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_main);
        super.onCreate(savedInstanceState);

        setTranslucentStatus();

        mHostGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.button_home) {
                    switchFragment(0);
                } else if (checkedId == R.id.button_community) {
                    switchFragment(1);
                } else if (checkedId == R.id.button_mine) {
                    switchFragment(2);
                }
            }
        });

        if (DDManager.instance().isInitSDKSuccess()
                && DDManager.instance().getCurrentRoom() == null) {
            // 当没有选择房间的时候，直接跳转选择房间
            Intent intent = new Intent(this, HouseChooseActivity.class);
            // Clearing the task keeps Back from returning here; finish plus the zero transition
            // makes the swap look instant.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            // This branch also runs when the SDK failed to initialise. Update results and errors
            // both go to empty consumers, so a failed check is silent.
            switchFragment(0);
            XPush.instance().startXPushService(getApplication());
            new OEMPermission(this).requestAllPermission(null);
            new UpdateManager(this).checkUpdate(true)
                    .subscribe(RxUtil.emptyConsumer(), RxUtil.emptyConsumer());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新房间列表
        DDManager.instance().getRoomList(new JalnelixAPICallBack<List<Room>>() {
            // Both callbacks ignore their results, so this screen does not react to the refresh
            // itself.
            @Override
            public void onResponse(List<Room> rooms) {

            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
            }
        }, true);
    }

    public void switchFragment(int index) {
        Fragment fragment = mainFragments[index];

        boolean isCreate = false;
        if (fragment == null) {
            Class clazz = MAIN_FRAGMENT_CLASS[index];
            // The tag lookup finds a fragment the FragmentManager already holds, such as one
            // restored after recreation, so it is reused rather than added twice.
            fragment = getSupportFragmentManager().findFragmentByTag(clazz.getName());
            if (fragment == null) {
                fragment = Fragment.instantiate(this, clazz.getName());
                isCreate = true;
            }
            mainFragments[index] = fragment;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (fragment != null) {
            if (mCurrent != null) {
                ft.hide(mCurrent);
            }
            // Only a newly instantiated fragment is added; an index outside 0..2 has already
            // thrown ArrayIndexOutOfBoundsException at the array read.
            if (isCreate) {
                ft.add(R.id.container_fragment, fragment, fragment.getClass().getName());
            }
            ft.show(fragment);
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved, at the risk of this switch not being restored.
            ft.commitAllowingStateLoss();
            mCurrent = fragment;
        }
    }
}

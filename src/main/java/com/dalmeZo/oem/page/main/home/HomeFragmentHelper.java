/*
 * Manages the home screen's child tabs: one fragment per FRAGMENT_ constant, created on first use
 * and then shown or hidden in container_child_fragment. It remembers the last key list and app-bar
 * offset, so a tab shown later starts from the current state. It also broadcasts key list updates,
 * request completion and offsets to every child created so far, hidden ones included.
 */
package com.dalmeZo.oem.page.main.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalnelix.sdk.model.KeyInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.main.home.fragment.BaseHomeFragment;
import com.dalmeZo.oem.page.main.home.fragment.BluetoothOpenDoorFragment;
import com.dalmeZo.oem.page.main.home.fragment.DoorVideoFragment;
import com.dalmeZo.oem.page.main.home.fragment.KeyListFragment;
import com.dalmeZo.oem.page.main.home.fragment.PasswordOpenDoorFragment;
import com.dalmeZo.oem.page.main.home.fragment.VisitorRecordFragment;

import java.util.List;

public class HomeFragmentHelper {

    public static final int FRAGMENT_KEY = 0;
    public static final int FRAGMENT_BLUETOOTH = 1;
    public static final int FRAGMENT_PASSWORD = 2;
    public static final int FRAGMENT_VIDEO = 3;
    public static final int FRAGMENT_VISITOR = 4;

    /**
     * Order must match the FRAGMENT_ constants, which index both this array and mChildFragments.
     */
    private static final Class<BaseHomeFragment>[] HOME_FRAGMENT_CLASS = new Class[]{
            KeyListFragment.class,
            BluetoothOpenDoorFragment.class,
            PasswordOpenDoorFragment.class,
            DoorVideoFragment.class,
            VisitorRecordFragment.class
    };

    private final BaseHomeFragment[] mChildFragments =
            new BaseHomeFragment[HOME_FRAGMENT_CLASS.length];

    private Fragment mCurrent;

    private List<KeyInfo> mKeyList;

    private int mAppBarOffset;

    /**
     * An index outside 0..4 throws ArrayIndexOutOfBoundsException. The child gets the cached key
     * list and offset before the transaction, so it has data before it is shown; mKeyList stays
     * null until the first notifyKeyListChange.
     */
    BaseHomeFragment changeChildFragment(Context context, FragmentManager fm, int index) {
        BaseHomeFragment fragment = mChildFragments[index];

        boolean isCreate = false;
        if (fragment == null) {
            // The class-name tag finds children the FragmentManager restored, so they are reused
            // rather than added twice.
            fragment = (BaseHomeFragment) fm.findFragmentByTag(HOME_FRAGMENT_CLASS[index].getName());
            if (fragment == null) {
                fragment = (BaseHomeFragment) newFragmentInstance(context, index);
                isCreate = true;
            }
            mChildFragments[index] = fragment;
        }

        fragment.onKeyListChange(mKeyList);
        fragment.onOffsetChanged(null, mAppBarOffset);
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment != null) {
            if (mCurrent != null) {
                ft.hide(mCurrent);
            }
            if (isCreate) {
                ft.add(R.id.container_child_fragment, fragment, fragment.getClass().getName());
            }
            ft.show(fragment);
            ft.commitAllowingStateLoss();
            mCurrent = fragment;
        }

        return fragment;
    }

    Fragment newFragmentInstance(Context context, int pos) {
        return Fragment.instantiate(context, HOME_FRAGMENT_CLASS[pos].getName());
    }

    public void notifyKeyListChange(List<KeyInfo> keyList) {
        if (keyList != null) {
            String roomId = DDManager.instance().getCurrentRoomId();
            // Stamps each key with DDManager's current room id, changing the caller's items in
            // place; a null list skips this step and is still stored and sent as null.
            for (KeyInfo info : keyList) {
                info.setRoomId(roomId);
            }
        }
        mKeyList = keyList;

        for (BaseHomeFragment f : mChildFragments) {
            if (f != null) {
                f.onKeyListChange(keyList);
            }
        }
    }

    public void notifyRequestKeyListFinish() {
        for (BaseHomeFragment f : mChildFragments) {
            if (f != null) {
                f.onRequestKeyListFinish();
            }
        }
    }

    public void notifyAppBarOffset(int offset) {
        mAppBarOffset = offset;
        for (BaseHomeFragment f : mChildFragments) {
            if (f != null) {
                // The AppBarLayout argument is null, so children must not rely on it.
                f.onOffsetChanged(null, offset);
            }
        }
    }

}

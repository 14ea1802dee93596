/*
 * Runs the Bluetooth open-door broadcast for the current room and shows its state with the button
 * label and the DiffuseView animation. The broadcast starts by itself when the view is created and
 * whenever the fragment is shown again. Those automatic starts stop after 3 seconds through
 * mStopBleRunnable, posted on a main-thread Handler. A tap on the button either stops the
 * broadcast or starts one with no timeout. Hiding, onStop and onDestroy all stop it, and if
 * Bluetooth is off a settings dialog is shown instead.
 */
package com.dalmeZo.oem.page.main.home.fragment;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelix.sdk.model.Room;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.main.home.dialog.BluetoothSettingDialog;
import com.dalmeZo.oem.widget.DiffuseView;

public class BluetoothOpenDoorFragment extends BaseHomeFragment {
    @BindView(R.id.tv_bluetooth_button)
    TextView buttonStart;
    @BindView(R.id.diffuseView)
    DiffuseView mDiffuseView;
    /**
     * Main-looper Handler, so the delayed stop runs on the UI thread, where it touches views.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_home_bluetooth_open_door;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the animation is running serves as the "broadcasting" flag for the
                // toggle.
                if (mDiffuseView.isDiffuse()) {
                    stopOpenDoor();
                } else {
                    // false: a manual start schedules no auto-stop and runs until tapped again or
                    // the fragment is hidden or stopped.
                    startBluetoothBroadcast(false);
                }
            }
        });
        startBluetoothBroadcast(true);
    }
    
    private void startBluetoothBroadcast(boolean canStop) {
        // Cancels a pending auto-stop, so an earlier 3-second timer cannot cut the new broadcast
        // short.
        mHandler.removeCallbacks(mStopBleRunnable);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter on the device, nothing happens at all.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                buttonStart.setText(R.string.dd_string_bluetooth_starting);
                mDiffuseView.start();
                Room room = DDManager.instance().getCurrentRoom();
                // With no current room, the label and animation still change but nothing is sent;
                // a non-numeric dep_id makes parseInt throw NumberFormatException.
                if (room != null)
                DDManager.instance().getJalnelixApi().startSendBluetoothOpenDoor(Integer.parseInt(room.getDep_id()));

                // Auto-starts end after 3000 ms.
                if (canStop) {
                    mHandler.postDelayed(mStopBleRunnable, 3000);
                }
            } else {
                BluetoothSettingDialog dialog = new BluetoothSettingDialog(getActivity());
                dialog.show();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopOpenDoor();
        } else {
            startBluetoothBroadcast(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopOpenDoor();
    }

    private void stopOpenDoor() {
        mHandler.removeCallbacks(mStopBleRunnable);
        // mDiffuseView is null once the binding has cleared the views; then the SDK stop call is
        // skipped too.
        if (mDiffuseView != null) {
            DLog.e("停止发送蓝牙广播");
            mDiffuseView.stop();
            buttonStart.setText(R.string.dd_string_bluetooth_open);
            DDManager.instance().getJalnelixApi().stopSendBluetoothOpenDoor();
        }
    }

    private Runnable mStopBleRunnable = new Runnable() {
        @Override
        public void run() {
            stopOpenDoor();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopOpenDoor();
    }
}

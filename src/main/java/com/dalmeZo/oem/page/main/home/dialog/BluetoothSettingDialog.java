/*
 * Asks the user to turn on Bluetooth with a dialog holding cancel and go-to-settings buttons.
 * Either tap closes it, and the settings button first opens the system Bluetooth settings screen.
 */
package com.dalmeZo.oem.page.main.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalmeZo.oem.R;

public class BluetoothSettingDialog extends Dialog implements View.OnClickListener {
    public BluetoothSettingDialog(@NonNull Context context) {
        this(context, R.style.DD_Dialog);
    }

    public BluetoothSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dd_dialog_bluetooth_enable);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_go_setting).setOnClickListener(this);
        // A fully transparent window background, so only the content layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Any other registered view, which here is only cancel, just dismisses.
        if (v.getId() == R.id.tv_go_setting) {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            v.getContext().startActivity(intent);
        }
        dismiss();
    }
}

/*
 * Helps open a door over wifi. It shows the key's network name, and a tap on the open button
 * copies the key's wifi password to the clipboard and opens the system wifi settings while the
 * dialog stays up. setKeyInfo has to run before that button is tapped, since the handler reads the
 * stored key.
 */
package com.dalmeZo.oem.page.main.home.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.drawable.NinePatchDrawableContainer;
import com.dalmeZo.oem.page.main.home.data.KeyData;

public class WifiOpenDoorDialog extends Dialog {
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;

    @BindView(R.id.frame_layout_center)
    View mViewCenter;
    private KeyData mKeyInfo;

    public WifiOpenDoorDialog(@NonNull Context context) {
        super(context, R.style.DD_Dialog);
        setContentView(R.layout.dd_dialog_home_wifi);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The center view's background wraps the nine-patch in NinePatchDrawableContainer, and the
        // cast requires that drawable resource to be a nine-patch.
        mViewCenter.setBackgroundDrawable(new NinePatchDrawableContainer((NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.dd_wifi_open_door_dialog_center)));
    }

    public WifiOpenDoorDialog setKeyInfo(KeyData keyInfo) {
        this.mKeyInfo = keyInfo;
        // Reads the SSID through the wrapped KeyInfo, so a KeyData with a null KeyInfo fails here.
        tvWifiName.setText(keyInfo.mKeyInfo.getSsid());
        return WifiOpenDoorDialog.this;
    }

    @OnClick(R.id.image_close)
    void clickClose(View view) {
        dismiss();
    }

    @OnClick(R.id.tv_wifi_open_door)
    void clickWifiOpenDoor(View view) {
        Context context = view.getContext();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // The password goes on the clipboard under the label dd_wifi_pwd, where the settings
        // screen's password field can paste it.
        ClipData clipData = ClipData.newPlainText("dd_wifi_pwd", mKeyInfo.mKeyInfo.getSsid_pwd());
        clipboardManager.setPrimaryClip(clipData);
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent);
    }
}

/*
 * Bottom-anchored dialog that lets the user pick wifi or offline password opening. The caller
 * chains enableWifi, enableOfflinePwd and onClickListener after construction. A tap on either row
 * calls the listener with this dialog, the row view and TYPE_WIFI or TYPE_TOTP. The dialog does
 * not dismiss itself, so closing it is left to the listener.
 */
package com.dalmeZo.oem.page.main.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmeZo.oem.R;

public class DoorOpenTypeDialog extends Dialog {
    /**
     * These codes reach the listener as openType; TotpNumberDialog also posts TYPE_WIFI to ask for
     * the wifi path.
     */
    static final int TYPE_WIFI = 3;
    static final int TYPE_TOTP = 4;

    @BindView(R.id.linear_layout_wifi)
    ViewGroup mWifiContainer;

    @BindView(R.id.linear_layout_offline_pwd)
    ViewGroup mOfflinePwdContainer;

    OnDoorOpenTypeListener mOpenTypeListener;

    @OnClick(R.id.linear_layout_wifi)
    void clickWifi(View view) {
        // With no listener set, the tap is ignored.
        if (null != mOpenTypeListener) {
            mOpenTypeListener.onClick(DoorOpenTypeDialog.this, view, TYPE_WIFI);
        }
    }

    @OnClick(R.id.linear_layout_offline_pwd)
    void clickTotp(View view) {
        if (null != mOpenTypeListener) {
            mOpenTypeListener.onClick(DoorOpenTypeDialog.this, view, TYPE_TOTP);
        }
    }

    public DoorOpenTypeDialog(@NonNull Context context) {
        super(context, R.style.DD_Dialog);
        setContentView(R.layout.dd_dialog_home_choose_open_type);
        // Binding must follow setContentView, since it looks up the two row containers in the
        // inflated layout.
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Bottom gravity with full width pins the dialog to the lower edge of the screen, and the
        // animation style applies when it shows and hides.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.DD_DialogAnimation);
    }

    /**
     * Disabling the container also stops its taps from reaching clickWifi, and the children are
     * greyed through enableChild.
     */
    public DoorOpenTypeDialog enableWifi(boolean enable) {
        mWifiContainer.setEnabled(enable);
        enableChild(mWifiContainer, enable);
        return DoorOpenTypeDialog.this;
    }

    public DoorOpenTypeDialog enableOfflinePwd(boolean enable) {
        mOfflinePwdContainer.setEnabled(enable);
        enableChild(mOfflinePwdContainer, enable);
        return DoorOpenTypeDialog.this;
    }

    /**
     * Only direct children are changed; deeper descendants keep their own enabled state.
     */
    private void enableChild(ViewGroup viewGroup, boolean enable) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enable);
        }
    }

    public DoorOpenTypeDialog onClickListener(OnDoorOpenTypeListener l) {
        this.mOpenTypeListener = l;
        return DoorOpenTypeDialog.this;
    }

    public interface OnDoorOpenTypeListener {
        /**
         * @param openType (TYPE_WIFI,TOTP)
         */
        void onClick(Dialog dialog, View view, int openType);
    }
}

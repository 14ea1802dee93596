/*
 * Declares the presenter and view contract for opening a door from a key. The presenter offers
 * three open paths, app, wifi and offline code, each taking a KeyData. The view receives a request
 * to show the wifi dialog and success or failure callbacks that carry the same KeyData and an open
 * type.
 */
package com.dalmeZo.oem.page.main.home.contact;

import android.content.Context;

import com.dalmeZo.oem.base.BasePresenter;
import com.dalmeZo.oem.base.BaseView;
import com.dalmeZo.oem.page.main.home.data.KeyData;

public class OpenDoorContact {

    public interface Presenter extends BasePresenter<View> {
        /**
         * 软硬件 开门
         */
        void appOpenDoor(Context context, KeyData data);

        /**
         * wifi 开门
         */
        void wifiOpenDoor(KeyData doorInfo,Context context);

        /**
         * 离线密码 开门
         */
        void totpOpenDoor(KeyData doorInfo);
    }

    public interface View extends BaseView {

        /**
         * 显示wifi的弹窗
         */
        void showWifiDialog(KeyData doorInfo);


        /**
         * 开门成功回调
         */
        void onSuccessful(KeyData doorInfo, int openDoorType, String number);

        /**
         * 开门失败回调
         */
        void onFailure(KeyData doorInfo, int openDoorType);


    }
}

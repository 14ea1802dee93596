/*
 * Sends authorisation changes for a room to the SDK API obtained from DDManager and reports the
 * outcome to the attached view. Each of the four requests shows a loading indicator, then hands
 * the call a CallBack carrying its own success message and the current view. That callback hides
 * the indicator on either outcome and passes on either the message or the error text.
 */
package com.dalmeZo.oem.page.auth.presenter;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.ProxyPresenter;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.auth.contact.AuthEditContact;

/**
 * 授权详情 逻辑实现类
 */

public class AuthEditPresenter extends ProxyPresenter<AuthEditContact.View> implements AuthEditContact.Presenter {

    public AuthEditPresenter() {
    }

    @Override
    public void modifyAuth(String authUserName, String authUserId, String roomId, String authType, String beginTime, String endTime) {
        mView.showLoading("");
        DDManager.instance()
                .getJalnelixApi()
                .modifyAuth(authUserName, authUserId, roomId, authType, beginTime, endTime, new CallBack(getString(R.string.dd_string_msg_success_auth_modify), mView));
    }

    @Override
    public void addAuth(String authUserName, String roomId, String authUserMobile, String authType, String beginTime, String endTime) {
        mView.showLoading("");
        DDManager.instance()
                .getJalnelixApi()
                .addAuth("86", authUserName, authUserMobile, roomId, authType, beginTime, endTime, new CallBack(getString(R.string.dd_string_msg_success_auth_add), mView));
    }

    @Override
    public void deleteAuth(String authUserId, String roomId) {
        mView.showLoading("");
        DDManager.instance()
                .getJalnelixApi()
                .deleteAuth(authUserId, roomId, new CallBack(getString(R.string.dd_string_msg_success_auth_delete), mView));
    }

    @Override
    public void stopAuth(String roomId) {
        // 禁用授权
        mView.showLoading("");
        DDManager.instance()
                .getJalnelixApi()
                .stopAuth(roomId, new CallBack(getString(R.string.dd_string_msg_success_auth_modify), mView));
    }

    /**
     * Add, modify, delete and stop all share this callback. It keeps the view given at request time and
     * differs only in the success message it passes on.
     */
    static class CallBack implements JalnelixAPICallBack<String> {
        String successMessage;

        AuthEditContact.View mView;

        /**
         * Being a static nested class, it holds no reference to the presenter, only to the view
         * passed in here.
         */
        public CallBack(String successMessage, AuthEditContact.View view) {
            this.successMessage = successMessage;
            this.mView = view;
        }

        @Override
        public void onResponse(String response) {
            // Loading is hidden first on both paths, so the indicator shown by the request method
            // never stays up after a reply.
            mView.hideLoading();
            mView.onSuccessful(successMessage);
        }

        @Override
        public void onFailure(CustomerThrowable customerThrowable) {
            mView.hideLoading();
            mView.showErrorMsg(customerThrowable.getMessage());
        }
    }
}

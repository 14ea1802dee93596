/*
 * Declares the view and presenter pair for editing an authorisation: the presenter offers modify,
 * add, delete and stop requests, all taking a room id, and the view receives a message once one
 * succeeds.
 */
package com.dalmeZo.oem.page.auth.contact;

import com.dalmeZo.oem.base.BasePresenter;
import com.dalmeZo.oem.base.BaseView;

/**
 * 授权详情 Contact
 */
public class AuthEditContact {

    public interface View extends BaseView {

        /**
         * 授权操作成功
         */
        public void onSuccessful(String message);
    }

    public interface Presenter extends BasePresenter<View> {

        public void modifyAuth(String authUserName, String authUserId, String roomId, String authType, String beginTime, String endTime);

        public void addAuth(String authUserName, String roomId, String authUserMobile, String authType, String beginTime, String endTime);

        public void deleteAuth(String authUserId, String roomId);

        public void stopAuth(String roomId);
    }
}

/*
 * Pairs the view and presenter of the password detail screen, where each presenter request answers
 * through matching View methods. The door list goes to renderDoorList, a stored password's detail
 * goes to renderHistory plus showPassword and showDescription, and a newly requested password goes
 * to showPassword and showDescription.
 */
package com.dalmeZo.oem.page.doorpassword.contract;

import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.dalmeZo.oem.base.BasePresenter;
import com.dalmeZo.oem.base.BaseView;

import java.util.List;

public interface PasswordDetailContract {
    interface View extends BaseView {
        void renderDoorList(List<KeyInfo> keyInfos);
        void renderHistory(PasswordOpenDetailData data);
        void showPassword(String password);
        void showDescription(String description);
    }

    interface Presenter extends BasePresenter<View> {
        void passwordOpenDoor(String roomId);
        void requestDetail(String roomId, String passwordId);
        void requestDoorList(String roomId);
    }
}

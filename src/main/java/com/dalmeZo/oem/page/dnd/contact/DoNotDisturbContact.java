/*
 * Pairs the presenter and view interfaces of the do-not-disturb page. The presenter loads the
 * overall status and per-room entries and sends switch changes. The view draws the two switches
 * and the room list.
 */
package com.dalmeZo.oem.page.dnd.contact;

import com.dalmeZo.oem.base.BasePresenter;
import com.dalmeZo.oem.base.BaseView;
import com.dalmeZo.oem.page.dnd.model.RoomDisturbInfo;

import java.util.List;

public class DoNotDisturbContact {

    public interface Presenter extends BasePresenter<View> {
        void getDisturbStatus();
        void getRoomList();
        void setRoomId(String roomId);
        void setAllDisturb(boolean isOneKeyDND, boolean isShieldCall);
        void setHasChange();
    }

    public interface View extends BaseView {
        void renderSwitch(boolean isAppDisturbOn, boolean isCallDisturbOn);
        void renderRoomList(List<RoomDisturbInfo> roomDisturbInfos);
    }
}

/*
 * Loads and caches the account's do-not-disturb status through the SDK manager, pushes the two
 * global switches to the view, sends switch changes, and builds per-room entries from the cached
 * data. getDisturbStatus fills mDisturbData, which getRoomList then reads, so the room list stays
 * empty until a status response has arrived. hasChange starts true and is cleared by each
 * successful load. setHasChange sets it again to force the next getDisturbStatus to reload.
 */
package com.dalmeZo.oem.page.dnd.presenter;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.IJalnelixAPIManager;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.AllDisturbData;
import com.jalnelix.sdk.model.DisturbData;
import com.jalnelix.sdk.model.DisturbInfo;
import com.dalmeZo.oem.base.ProxyPresenter;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.dnd.contact.DoNotDisturbContact;
import com.dalmeZo.oem.page.dnd.model.RoomDisturbInfo;

import java.util.ArrayList;
import java.util.List;

public class DoNotDisturbPresenter extends ProxyPresenter<DoNotDisturbContact.View> implements DoNotDisturbContact.Presenter {

    String roomId;
    IJalnelixAPIManager mManager;

    DisturbData mDisturbData;

    boolean hasChange = true;

    public DoNotDisturbPresenter() {
        mManager = DDManager.instance().getJalnelixApi();
    }

    /**
     * 免打扰详情
     */
    @Override
    public void getDisturbStatus() {

        // Skips the request when a cached response exists and nothing was marked changed, so
        // repeat calls show no loading.
        if(mDisturbData == null || hasChange) {

            mView.showLoading(null);

            mManager.getDisturbList(new JalnelixAPICallBack<DisturbData>() {
                @Override
                public void onResponse(DisturbData disturbData) {

                    // Cleared only on success, so a failed load is retried on the next call.
                    hasChange = false;

                    mDisturbData = disturbData;

                    if (mView != null) {
                        // The server reports each switch as a string. Only "1" counts as on, so
                        // any other value, including null, renders off.
                        mView.renderSwitch("1".equals(disturbData.getAppStatus()), "1".equals(disturbData.getCallStatus()));
                        mView.hideLoading();
                    }
                }

                @Override
                public void onFailure(CustomerThrowable customerThrowable) {
                    if (mView != null) {
                        mView.showErrorMsg(customerThrowable.getMessage());
                        mView.hideLoading();
                    }
                }
            });
        }
    }

    @Override
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 设置门和访客的免打扰状态
     */
    @Override
    public void setAllDisturb(boolean isOneKeyDND, boolean isShieldCall) {

        mView.showLoading(null);

        // Booleans are sent as "1" for true and "0" for false.
        mManager.setAllDisturb(isOneKeyDND? "1" : "0", isShieldCall? "1" : "0", new JalnelixAPICallBack<AllDisturbData>() {
            @Override
            public void onResponse(AllDisturbData allDisturbData) {
                if (mView != null) {

                    // Switches are drawn from the server's reply rather than from the requested
                    // values, so the view shows what the server stored.
                    mView.renderSwitch("1".equals(allDisturbData.getDisturbStatus()), "1".equals(allDisturbData.getCallStatus()));
                    mView.hideLoading();
                }
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.showErrorMsg(customerThrowable.getMessage());
                }

            }
        });
    }

    /**
     * 返回各房间的免打扰状态
     */
    @Override
    public void getRoomList() {

        // Stays null when there is no cached data or its room list is null or empty, and the view
        // then receives null rather than an empty list.
        List<RoomDisturbInfo> list = null;
        if (mDisturbData != null && mDisturbData.getRoomDisturbList() != null && !mDisturbData.getRoomDisturbList().isEmpty()) {
            list = new ArrayList<>();
            for (DisturbInfo disturbInfo : mDisturbData.getRoomDisturbList()) {
                RoomDisturbInfo roomDisturbInfo = new RoomDisturbInfo();
                roomDisturbInfo.mDisturbInfo = disturbInfo;
                // Each entry is paired with the room the manager finds for its room id.
                roomDisturbInfo.mRoom = DDManager.instance().findRoom(disturbInfo.getRoomId());
                list.add(roomDisturbInfo);
            }
        }

        if (mView != null) {
            mView.renderRoomList(list);
        }
    }

    @Override
    public void setHasChange() {
        hasChange = true;
    }
}

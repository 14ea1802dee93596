/*
 * Video screen for incoming and door calls. Its open-door action takes the room and door ids from
 * the call's DoorCallInfo, sends them to the API's appOpen, and shows the result in a long
 * snackbar.
 */
package com.dalmeZo.oem.page.sipvideo.fragment;

import com.jalnelix.sdk.JalneLixPhoneCallInfo;
import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.DoorCallInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.google.gson.Gson;

public class IncomingVideoFragment extends DoorVideoFragment{


    @Override
    protected void openDoor() {
        DoorCallInfo callInfo = JalneLixPhoneCallInfo.getInstance().getDoorCallInfo();
        DLog.e(TAG, "onClickOpenDoor: " + new Gson().toJson(callInfo));
        // With no door info the click does nothing and shows no message. The log line above prints
        // "null" in that case, since Gson serializes null that way.
        if(callInfo==null){
            return;
        }
        DLog.e(TAG, "onClickOpenDoor: roomId"+callInfo.getAppRoomId());
        DLog.e(TAG, "onClickOpenDoor: doorId"+callInfo.getDoorId());
        DDManager.instance().getJalnelixApi().appOpen(callInfo.getAppRoomId(), callInfo.getDoorId(), new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String response) {
                TSnackbarUtils.showLong(getActivity(), R.string.dd_string_msg_success_open_door);
            }

            @Override
            public void onFailure(CustomerThrowable error) {
                TSnackbarUtils.showLong(getActivity(), R.string.dd_string_msg_error_open_door);
            }
        });
    }
}

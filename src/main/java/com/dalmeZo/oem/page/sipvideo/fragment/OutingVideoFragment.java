/*
 * Video screen for outgoing calls. Its open-door action uses ids saved in preferences under
 * "outing_door_id" and "outing_room_id" rather than fields of the call info, which is only logged.
 * If either id is empty no request is sent and no message appears. Otherwise appOpen reports
 * success or failure in a long snackbar.
 */
package com.dalmeZo.oem.page.sipvideo.fragment;

import android.text.TextUtils;

import com.jalnelix.sdk.JalneLixPhoneCallInfo;
import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.HuHuToCallInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.utils.ShareUtils;
import com.google.gson.Gson;

public class OutingVideoFragment extends DoorVideoFragment{

    @Override
    protected void openDoor() {
        HuHuToCallInfo callInfo = JalneLixPhoneCallInfo.getInstance().getHuHuToCallInfo();
        DLog.e(TAG, "onClickOpenDoor: " + new Gson().toJson(callInfo));
        String doorId = ShareUtils.getString("outing_door_id");
        String roomId = ShareUtils.getString("outing_room_id");
        // TextUtils.isEmpty treats both null and "" as empty, so an id that was never stored also
        // stops the request.
        if (TextUtils.isEmpty(doorId) || TextUtils.isEmpty(roomId)) {
            return;
        }
        DLog.e(TAG, "onClickOpenDoor: roomId" + roomId);
        DLog.e(TAG, "onClickOpenDoor: doorId" + doorId);
        DDManager.instance().getJalnelixApi().appOpen(roomId, doorId,
                new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String response) {
                TSnackbarUtils.showLong(getActivity(),R.string.dd_string_msg_success_open_door);
            }

            @Override
            public void onFailure(CustomerThrowable error) {
                TSnackbarUtils.showLong(getActivity(), R.string.dd_string_msg_error_open_door);
            }
        });
    }
}

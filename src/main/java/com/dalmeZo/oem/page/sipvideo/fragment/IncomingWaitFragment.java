/*
 * Ringing screen for an incoming call. It loads the caller avatar from CallActivity.sIncomeAvatar,
 * shows the door name from DoorCallInfo when present, and offers accept and refuse buttons.
 * Accepting only asks the service to answer; the move to the video screen comes from CallActivity
 * when the answered state arrives. Refusing hangs up and closes the activity at once.
 */
package com.dalmeZo.oem.page.sipvideo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.jalnelix.sdk.JalneLixPhoneCallInfo;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.model.DoorCallInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseFragment;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.glide.OssGlide;
import com.dalmeZo.oem.page.sipvideo.CallActivity;

/**
 * 来电等待
 *
 */
public class IncomingWaitFragment extends BaseFragment {

    @BindView(R.id.tv_machine_name)
    TextView tvMachineName;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_incoming_wait;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DLog.e("hqm", "------IncomingWaitFragment-------");
        // The static URL is set only when CallActivity starts from a push incoming call. For a
        // call that starts as a SIP incoming call it keeps whatever value an earlier call left.
        OssGlide.load(getActivity(), CallActivity.sIncomeAvatar).into(new DrawableImageViewTarget(mIvAvatar));
        /**
         * 同意通话
         */
        view.findViewById(R.id.linear_layout_accept_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen stays until CallActivity.OnCallStateChange sees Answered and switches
                // to the video screen.
                answerCall();
            }
        });

        /**
         * 拒绝通话
         */
        view.findViewById(R.id.linear_layout_refuse_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JalneLixPhoneService.isReady()) {
                    JalneLixPhoneService.instance().hangUp();
                }
                // Finishes even when the service is not ready, so refusing always closes the
                // screen.
                getActivity().finish();
            }
        });
        DoorCallInfo callInfo=JalneLixPhoneCallInfo.getInstance().getDoorCallInfo();
        // Without door info the name view keeps whatever the layout sets.
        if(callInfo!=null){
            String name=callInfo.getJalnelixName();
            tvMachineName.setText(name);

        }
    }

    /**
     * 同意通话
     */
    void answerCall() {
        if (JalneLixPhoneService.isReady()) {
            JalneLixPhoneService.instance().answerCall();
        }
    }


    void callPermission() {
        TSnackbarUtils.showErrorShort(getActivity(), "请开启相关权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

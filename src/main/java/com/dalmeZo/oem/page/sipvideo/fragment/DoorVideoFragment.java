/*
 * Shared video-call screen for both call directions. It binds the remote and local video surfaces,
 * hands them to the phone service, and counts elapsed talk time once a second. Its buttons hang
 * up, call the openDoor hook (empty here, filled in by subclasses), and open a dialog that toggles
 * mic mute and loudspeaker. The video channel starts in onResume and stops in onDestroyView.
 * isMuteMode and isSpkMode hold the chosen audio settings and are applied when the view is created
 * and on each toggle.
 */
package com.dalmeZo.oem.page.sipvideo.fragment;

import android.app.Dialog;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnelix.sdk.JalneLixPhoneCallInfo;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseFragment;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.widget.dialog.BottomListButtonDialog;

public class DoorVideoFragment  extends BaseFragment {

    @BindView(R.id.remote_video_sv)
    GLSurfaceView glSurfaceView;
    @BindView(R.id.local_video_sv)
    SurfaceView surfaceView;
    @BindView(R.id.tv_call_time)
    TextView tvCallTime;
    @BindView(R.id.tv_machine_name)
    TextView tvMachineName;
    /**
     * Defaults are loudspeaker on and mic live. onViewCreated pushes them to the service only when
     * it is ready.
     */
    private boolean isSpkMode = true;
    private boolean isMuteMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_outing_video;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DLog.e("OutingVideoFragment", "onCreate: 初始化 视频信息");
        // The GLSurfaceView carries the remote picture and the SurfaceView the local preview,
        // matching their layout ids.
        JalneLixPhoneService.instance().initCamera(getActivity(), glSurfaceView, surfaceView);
        DLog.e("OutingVideoFragment", "onCreate: " + JalneLixPhoneService.isReady());
        if (JalneLixPhoneService.isReady()) {
            JalneLixPhoneService.instance().muteMic(isMuteMode);
            JalneLixPhoneService.instance().setLoudspeakerStatus(isSpkMode);
        }

        // Ticks once per second to refresh the timer. It stops re-posting when this view is
        // destroyed or replaced, or the activity is gone or finishing.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getView()!=view||getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                update();
                handler.postDelayed(this,1000);
            }
        },1000);

    }

    /**
     * 挂断
     */
    @OnClick(R.id.linear_layout_hangup)
    void onClickVideoHangup() {
        if (JalneLixPhoneService.isReady()) {
            JalneLixPhoneService.instance().hangUp();
        }
    }

    /**
     * 开门
     */
    @OnClick(R.id.linear_layout_open_door)
    void onClickOpenDoor() {
        openDoor();
    }

    protected void openDoor() {

    }

    /**
     * 设置
     */
    @OnClick(R.id.linear_layout_call_setting)
    void onClickSetting() {
        // The labels reflect the current state: item 0 reads "open mic" while muted and "mute"
        // otherwise, and item 1 reads "close loudspeaker" while it is on. Position 0 flips mute,
        // position 1 flips the speaker, and any other position only dismisses.
        new BottomListButtonDialog(getActivity()).setItems(getString(isMuteMode ? R.string.dd_string_open_mic : R.string.dd_string_mute_mic), getString(isSpkMode ? R.string.dd_string_close_loudspeaker : R.string.dd_string_open_loudspeaker)).setOnDialogButtonSelectListener(new BottomListButtonDialog.OnDialogButtonSelectListener() {
            @Override
            public void onClick(Dialog dialog, View view, int position) {
                if (position == 0) {
                    isMuteMode = !isMuteMode;
                    JalneLixPhoneService.instance().muteMic(isMuteMode);
                } else if (position == 1) {
                    isSpkMode = !isSpkMode;
                    JalneLixPhoneService.instance().setLoudspeakerStatus(isSpkMode);
                }
                dialog.dismiss();
            }
        }).show();
    }
    /**
     * Call start in epoch milliseconds; 0 until the first tick resolves it.
     */
    long mStartTime;
    /**
     * Resolves the start once and reuses it on later ticks. It prefers the service's connection
     * time when the service is ready and the time is non-zero, and otherwise falls back to now, so
     * counting begins at 00:00 on the first tick. The tvCallTime null check skips ticks that
     * arrive after the views are unbound.
     */
    private void showTalkTime() {
        if (tvCallTime != null) {
            if (mStartTime == 0) {
                if (JalneLixPhoneService.isReady()) {
                    mStartTime = JalneLixPhoneCallInfo.getInstance().getConnectionTime();
                }
                if (mStartTime == 0) {
                    mStartTime = System.currentTimeMillis();
                }
            }
            tvCallTime.setText(getCallTimeStr(mStartTime));
        }
    }

    /**
     * Zero-padded minutes and seconds, with minutes not capped at 59. For example, 754000 ms gives
     * 12 and 34, so "12:34"; 65000 ms gives "01:05"; and 3725000 ms gives 62 minutes and 5
     * seconds, so "62:05".
     */
    public static String getCallTimeStr(long startTime) {
        long callTime = System.currentTimeMillis() - startTime;

        StringBuilder builder = new StringBuilder();

        long min = callTime / (60 * 1000);
        if (min < 10) {
            builder.append("0");
        }
        builder.append(min).append(":");
        long sec = (callTime % (60 * 1000)) / 1000;
        if (sec < 10) {
            builder.append("0");
        }
        builder.append(sec);
        return builder.toString();
    }
    public void update() {
        showTalkTime();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the video channel restarts when the screen returns to the
        // foreground.
        JalneLixPhoneService.instance().startVideoChannel(getActivity());
    }

    @Override
    public void onDestroyView() {
        if (JalneLixPhoneService.isReady()) {
            JalneLixPhoneService.instance().stopVideoChannel();
        }

        super.onDestroyView();
    }
}

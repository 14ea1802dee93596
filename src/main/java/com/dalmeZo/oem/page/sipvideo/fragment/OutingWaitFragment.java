/*
 * Waiting screen for an outgoing call. It shows the door name stored under "outing_door_name" and
 * has one button that hangs up and closes CallActivity; the move to video comes from CallActivity
 * on a later call state.
 */
package com.dalmeZo.oem.page.sipvideo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelix.sdk.JalneLixPhoneService;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseFragment;
import com.dalmeZo.oem.utils.ShareUtils;

public class OutingWaitFragment extends BaseFragment {

    @BindView(R.id.tv_machine_name)
    TextView tvMachineName;

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_outing_wait;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.linear_layout_wait_hangup_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JalneLixPhoneService.isReady()) {
                    JalneLixPhoneService.instance().hangUp();
                }
                // Runs even when the service is not ready, so the button always closes the call
                // screen.
                getActivity().finish();
            }
        });
       String name=ShareUtils.getString("outing_door_name");
        // A missing preference leaves whatever ShareUtils returns for an absent key.
        tvMachineName.setText(name);

    }



}

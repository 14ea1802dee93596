/*
 * List row for a door that supports video calling. It shows the door's name and, on a tap, asks
 * for permissions, then places a SIP call through JalneLixPhoneService and saves the called door's
 * id, room and shown name with ShareUtils. bindView must run before any click, since onClick reads
 * the stored key.
 */
package com.dalmeZo.oem.page.main.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.model.KeyInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.OEMPermission;
import com.dalmeZo.oem.utils.ShareUtils;

public class DoorVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.image_machine_avatar)
    ImageView imageAvatar;
    @BindView(R.id.tv_machine_name)
    TextView tvName;
    @BindView(R.id.image_video)
    ImageView imageVideo;

    Runnable mHideRunnable;

    private KeyInfo mKeyInfo;

    public DoorVideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void bindView(KeyInfo keyInfo) {
        this.mKeyInfo = keyInfo;
        // A non-empty alias wins over the door name, e.g. alias "Gate A" is shown instead of name
        // "Door 1".
        String name = TextUtils.isEmpty(keyInfo.getDoor_alias()) ? keyInfo.getDoor_name() : keyInfo.getDoor_alias();
        tvName.setText(name);
    }

    @Override
    public void onClick(final View v) {
        final Context context = v.getContext();
        // When permission is refused or the phone service is not ready, nothing happens and
        // nothing is saved.
        new OEMPermission(context).requestAllPermission(new OEMPermission.Callback() {
            @Override
            public void onCall(boolean isGranted) {
                DLog.e("获取权限结束 " + isGranted);

                if (isGranted) {
                    String roomId = mKeyInfo.getRoomId();
                    if (JalneLixPhoneService.isReady()) {
                        JalneLixPhoneService.instance().makeCall(context, mKeyInfo.getDoor_sip_no(), roomId, mKeyInfo.getDoor_id(), mKeyInfo.getDoor_name());
                        // The values are saved only after makeCall is invoked. The saved name is
                        // the displayed text, so it can be the alias, while makeCall receives the
                        // plain door name.
                        ShareUtils.put("outing_door_id", mKeyInfo.getDoor_id());
                        ShareUtils.put("outing_room_id", roomId);
                        ShareUtils.put("outing_door_name", tvName.getText().toString());
                    }
                }

            }
        });

    }
}

/*
 * Shows one authorisation record as a list row and opens the add-or-edit screen for it when the
 * row is tapped. bindView keeps the record, and onClick later reads the name, user id, type, times
 * and mobile from it, while the room id comes from DDManager's current room at click time.
 */
package com.dalmeZo.oem.page.auth.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelix.sdk.model.AuthInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.drawable.NinePatchDrawableContainer;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.auth.AuthAddOrEditActivity;

/**
 * 授权登录方 ViewHolder
 */

public class AppAuthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_person_name)
    TextView tvPersonName;

    @BindView(R.id.tv_auth_type)
    TextView tvAuthType;

    @BindView(R.id.tv_auth_time)
    TextView tvAuthTime;

    @BindView(R.id.image_person_avatar)
    ImageView imageAvatar;

    @BindView(R.id.card_content)
    View mCardView;

    AuthInfo mAuthInfo;

    public AppAuthViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The holder itself handles taps on the whole row, so onClick must only fire after
        // bindView has stored a record.
        itemView.setOnClickListener(this);
        // The card gets the shadow nine-patch wrapped in NinePatchDrawableContainer; the cast
        // assumes that resource is a nine-patch.
        mCardView.setBackgroundDrawable(new NinePatchDrawableContainer((NinePatchDrawable) itemView.getResources().getDrawable(R.drawable.dd_background_shadow)));
    }

    public void bindView(AuthInfo authInfo) {
        mAuthInfo = authInfo;
        tvPersonName.setText(authInfo.getAuthUseName());
        tvAuthType.setText(authInfo.getAuthTypeInfo());
        // Begin and end are joined with a plain hyphen, so values a and b show as a-b.
        tvAuthTime.setText(authInfo.getBeginTime() + "-" + authInfo.getEndTime());
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, AuthAddOrEditActivity.class);
        intent.putExtra("name", mAuthInfo.getAuthUseName());
        intent.putExtra("auth_user_id", mAuthInfo.getAuthUserId());
        intent.putExtra("room_id", DDManager.instance().getCurrentRoomId());
        intent.putExtra("auth_type", mAuthInfo.getAuthType());
        intent.putExtra("begin_time", mAuthInfo.getBeginTime());
        intent.putExtra("end_time", mAuthInfo.getEndTime());
        intent.putExtra("mobile_number", mAuthInfo.getAuthUserMobile());
        context.startActivity(intent);

    }
}

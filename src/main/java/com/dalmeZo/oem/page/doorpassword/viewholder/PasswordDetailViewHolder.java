/*
 * Fills one door row of the password detail list with the door's display name and, when the
 * password was used there, the time of use followed by an "already used" label on a second line.
 */
package com.dalmeZo.oem.page.doorpassword.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.PasswordOpenDetail;
import com.dalmeZo.oem.R;

public class PasswordDetailViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_machine_name)
    TextView tvName;
    @BindView(R.id.tv_password_status)
    TextView tvStatus;

    public PasswordDetailViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(KeyInfo keyInfo, PasswordOpenDetail passwordOpenDetail) {
        String name;
        // Prefers the alias and falls back to the door name when the alias is null or empty, since
        // TextUtils.isEmpty treats both alike.
        if (TextUtils.isEmpty(keyInfo.getDoor_alias())) {
            name = keyInfo.getDoor_name();
        } else {
            name = keyInfo.getDoor_alias();
        }
        tvName.setText(name);
        // Only status "1" counts as used. A missing record or any other status sets empty text,
        // which also clears what a recycled row showed for a previous door.
        if (passwordOpenDetail != null && "1".equals(passwordOpenDetail.getStatus())) {
            tvStatus.setText(passwordOpenDetail.getUseTime()
                + "\n"
                + itemView.getResources().getString(R.string.dd_string_already_use));
        } else {
            tvStatus.setText("");
        }
    }
}

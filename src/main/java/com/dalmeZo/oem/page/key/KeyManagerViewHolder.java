/*
 * Shows one key row: the alias if it is set, otherwise the door name, plus an arrow in normal mode
 * or a drag handle in sort mode. The holder keeps the key and mode from its last bind. A tap in
 * normal mode opens KeyAliasEditActivity for that key.
 */
package com.dalmeZo.oem.page.key;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelix.sdk.model.KeyInfo;
import com.dalmeZo.oem.R;

public class KeyManagerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.image_machine_avatar)
    ImageView imageAvatar;
    @BindView(R.id.tv_machine_name)
    TextView tvName;
    @BindView(R.id.image_operation)
    ImageView imageOperation;

    /**
     * Set by bindView and read by onClick, so a tap always acts on the key bound most recently.
     */
    private KeyInfo mKeyInfo;
    Mode mMode;

    public KeyManagerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void bindView(KeyInfo keyInfo, Mode mode) {
        mKeyInfo = keyInfo;
        mMode = mode;
        String name;
        // An empty or null alias falls back to the door name, e.g. alias "" and name "Gate A"
        // shows "Gate A".
        if (TextUtils.isEmpty(keyInfo.getDoor_alias())) {
            name = keyInfo.getDoor_name();
        } else {
            name = keyInfo.getDoor_alias();
        }
        tvName.setText(name);
        imageOperation.setImageResource(mode == Mode.normal ? R.mipmap.dd_arrow_right_small : R.mipmap.dd_icon_drag);
    }

    @Override
    public void onClick(View v) {
        // Taps in sort mode do nothing; before the first bind mMode is null, so a tap does nothing
        // then either.
        if (mMode == Mode.normal) {
            Context context = v.getContext();
            Intent intent = new Intent(context, KeyAliasEditActivity.class);
            // These extra keys must match the ones KeyAliasEditActivity reads in onCreate.
            intent.putExtra("door_id", mKeyInfo.getDoor_id());
            intent.putExtra("door_name", mKeyInfo.getDoor_name());
            intent.putExtra("door_alias", mKeyInfo.getDoor_alias());
            context.startActivity(intent);
        }
    }
}

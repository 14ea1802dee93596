/*
 * Lets the user rename one door key. The door id, name and current alias arrive as intent extras,
 * and the name is shown. The alias becomes the input hint, or the name when there is no alias. The
 * title bar's right button sends the trimmed text to the SDK's door-alias call. On success it
 * posts a KeyListRefreshEvent for the current room and closes; on failure it stays open with the
 * input kept.
 */
package com.dalmeZo.oem.page.key;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.page.main.home.event.KeyListRefreshEvent;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.doordusdk.DDManager;

public class KeyAliasEditActivity extends BaseActivity {
    @BindView(R.id.edit_text_dep_alias)
    EditText editDepAlias;
    @BindView(R.id.tv_dep_name)
    TextView tvDepName;

    String doorId;
    String doorName;
    String doorAlias;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the bound views are used right after it, so
        // they must be populated by the time super.onCreate returns.
        setContentView(R.layout.dd_activity_key_alias_edit);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        doorId = intent.getStringExtra("door_id");
        doorName = intent.getStringExtra("door_name");
        doorAlias = intent.getStringExtra("door_alias");
        tvDepName.setText(doorName);
        // The hint falls back to the door name when the alias is null or empty, e.g. name "Gate A"
        // with no alias shows "Gate A" as the hint.
        editDepAlias.setHint(TextUtils.isEmpty(doorAlias) ? doorName : doorAlias);
    }

    @Override
    public void rightOnClick() {
        // This local shadows the doorAlias field; input "  Front  " is sent as "Front", and
        // whitespace-only input is rejected by the check below.
        String doorAlias = editDepAlias.getText().toString().trim();
        if (TextUtils.isEmpty(doorAlias)) {
            TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_key_name);
            return;
        }
        showLoading();
        DDManager.instance().getJalnelixApi().doorsAlias(doorId, doorAlias, new JalnelixAPICallBack<String>() {
            @Override
            public void onResponse(String response) {
                hideLoading();
                TSnackbarUtils.showLong(KeyAliasEditActivity.this, R.string.dd_string_msg_success_modify);
                // The home key list shows the new name.
                RxBus.getDefault().post(new KeyListRefreshEvent(DDManager.instance().getCurrentRoomId()));
                finish();
            }

            @Override
            public void onFailure(CustomerThrowable error) {
                hideLoading();
                // On failure the page stays open and keeps what was typed, so the user can press
                // the right button again to retry.
                TSnackbarUtils.showErrorLong(KeyAliasEditActivity.this, R.string.dd_string_msg_error_modify);
            }
        });
    }
}

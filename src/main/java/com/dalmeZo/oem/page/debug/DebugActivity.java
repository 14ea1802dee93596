/*
 * Debug screen for choosing the server environment and project URL. On create it fills the URL
 * field and checks the radio button matching the stored choice; picking another button replaces
 * the field with that environment's default URL. Submitting writes the choice through DebugUtils,
 * clears ShareUtils and asks the user to restart, since this screen only stores the settings.
 */
package com.dalmeZo.oem.page.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.utils.ShareUtils;

public class DebugActivity extends BaseActivity {

    @BindView(R.id.edit_project_url)
    EditText mEditText;

    @BindView(R.id.radio_group_debug)
    RadioGroup mRadioGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.dd_activity_debug_test);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        OEMConfig.Env env = DebugUtils.getDebugEnv();
        String projectUrl = DebugUtils.getDebugProjectUrl();
        mEditText.setText(projectUrl);
        // Release is the fallback checked button if the stored environment matches none of the
        // cases.
        int checkId = R.id.radio_button_release;
        switch (env) {
            case Test:
                checkId = R.id.radio_button_test;
                break;
            case Beta:
                checkId = R.id.radio_button_beta;
                break;
            case Gray:
                checkId = R.id.radio_button_gray;
                break;
            case Release:
                checkId = R.id.radio_button_release;
                break;
        }
        mRadioGroup.check(checkId);
        // The listener is added only after check(), so that initial check does not overwrite a
        // stored custom URL with the environment's default.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button_test:
                        mEditText.setText(OEMConfig.Env.Test.getProjectUrl());
                        break;
                    case R.id.radio_button_beta:
                        mEditText.setText(OEMConfig.Env.Beta.getProjectUrl());
                        break;
                    case R.id.radio_button_gray:
                        mEditText.setText(OEMConfig.Env.Gray.getProjectUrl());
                        break;
                    case R.id.radio_button_release:
                        mEditText.setText(OEMConfig.Env.Release.getProjectUrl());
                        break;
                }
            }
        });
    }

    public void onClickSubmit(View view) {
        // Test is kept when no button is checked, in which case getCheckedRadioButtonId returns
        // -1.
        OEMConfig.Env env = OEMConfig.Env.Test;
        switch (mRadioGroup.getCheckedRadioButtonId()){
            case R.id.radio_button_test:
                env = OEMConfig.Env.Test;
                break;
            case R.id.radio_button_beta:
                env = OEMConfig.Env.Beta;
                break;
            case R.id.radio_button_gray:
                env = OEMConfig.Env.Gray;
                break;
            case R.id.radio_button_release:
                env = OEMConfig.Env.Release;
                break;
        }
        // The URL is trimmed before saving; an empty field makes later reads fall back to
        // OEMConfig's URL.
        DebugUtils.saveDebug(env , mEditText.getText().toString().trim());
        ShareUtils.clear();
        TSnackbarUtils.showLong(this , "切换成功，请杀掉App进程重新启动");
    }
}

/*
 * Shows the dd_activity_software_protocol layout; the rest of the screen's behaviour comes from
 * BaseActivity.
 */
package com.dalmeZo.oem.page.softwareprotocol;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;

/**
 * 用户协议：显示协议全文，标题栏左边返回
 */
public class SoftwareProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist while
        // BaseActivity.onCreate runs.
        setContentView(R.layout.dd_activity_software_protocol);
        super.onCreate(savedInstanceState);
    }
}

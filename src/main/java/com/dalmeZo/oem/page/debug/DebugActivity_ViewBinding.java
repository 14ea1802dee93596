/*
 * Binds DebugActivity's URL field and radio group from its view tree, after the base binding
 * handles the base class's views, and clears them on unbind.
 */
package com.dalmeZo.oem.page.debug;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class DebugActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DebugActivity target;

    @UiThread
    public DebugActivity_ViewBinding(DebugActivity target) {
        // Without an explicit source, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DebugActivity_ViewBinding(DebugActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_project_url, "field 'mEditText'", EditText.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_debug, "field 'mRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        DebugActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mRadioGroup = null;

        // Own fields are cleared first and super.unbind runs last, the reverse of the constructor
        // order.
        super.unbind();
    }
}

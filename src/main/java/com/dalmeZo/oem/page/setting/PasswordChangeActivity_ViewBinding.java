/*
 * Connects PasswordChangeActivity's four views. The base binding runs first, then each field is
 * found under the root by id and cast, failing if a view is absent. unbind clears these fields and
 * then hands over to the base unbind.
 */
package com.dalmeZo.oem.page.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class PasswordChangeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PasswordChangeActivity target;

    @UiThread
    public PasswordChangeActivity_ViewBinding(PasswordChangeActivity target) {
        // With no explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordChangeActivity_ViewBinding(PasswordChangeActivity target, View source) {
        super(target, source);

        this.target = target;

        target.editOldPwd = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'editOldPwd'", EditText.class);
        target.editNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'editNewPwd'", EditText.class);
        target.editNewPwdAffirm = Utils.findRequiredViewAsType(source, R.id.edit_new_password_affirm, "field 'editNewPwdAffirm'", EditText.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_change_submit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        PasswordChangeActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editOldPwd = null;
        target.editNewPwd = null;
        target.editNewPwdAffirm = null;
        target.tvSubmit = null;

        // The base class is unbound last, after this class has released its own fields.
        super.unbind();
    }
}

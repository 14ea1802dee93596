/*
 * Wires the alias input and the door-name label of KeyAliasEditActivity to their views by id, on
 * top of the base activity's bindings, and clears them again on unbind.
 */
package com.dalmeZo.oem.page.key;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class KeyAliasEditActivity_ViewBinding extends BaseActivity_ViewBinding {
    private KeyAliasEditActivity target;

    @UiThread
    public KeyAliasEditActivity_ViewBinding(KeyAliasEditActivity target) {
        // Without an explicit root view, the window's decor view is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KeyAliasEditActivity_ViewBinding(KeyAliasEditActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup: a missing id or a view of another type fails here rather than later.
        target.editDepAlias = Utils.findRequiredViewAsType(source, R.id.edit_text_dep_alias, "field 'editDepAlias'", EditText.class);
        target.tvDepName = Utils.findRequiredViewAsType(source, R.id.tv_dep_name, "field 'tvDepName'", TextView.class);
    }

    @Override
    public void unbind() {
        KeyAliasEditActivity target = this.target;
        // Unbinding works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editDepAlias = null;
        target.tvDepName = null;

        // Own fields are cleared first, then the base class clears its bindings.
        super.unbind();
    }
}

/*
 * Connects AuthAddOrEditActivity's view fields to views found under a source view, attaches click
 * listeners that forward to the activity's handler methods, and loads the two string arrays from
 * resources. The constructor must run before the activity reads any of these fields. unbind
 * reverses the work: it nulls the activity's view fields, removes each listener, then lets the
 * base class clear its part. A second unbind throws, because the target reference is cleared on
 * the first.
 */
package com.dalmeZo.oem.page.auth;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class AuthAddOrEditActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AuthAddOrEditActivity target;
    /**
     * Views that received click listeners, kept so unbind can remove those listeners again.
     */
    private View view2131296432;
    private View view2131296382;
    private View view2131296433;

    @UiThread
    public AuthAddOrEditActivity_ViewBinding(AuthAddOrEditActivity target) {
        // With no source given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthAddOrEditActivity_ViewBinding(final AuthAddOrEditActivity target, View source) {
        super(target, source);


        this.target = target;

        View view;
        // Butterknife's required lookups throw if the id is absent or the view has another type,
        // so a layout lacking any of these views fails here.
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_person_name, "field 'editName'", EditText.class);
        target.editMobileNumber = Utils.findRequiredViewAsType(source, R.id.edit_mobile_number, "field 'editMobileNumber'", EditText.class);
        target.tvAuthIdentity = Utils.findRequiredViewAsType(source, R.id.tv_auth_identity, "field 'tvAuthIdentity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_layout_auth_time, "field 'linearLayoutTime' and method 'onClickAuthTime'");
        target.linearLayoutTime = view;
        view2131296432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAuthTime();
            }
        });
        target.tvAuthTime = Utils.findRequiredViewAsType(source, R.id.tv_auth_time, "field 'tvAuthTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.frame_layout_delete, "field 'frameLayoutDelete' and method 'onClickDeleteAuth'");
        target.frameLayoutDelete = view;
        view2131296382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteAuth();
            }
        });
        // The identity row has no field on the activity, only a click handler.
        view = Utils.findRequiredView(source, R.id.linear_layout_auth_type, "method 'onClickSelectAuthIdentity'");
        view2131296433 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelectAuthIdentity();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // The arrays come from the source view's context resources, not from the activity
        // directly.
        target.mAuthTypes = res.getStringArray(R.array.dd_array_auth_type_not_owner);
        target.mAuthTimes = res.getStringArray(R.array.dd_array_auth_times);
    }

    @Override
    public void unbind() {
        AuthAddOrEditActivity target = this.target;
        // target is nulled below, so this check makes a repeated unbind fail at once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editName = null;
        target.editMobileNumber = null;
        target.tvAuthIdentity = null;
        target.linearLayoutTime = null;
        target.tvAuthTime = null;
        target.frameLayoutDelete = null;

        // Removing the listeners drops the views' references to the anonymous handlers, which hold
        // the activity.
        view2131296432.setOnClickListener(null);
        view2131296432 = null;
        view2131296382.setOnClickListener(null);
        view2131296382 = null;
        view2131296433.setOnClickListener(null);
        view2131296433 = null;

        super.unbind();
    }
}

/*
 * Binds the radio group of the room do-not-disturb settings activity from a view tree and clears
 * it again on unbind, chaining to the base activity binding for the views that class handles.
 */
package com.dalmeZo.oem.page.dnd;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity_ViewBinding;

public class RoomDoNotDisturbSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RoomDoNotDisturbSettingActivity target;

  @UiThread
  public RoomDoNotDisturbSettingActivity_ViewBinding(RoomDoNotDisturbSettingActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomDoNotDisturbSettingActivity_ViewBinding(RoomDoNotDisturbSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if no view has this id or the view is not a RadioGroup. The quoted text names the
    // field in that error.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_disturb_setting, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    RoomDoNotDisturbSettingActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;

    // The base bindings are released only after this class's own field.
    super.unbind();
  }
}

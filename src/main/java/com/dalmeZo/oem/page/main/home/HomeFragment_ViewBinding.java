/*
 * Binds HomeFragment's @BindView fields and @OnClick methods to views in the inflated layout. The
 * constructor looks up each id in source, casts it to the field's type, and wires the room
 * selector and settings image to onSelectDep and onClickSetting. unbind clears every field and
 * both listeners, and HomeFragment's null checks on its views guard against those cleared fields.
 */
package com.dalmeZo.oem.page.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmeZo.oem.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can remove the click listeners set here.
   */
  private View viewSelectRoom;

  private View viewSetting;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout, or of the wrong type, makes ButterKnife
    // throw IllegalStateException here.
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.home_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mWeatherContainer = Utils.findRequiredViewAsType(source, R.id.linear_layout_weather, "field 'mWeatherContainer'", LinearLayout.class);
    target.mTvTemperatureNow = Utils.findRequiredViewAsType(source, R.id.tv_temperature_now, "field 'mTvTemperatureNow'", TextView.class);
    target.mTvWeatherDesc = Utils.findRequiredViewAsType(source, R.id.tv_weather_desc, "field 'mTvWeatherDesc'", TextView.class);
    target.mTvRoom = Utils.findRequiredViewAsType(source, R.id.tv_select_room, "field 'mTvRoom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_layout_select_room, "field 'mSelectRoom' and method 'onSelectDep'");
    target.mSelectRoom = Utils.castView(view, R.id.linear_layout_select_room, "field 'mSelectRoom'", LinearLayout.class);
    viewSelectRoom = view;
    // The debouncing listener drops further clicks until the first one's frame has passed, so a
    // quick double tap opens one chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDep();
      }
    });
    target.mRadioGroupMenu = Utils.findRequiredViewAsType(source, R.id.radio_group_menu, "field 'mRadioGroupMenu'", RadioGroup.class);
    target.mViewBottomDnd = Utils.findRequiredView(source, R.id.linear_layout_bottom_button_dnd, "field 'mViewBottomDnd'");
    view = Utils.findRequiredView(source, R.id.image_setting, "method 'onClickSetting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mWeatherContainer = null;
    target.mTvTemperatureNow = null;
    target.mTvWeatherDesc = null;
    target.mTvRoom = null;
    target.mSelectRoom = null;
    target.mRadioGroupMenu = null;
    target.mViewBottomDnd = null;

    // Listeners are detached so these views no longer hold the fragment.
    viewSelectRoom.setOnClickListener(null);
    viewSelectRoom = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}

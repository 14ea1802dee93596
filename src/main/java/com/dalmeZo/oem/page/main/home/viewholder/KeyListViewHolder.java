/*
 * List row for a door key that shows the progress of an open request. A tap marks the key as
 * opening, shows the loading view and posts an app-type OpenDoorEvent on RxBus. A long press
 * offers a dialog for choosing the open type. Each bind subscribes to OpenDoorResultEvent for this
 * row's door, limited to app and WiFi results, and shows success or failure text that fades out
 * after two seconds. showStatus keeps loading, success, failure and the offline-password button
 * mutually exclusive.
 */
package com.dalmeZo.oem.page.main.home.viewholder;

import android.animation.Animator;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmeZo.oem.Constants;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.page.main.home.data.KeyData;
import com.dalmeZo.oem.page.main.home.dialog.DoorOpenTypeDialog;
import com.dalmeZo.oem.page.main.home.event.OpenDoorEvent;
import com.dalmeZo.oem.page.main.home.event.OpenDoorResultEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class KeyListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.image_machine_avatar)
    ImageView imageAvatar;
    @BindView(R.id.tv_machine_name)
    TextView tvName;
    @BindView(R.id.tv_open_door_success)
    TextView tvSuccess;
    @BindView(R.id.tv_open_door_failure)
    TextView tvFailure;
    @BindView(R.id.linear_layout_open_door_loading)
    View viewLoading;
    @BindView(R.id.button_open_door_offline_password)
    TextView buttonOfflinePwd;
    /**
     * The fade most recently scheduled by animationHide, kept so a rebind or a newer result can
     * remove it before it runs.
     */
    Runnable mHideRunnable;

    /**
     * The current event subscription; bindView and onDetached dispose it so at most one is live
     * per holder.
     */
    Disposable mDisposable;

    private KeyData mKeyData;

    public KeyListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
        buttonOfflinePwd.setOnClickListener(this);
    }

    public void bindView(KeyData keyData) {
        this.mKeyData = keyData;
        String keyName = TextUtils.isEmpty(keyData.getDoor_alias()) ? keyData.getDoor_name() : keyData.getDoor_alias();
        tvName.setText(keyName);
        // Drops a fade still pending from an earlier bind, so it cannot hide the status of the key
        // now shown in this recycled row.
        itemView.removeCallbacks(mHideRunnable);
        // A key still opening reopens with its loading view; otherwise all four status views are
        // hidden, including the offline-password button.
        showStatus(keyData.isOpening() ? viewLoading : null);
        // Without this dispose, every rebind would stack another subscription and each result
        // would be handled several times.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = subscribeOpenDoorResultEvent();
    }

    @NonNull
    private Disposable subscribeOpenDoorResultEvent() {
        // The filter reads mKeyData when each event arrives, not when subscribing, so it always
        // compares against the currently bound key's door id; results of other types, such as
        // TOTP, are ignored.
        return RxBus.getDefault().toFlowable(OpenDoorResultEvent.class)
                .filter(new Predicate<OpenDoorResultEvent>() {
                    @Override
                    public boolean test(OpenDoorResultEvent event) throws Exception {
                        // only app (0) and WiFi (3) results for this item's door
                        return (event.type == Constants.OpenDoorType.TYPE_APP || event.type == Constants.OpenDoorType.TYPE_WIFI) && TextUtils.equals(mKeyData.mKeyInfo.getDoor_id(), event.keyInfo.getDoor_id());
                    }
                })
                .subscribe(new Consumer<OpenDoorResultEvent>() {
                    @Override
                    public void accept(OpenDoorResultEvent openDoorResultEvent) throws Exception {
                        // Either outcome shows its text at full opacity, then starts the
                        // two-second countdown to the fade.
                        if (openDoorResultEvent.isSuccess) {
                            showStatus(tvSuccess);
                            animationHide(tvSuccess);
                        } else {
                            showStatus(tvFailure);
                            animationHide(tvFailure);
                        }
                    }
                });
    }

    /**
     * The adapter has to call this when the row leaves the screen; until then the holder keeps
     * receiving result events.
     */
    public void onDetached() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * View identity decides which one becomes visible, so passing null hides all four. Alpha is
     * reset to 1 because a finished fade leaves the view at alpha 0.
     */
    public void showStatus(View view) {
        if (view != null) {
            view.setAlpha(1);
        }
        tvSuccess.setVisibility(tvSuccess == view ? View.VISIBLE : View.GONE);
        tvFailure.setVisibility(tvFailure == view ? View.VISIBLE : View.GONE);
        viewLoading.setVisibility(viewLoading == view ? View.VISIBLE : View.GONE);
        buttonOfflinePwd.setVisibility(buttonOfflinePwd == view ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the offline-password button does nothing.
            case R.id.button_open_door_offline_password:
                break;
            default:
                // The opening check blocks repeat taps while a request is outstanding. The state
                // is set before the post, so a second quick tap already sees it.
                if (!mKeyData.isOpening()) {
                    showStatus(viewLoading);
                    // mark as opening and request an app open (type 0)
                    mKeyData.setState(KeyData.STATE_OPENING);
                    RxBus.getDefault().post(new OpenDoorEvent(mKeyData, Constants.OpenDoorType.TYPE_APP));
                }
                break;
        }
    }

    /**
     * Cancels any running fade and removes the pending runnable, then schedules a new one: after
     * 2000 ms the view fades to alpha 0 over 300 ms, and then every status view is hidden.
     * Example: success at 0 s and failure at 1 s gives one fade of the failure text, from 3 s to
     * 3.3 s.
     */
    void animationHide(final View view) {
        view.animate().cancel();
        view.removeCallbacks(mHideRunnable);
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hides everything once the fade ends; the view's alpha stays 0 until the
                        // next showStatus on it restores 1.
                        showStatus(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        };
        view.postDelayed(mHideRunnable, 2000);
    }

    @Override
    public boolean onLongClick(View v) {
        // WiFi is offered only for a key with an SSID, and the offline password only for token
        // support "1", the same test the presenter uses for TOTP. The chosen type is posted as is,
        // without marking the key opening or showing the loading view the way a tap does.
        new DoorOpenTypeDialog(v.getContext())
                .enableWifi(!TextUtils.isEmpty(mKeyData.mKeyInfo.getSsid()))
                .enableOfflinePwd(TextUtils.equals(mKeyData.mKeyInfo.getIs_support_token(), "1"))
                .onClickListener(new DoorOpenTypeDialog.OnDoorOpenTypeListener() {
                    @Override
                    public void onClick(Dialog dialog, View view, int type) {
                        dialog.dismiss();
                        RxBus.getDefault().post(new OpenDoorEvent(mKeyData, type));
                    }
                })
                .show();
        // Returning true consumes the long press, so the click listener is not also fired.
        return true;
    }
}

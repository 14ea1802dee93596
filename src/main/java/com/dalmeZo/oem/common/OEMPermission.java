/*
 * Requests dangerous permissions at runtime through AndPermission. requestAllPermission collects
 * the ungranted ones from the camera, storage, microphone and location groups on an IO thread,
 * then on the main thread either reports success at once or starts a request. During that request,
 * mRationale shows a confirmation dialog when the library asks for one. The Callback gets true
 * when nothing is missing or everything is granted, and false on any denial. The Context passed to
 * the constructor is used both on the background thread and for the request.
 */
package com.dalmeZo.oem.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class OEMPermission {

    static final String TAG = "OEMPermission";

    //申请权限

    String[] camera = Permission.Group.CAMERA;
    String[] storage = Permission.Group.STORAGE;
    String[] mic = Permission.Group.MICROPHONE;
    String[] phone = Permission.Group.PHONE;
    String[] location = Permission.Group.LOCATION;


    public String[] needPermission;
    /**
     * When AndPermission asks for a rationale, this dialog lists the readable permission names and
     * lets the user either continue the request or give it up.
     */
    private Rationale<List<String>> mRationale = new Rationale<List<String>>() {

        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {

            List<String> permissionNames = Permission.transformText(context, permissions);

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("是否真的拒绝这些权限：");
            for (String name : permissionNames) {
                stringBuilder.append(name).append("，");
            }

            new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage(stringBuilder.substring(0,stringBuilder.length()-1))
                            .setNegativeButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "继续" calls execute, which lets the request continue and ask
                                    // the system again.
                                    executor.execute();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "确定" calls cancel, which abandons the request, so the denial
                                    // path follows.
                                    executor.cancel();
                                }
                            }).show();
        }
    };

    /**
     * Appends each permission in the array that is not currently granted; a permission that
     * appears in two groups would be added twice.
     */
    private void addNoPermission(Context context, List<String> permissions, String[] perArray) {
        for (String per : perArray) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(per);
            }

        }
    }

    public void requestAllPermission(final Callback callback) {

        // The permission checks run on Schedulers.io, and the result is observed on the main
        // thread, where the dialog and the request must start.
        Flowable.fromCallable(new Callable<String[]>() {


            @Override
            public String[] call() throws Exception {
                //添加没有权限的权限
                List<String> permissions = new ArrayList<>();
                addNoPermission(mContext, permissions, camera);// 摄像头
                addNoPermission(mContext, permissions, storage);// 存储权限
                addNoPermission(mContext, permissions, mic);// 麦克风权限
                addNoPermission(mContext, permissions, location);// 定位权限

                //判断当前没有权限的权限有没有，有申请
                String[] needPermission = new String[permissions.size()];
                for (int i = 0; i < permissions.size(); i++) {
                    needPermission[i] = permissions.get(i);
                }

                return needPermission;
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<String[]>() {
              @Override
              public void accept(String[] needPermission) throws Exception {

                  // An empty array means every checked permission is already granted, so no prompt
                  // appears and the callback gets true.
                  if (needPermission == null || needPermission.length == 0) {

                      //所有权限都申请过了，直接通知调用处
                      if (callback != null) {
                          Log.e(TAG, "accept: 权限都申请过了");
                          callback.onCall(true);
                      }
                      return;
                  }

                  AndPermission.with(mContext)
                                    .permission(needPermission)
                                    .rationale(mRationale)
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            Log.e(TAG, "onAction: 拒绝的权限 " + permissions);

                                            if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {//是否有不再提示并拒绝的权限。

                                            }

                                            // Any denied permission in the request makes the whole
                                            // result false.
                                            if (callback != null) {
                                                callback.onCall(false);
                                            }

                                        }
                                    })
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            Log.e(TAG, "onAction: 同意的权限 " + permissions);

                                            if (callback != null) {
                                                callback.onCall(true);
                                            }

                                        }
                                    }).start();
              }
          });

    }

    Context mContext;

    public OEMPermission(Context context) {
        mContext = context;
    }

    public interface Callback {
        /**
         * isAllow is true when every requested permission is granted or when none needed
         * requesting.
         */
        void onCall(boolean isAllow);
    }

}

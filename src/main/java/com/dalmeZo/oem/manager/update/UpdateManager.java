/*
 * Checks the server for a newer app build and can prompt the user to download it. checkUpdate
 * sends the configured SDK app id to version_check and passes the reply through RxUtil's scheduler
 * and result helpers. It then compares the returned version with the installed versionName using
 * compareVersion. When the server version is higher and a dialog is wanted, an AppUpdateDialog
 * opens, and its click runs UpdateRunnable to open the download URL. The stream emits true only
 * when a newer version was found.
 */
package com.dalmeZo.oem.manager.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.bean.AppUpdateCheckInfo;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.manager.net.JalneLixApiManager;
import com.dalmeZo.oem.manager.net.OEMHttpResponse;
import com.dalmeZo.oem.utils.RxUtil;
import com.dalmeZo.oem.widget.dialog.AppUpdateDialog;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class UpdateManager {

    private Activity mActivity;
    private JalneLixApiManager mApiManager;

    public UpdateManager(final Activity activity) {
        mActivity = activity;
        mApiManager = new JalneLixApiManager();
    }

    /**
     * 检查更新
     *
     * @param isShowUpdateDialog 是否显示更新弹框
     */
    public Flowable<Boolean> checkUpdate(final boolean isShowUpdateDialog) {
        return mApiManager.getApi()
                .version_check(OEMConfig.getSdkAppId())
                .compose(RxUtil.<OEMHttpResponse<AppUpdateCheckInfo>>rxSchedulerHelper())
                .compose(RxUtil.<AppUpdateCheckInfo>handlerNetResult())
                .flatMap(new Function<AppUpdateCheckInfo, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(AppUpdateCheckInfo appUpdateData) throws Exception {
                        // Stays false when the server leaves version or download_url empty, so a
                        // partial reply never prompts.
                        boolean hasNewUpdate = false;
                        if (!TextUtils.isEmpty(appUpdateData.version) && !TextUtils.isEmpty(appUpdateData.download_url)) {
                            // Reads the installed app's own package info; flag 0 asks for no extra
                            // fields.
                            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
                            if (info != null) {
                                String oldVersion = info.versionName;
                                // A positive value means the server version is newer, e.g. server
                                // "1.10" against installed "1.9" gives 1.
                                int c = compareVersion(appUpdateData.version, oldVersion);
                                DLog.d("UpdateManager", "network: c = " + c);
                                if (c > 0) {
                                    hasNewUpdate = true;
                                    if (isShowUpdateDialog) {
                                        // Level "2" makes the dialog non-cancelable, so back press
                                        // or an outside touch cannot dismiss it.
                                        boolean isForceUpdate = "2".equals(appUpdateData.level);
                                        AppUpdateDialog dialog = new AppUpdateDialog(mActivity);
                                        dialog.setNewVersionName("v" + appUpdateData.version)
                                                .setNewVersionDesc(appUpdateData.remark)
                                        ;
                                        dialog.setCanceledOnTouchOutside(!isForceUpdate);
                                        dialog.setCancelable(!isForceUpdate);
                                        UpdateRunnable runnable = new UpdateRunnable(mActivity, appUpdateData.download_url);
                                        dialog.setClickRunnable(runnable);
                                        dialog.show();
                                    }
                                }
                            }
                        }
                        return Flowable.just(hasNewUpdate);
                    }
                });
    }

    /**
     * Opens the download URL with an ACTION_VIEW intent, handing it to whichever app handles that
     * URI.
     */
    static class UpdateRunnable implements Runnable {

        Context mContext;
        String downloadUrl;

        public UpdateRunnable(Context context, String downloadUrl) {
            mContext = context;
            this.downloadUrl = downloadUrl;
        }

        @Override
        public void run() {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(downloadUrl);
            intent.setData(content_url);
            // NEW_TASK lets the intent start from any Context, not only an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * @param version1
     * @param version2
     * @return ret>0,version1>version2
     * ret<0  version1<version2
     * ret==0 version1=version2
     */
    public static int compareVersion(String version1, String version2) {
        // Identical strings return 0 at once, without parsing.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // Walks the shared leading parts as integers and stops at the first difference, so "1.10"
        // beats "1.9" by number, not by text.
        while (index < minLen) {
            // A non-numeric part makes Integer.parseInt throw NumberFormatException, which inside
            // checkUpdate's flatMap ends the stream with an error.
            diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index]);
            if (diff != 0) {
                break;
            }
            index++;
        }
        // Shared parts are equal, so the longer version wins only if one of its extra parts is
        // above zero, e.g. "1.2.0" vs "1.2" returns 0 but "1.2.1" vs "1.2" returns 1.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // Only the sign of the first difference is kept, so "3.0" vs "1.5" gives 1, not 2.
            return diff > 0 ? 1 : -1;
        }
    }
}

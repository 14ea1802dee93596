/*
 * Presenter for the password detail screen, which fetches through DDManager and pushes the results
 * to the attached view. passwordOpenDoor requests a new password and shows it with a description
 * built from its destroy time. requestDetail loads an existing password's apply time and usage
 * history, and requestDoorList loads the room's doors. Each success callback checks mView first,
 * so a response that arrives after the view is gone is dropped. setContext must be called before a
 * password response arrives, because both descriptions read resources through mContext.
 */
package com.dalmeZo.oem.page.doorpassword.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.KeyListInfo;
import com.jalnelix.sdk.model.PasswordOpenData;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.ProxyPresenter;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.doorpassword.contract.PasswordDetailContract;
import com.dalmeZo.oem.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PasswordDetailPresenter extends ProxyPresenter<PasswordDetailContract.View>
    implements PasswordDetailContract.Presenter {
  /**
   * Application context, so pending callbacks keep no activity alive.
   */
  Context mContext;

  public PasswordDetailPresenter setContext(Context context) {
    this.mContext = context.getApplicationContext();
    return this;
  }

  @Override
  public void passwordOpenDoor(String roomId) {
    DDManager.instance()
        .getJalnelixApi()
        .passwordOpen(roomId, new JalnelixAPICallBack<PasswordOpenData>() {
          @Override
          public void onResponse(PasswordOpenData data) {
            if (mView != null) {
              mView.showPassword(data.getPassword());

              Resources resources = mContext.getResources();
              // The output pattern comes from a string resource, so the shown time follows the
              // app's own date format.
              SimpleDateFormat dateFormat =
                  new SimpleDateFormat(resources.getString(R.string.dd_string_date_format));
              String description;
              // Fills the description template with the destroy time: the server's
              // "yyyy-MM-dd HH:mm:ss" in the app's date format, any other text as it came.
              String destroyTime = StringUtils.valueOf(data.getDestroy_time());
              try {
                // The formatter is built per response rather than kept in a field, so no
                // SimpleDateFormat is shared between callbacks.
                destroyTime = dateFormat.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(destroyTime));
              } catch (ParseException e) {
                e.printStackTrace();
              }
              // The formatted (or raw) destroy time fills the new-password description template.
              description = resources.getString(R.string.dd_string_new_pwd_description, destroyTime);
              mView.showDescription(description);
            }
          }

          @Override
          public void onFailure(CustomerThrowable throwable) {

          }
        });
  }

  @Override
  public void requestDetail(String roomId, String passwordId) {
    DDManager.instance()
        .getJalnelixApi()
        .getPasswordOpenDetail(roomId, passwordId,
            new JalnelixAPICallBack<PasswordOpenDetailData>() {
              @Override
              public void onResponse(PasswordOpenDetailData passwordOpenDetailData) {
                if (mView != null) {
                  // Password and history are pushed before the description, so the view receives
                  // all three from one response.
                  mView.showPassword(passwordOpenDetailData.getPassword());
                  mView.renderHistory(passwordOpenDetailData);

                  String description;
                  Resources resources = mContext.getResources();
                  // Unlike the new-password path, the apply time goes into the template as the
                  // server sent it, with no reformatting.
                  description = resources.getString(R.string.dd_string_old_pwd_description,
                      passwordOpenDetailData.getApplyTime());
                  mView.showDescription(description);
                }
              }

              @Override
              public void onFailure(CustomerThrowable throwable) {

              }
            });
  }

  @Override
  public void requestDoorList(String roomId) {
    // Gets the door list through DDManager, not getJalnelixApi().
    DDManager.instance().getKeyList(roomId, new JalnelixAPICallBack<KeyListInfo>() {
      @Override
      public void onResponse(KeyListInfo keyListInfo) {
        if (mView != null) {
          // Passes the key list straight to the view, where it becomes the door adapter's rows.
          mView.renderDoorList(keyListInfo.list);
        }
      }

      @Override
      public void onFailure(CustomerThrowable throwable) {

      }
    });
  }
}

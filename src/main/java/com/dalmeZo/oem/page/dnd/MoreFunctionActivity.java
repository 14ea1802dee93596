/*
 * A menu page with two entries, do-not-disturb and call transfer, each of which opens its own
 * page. onCreate fills each entry's icon and label through FunctionItem. The bound click handlers
 * start the matching activity.
 */
package com.dalmeZo.oem.page.dnd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;

public class MoreFunctionActivity extends BaseActivity {

    @BindView(R.id.container_do_not_disturb)
    View mContainerDoNotDisturb;
    @BindView(R.id.container_call_transfer)
    View mContainerCallTransfer;


    /**
     * Wraps a container view that must hold image_function_icon and tv_function_name children; if
     * either is absent, findViewById returns null and setValue throws a NullPointerException.
     */
    static class FunctionItem {
        ImageView imageIcon;
        TextView textName;

        public FunctionItem(View view) {
            imageIcon = view.findViewById(R.id.image_function_icon);
            textName = view.findViewById(R.id.tv_function_name);
        }

        /**
         * The caller resolves the label string; only the icon is passed as a resource id.
         */
        public void setValue(int imageResId, String name) {
            imageIcon.setImageResource(imageResId);
            textName.setText(name);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_more_function);
        // The containers are bound once super.onCreate returns, which is why FunctionItem is built
        // after it.
        super.onCreate(savedInstanceState);

        FunctionItem functionItemDND = new FunctionItem(mContainerDoNotDisturb);
        functionItemDND.setValue(R.mipmap.dd_icon_do_not_disturb, getString(R.string.dd_string_do_not_disturb));
        FunctionItem functionItemCallTransfer = new FunctionItem(mContainerCallTransfer);
        functionItemCallTransfer.setValue(R.mipmap.dd_icon_call_transfer, getString(R.string.dd_string_call_transfer));
    }


    @OnClick(R.id.container_do_not_disturb)
    void onClickDnd(View view) {
        // The intent only names the target class; startActivity runs on this activity, so the new
        // page opens in the current task.
        Intent intent = new Intent(getApplicationContext(), DoNotDisturbActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.container_call_transfer)
    void onClickCallTransfer(View view) {
        Intent intent = new Intent(getApplicationContext(), CallTransferActivity.class);
        startActivity(intent);
    }
}

/*
 * A full-width dialog anchored to the bottom of the screen, with a list of strings above one extra
 * button. The adapter holds the same list object as the dialog, so setItems clears and refills it
 * in place, then notifies the adapter. Both a row click and a button click go to one
 * OnDialogButtonSelectListener. Rows pass their index, and the button passes the list size, one
 * past the last row index.
 */
package com.dalmeZo.oem.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 在手机底部显示的弹窗
 * -----传入一个字符串集合
 * -----设置一个Button
 */
public class BottomListButtonDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    private TextView mBottomButton;
    private ButtonAdapter mBaseAdapter;
    /**
     * This initializer runs before the constructor body, so the list exists when the adapter is
     * built. It must never be reassigned, or the adapter would keep showing the old list.
     */
    private List<String> mDataList = new ArrayList<>();
    private OnDialogButtonSelectListener mOnDialogButtonSelectListener;

    public BottomListButtonDialog(@NonNull Context context) {
        this(context, R.style.DD_Dialog);
    }

    public BottomListButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dd_dialog_bottom_list_button);
        mBottomButton = this.findViewById(R.id.dialog_bottom_button);
        mBottomButton.setOnClickListener(this);
        mListView = this.findViewById(R.id.dialog_listview);
        // The adapter receives this same list, so later changes to mDataList show up after
        // notifyDataSetChanged.
        mBaseAdapter = new ButtonAdapter(mDataList, context);
        mListView.setAdapter(mBaseAdapter);
        mListView.setOnItemClickListener(this);
        //通过window来设置dialog
        Window dialogWindow = this.getWindow();
        //代码实现window动画
        dialogWindow.setWindowAnimations(R.style.DD_DialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //Dialog位置
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.setCancelable(true);

        // The changes made to lp above take effect only once they are written back here.
        dialogWindow.setAttributes(lp);
    }

    public BottomListButtonDialog setOnDialogButtonSelectListener(OnDialogButtonSelectListener onDialogButtonSelectListener) {
        mOnDialogButtonSelectListener = onDialogButtonSelectListener;
        return this;
    }

    /**
     * A null argument clears every item. For example, setItems("A", "B") gives rows 0 and 1 and a
     * button position of 2.
     */
    public BottomListButtonDialog setItems(String... items) {
        mDataList.clear();
        if (items != null) {
            mDataList.addAll(Arrays.asList(items));
        }
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not affect the dialog.
     */
    public BottomListButtonDialog setItems(List<String> items) {
        mDataList.clear();
        if (items != null) {
            mDataList.addAll(items);
        }
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public BottomListButtonDialog setBottomButtonText(String text) {
        mBottomButton.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnDialogButtonSelectListener != null) {
            // Reports the list size as the position. With items A, B, C the rows report 0 to 2 and
            // the button reports 3, which lets one listener tell them apart.
            mOnDialogButtonSelectListener.onClick(this, v, mDataList.size());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnDialogButtonSelectListener != null) {
            mOnDialogButtonSelectListener.onClick(this, view, position);
        }
    }

    /**
     * 用来显示mListView
     */
    private static class ButtonAdapter extends BaseAdapter {
        private List<String> mStringList;
        private Context mContext;

        public ButtonAdapter(List<String> stringList, Context context) {
            this.mStringList = stringList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mStringList.size();
        }

        @Override
        public String getItem(int position) {
            return mStringList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row TextView gets its styling once, when created: centered, 50dp high,
                // 16sp, black text. Reused rows keep that styling and only get new text.
                convertView = new TextView(mContext);
                ((TextView) convertView).setGravity(Gravity.CENTER);
                ((TextView) convertView).setHeight(DensityUtil.dp2px(50));
                ((TextView) convertView).setTextSize(16);
                ((TextView) convertView).setTextColor(mContext.getResources().getColor(R.color.dd_color_black));
            }
            ((TextView) convertView).setText(getItem(position));
            return convertView;
        }
    }

    public interface OnDialogButtonSelectListener {
        /**
         * Receives both row clicks and button clicks; the position value tells which one happened.
         */
        void onClick(Dialog dialog, View view, int position);
    }
}

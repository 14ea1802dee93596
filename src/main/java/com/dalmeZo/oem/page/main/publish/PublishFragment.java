/*
 * Runs the publish tab. Two rows open the feedback and community bulletin screens, and the title
 * bar's right action opens the publish list. In onViewCreated the fragment registers itself as the
 * title bar's click listener, so the bar's taps arrive in leftOnClick, rightOnClick and
 * searchOnClick.
 */
package com.dalmeZo.oem.page.main.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseFragment;
import com.dalmeZo.oem.page.feedback.FeedbackActivity;
import com.dalmeZo.oem.page.notice.CommunityBulletinActivity;
import com.dalmeZo.oem.page.publish.PublishListActivity;
import com.dalmeZo.oem.widget.TitleBar;

public class PublishFragment extends BaseFragment implements TitleBar.IOnClickListener{

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.dd_fragment_publish;
    }

    @OnClick(R.id.linear_layout_feedback)
    void onClickFeedback() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar.setLeftText(false);
        mTitleBar.setFull(true);
        // Routes the bar's taps to the three callbacks below; only the right one does anything.
        mTitleBar.setTitleBarOnClickListener(this);
    }

    @OnClick(R.id.linear_layout_community_bulletin)
    void onClickCommunityBulletin() {
        Intent intent = new Intent(getActivity(), CommunityBulletinActivity.class);
        startActivity(intent);
    }

    /**
     * Left and search taps are received but deliberately have empty bodies.
     */
    @Override
    public void leftOnClick() {

    }

    @Override
    public void rightOnClick() {
        Intent intent = new Intent(getActivity(), PublishListActivity.class);
        startActivity(intent);
    }

    @Override
    public void searchOnClick() {

    }
}

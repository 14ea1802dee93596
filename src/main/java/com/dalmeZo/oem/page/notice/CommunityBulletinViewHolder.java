/*
 * Shows one community notice in a list row and opens its detail page on tap. updateView writes the
 * notice's title, urgency, time and content into the row's views and keeps the NoticeInfo. onClick
 * then sends the kept notice's fields to CommunityBulletinDetailActivity as intent extras, so
 * updateView has to run before the row can be clicked.
 */
package com.dalmeZo.oem.page.notice;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelix.sdk.model.NoticeInfo;
import com.dalmeZo.oem.R;

/**
 * 社区公告ViewHolder
 */
public class CommunityBulletinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;

    @BindView(R.id.tv_notice_urgency_tag)
    View viewUrgencyTag;

    @BindView(R.id.tv_notice_put_time)
    TextView tvNoticePutTime;

    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;

    @BindView(R.id.frame_layout_notice_detail)
    View layoutViewDetails;

    /**
     * The notice last passed to updateView; onClick reads every extra from it.
     */
    NoticeInfo mNoticeInfo;

    public CommunityBulletinViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The whole row is the click target, not one child view.
        itemView.setOnClickListener(this);
    }

    public void updateView(NoticeInfo noticeInfo) {
        mNoticeInfo = noticeInfo;
        tvNoticeTitle.setText(noticeInfo.getTitle());
        // 是否紧急, "1" 表示紧急
        viewUrgencyTag.setVisibility("1".equals(noticeInfo.getIs_urgent()) ? View.VISIBLE : View.GONE);
        // 发布时间
        tvNoticePutTime.setText(noticeInfo.getAdd_time());
        tvNoticeContent.setText(noticeInfo.getContent());
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, CommunityBulletinDetailActivity.class);
        // Each field goes as its own extra rather than as the NoticeInfo object.
        intent.putExtra("notice_id", mNoticeInfo.getNotice_id());
        intent.putExtra("notice_title", mNoticeInfo.getTitle());
        intent.putExtra("notice_add_time", mNoticeInfo.getAdd_time());
        intent.putExtra("notice_urgency", mNoticeInfo.getIs_urgent());
        intent.putExtra("notice_publisher", mNoticeInfo.getPublisher());
        intent.putExtra("notice_content", mNoticeInfo.getContent());
        intent.putExtra("notice_content_remark", mNoticeInfo.getContent_remark());
        context.startActivity(intent);
    }

}

/*
 * Fills one visitor-record row with time, open type, room description and a thumbnail; tapping the
 * thumbnail opens the full image in FullScreenImageActivity.
 */
package com.dalmeZo.oem.page.visitors;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.jalnelix.sdk.model.VisitorsInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.glide.OssGlide;
import com.dalmeZo.oem.utils.StringUtils;

public class VisitorRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    @BindView(R.id.tv_open_time)
    TextView tvTime;
    @BindView(R.id.tv_open_type)
    TextView tvOpenType;
    @BindView(R.id.view_top_vertical_line)
    View viewTopLine;
    @BindView(R.id.view_bottom_vertical_line)
    View viewBottomLine;
    /**
     * The row bound last; the click handler reads its image URL, so bindView must run before any
     * click.
     */
    VisitorsInfo mInfo;
    @BindView(R.id.image_visitor_photo)
    ImageView imageVisitor;
    /**
     * Target of the last thumbnail load, cleared on rebind so an earlier request for a recycled
     * row cannot overwrite the new image.
     */
    DrawableImageViewTarget mTarget;
    @BindView(R.id.view_item_divider)
    View viewDivider;
    @BindView(R.id.tv_item_room_name)
    TextView tvRoomName;
    /**
     * Built once per holder; the same placeholder shows while loading and on error.
     */
    RequestOptions mRequestOptions;
    public VisitorRecordViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        imageVisitor.setOnClickListener(this);
        mRequestOptions = RequestOptions.placeholderOf(R.mipmap.dd_image_placeholder)
                .error(R.mipmap.dd_image_placeholder);
    }

    public void bindView(VisitorsInfo info ,boolean isShowTop ,boolean isShowBottom,boolean showDivider) {
        mInfo = info;
        tvTime.setText(info.getDate() + " " + info.getTime());
        viewTopLine.setVisibility(isShowTop ? View.VISIBLE : View.GONE);
        viewBottomLine.setVisibility(isShowBottom ? View.VISIBLE : View.GONE);
        tvOpenType.setText(StringUtils.valueOf(info.getOpen_type_info()));
        viewDivider.setVisibility(showDivider? View.VISIBLE : View.GONE);
        tvRoomName.setText(info.getDescription());
        String url = info.getThumbnail_url();
        if (mTarget != null) {
            Glide.with(itemView.getContext()).clear(mTarget);
        }
        // Glide first loads a copy at 0.2 of full size; an empty URL shows the placeholder
        // directly with no request.
        if (!TextUtils.isEmpty(url)) {
            mTarget = OssGlide.load(itemView.getContext(), url).apply(mRequestOptions).thumbnail(0.2f)
                    .into(new DrawableImageViewTarget(imageVisitor));
        } else {
            imageVisitor.setImageResource(R.mipmap.dd_image_placeholder);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the thumbnail view so the viewer can animate from its screen bounds; the full
        // image comes from img_url, not from the thumbnail URL.
        FullScreenImageActivity.startImageActivity(imageVisitor, mInfo.getImg_url(), v.getContext());
    }
}

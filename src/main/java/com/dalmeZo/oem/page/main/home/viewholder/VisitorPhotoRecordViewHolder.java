/*
 * List row for one visitor photo record. It shows the record's date and time, its open type text,
 * the current room's name and a thumbnail loaded through OssGlide. A tap on the photo opens the
 * full image in FullScreenImageActivity. The Glide target and image URL are kept in fields so the
 * row can be recycled.
 */
package com.dalmeZo.oem.page.main.home.viewholder;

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
import com.jalnelix.sdk.model.Room;
import com.jalnelix.sdk.model.VisitorsInfo;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.glide.OssGlide;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.visitors.FullScreenImageActivity;
import com.dalmeZo.oem.utils.StringUtils;

public class VisitorPhotoRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.tv_open_time)
    TextView tvTime;
    @BindView(R.id.tv_open_type)
    TextView tvOpenType;
    @BindView(R.id.tv_item_room_name)
    TextView tvRoomName;
    @BindView(R.id.image_visitor_photo)
    ImageView imageVisitor;
    String imageUrl;
    /**
     * The Glide target of the last thumbnail load, cleared on the next bind so a late image from
     * the previous record cannot land in this row.
     */
    DrawableImageViewTarget mTarget;
    RequestOptions mRequestOptions;

    public VisitorPhotoRecordViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        imageVisitor.setOnClickListener(this);
        // One placeholder image is used while loading, on a load error, and when the record has no
        // thumbnail.
        mRequestOptions = RequestOptions.placeholderOf(R.mipmap.dd_image_placeholder).error(R.mipmap.dd_image_placeholder);
    }

    public void bindView(VisitorsInfo info, boolean isShowTop, boolean isShowBottom, boolean showDivider) {
        // Date and time are joined with one space, e.g. "2020-01-02" and "10:30" give "2020-01-02
        // 10:30".
        tvTime.setText(info.getDate() + " " + info.getTime());
        tvOpenType.setText(StringUtils.valueOf(info.getOpen_type_info()));

        // The room name comes from the SDK manager's current room, not from the record; with no
        // current room the text is set to null.
        Room room = DDManager.instance().getCurrentRoom();
        tvRoomName.setText(room != null ? room.getDep_name() : null);
        String thumbnailUrl = info.getThumbnail_url();
        // Kept for the click handler: the full photo. It may be null or empty and is passed on as it is.
        imageUrl = info.getImg_url();
        // Cancels the previous row's pending or finished thumbnail load before anything new is
        // shown.
        if (mTarget != null) {
            Glide.with(itemView.getContext()).clear(mTarget);
        }
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // thumbnail(0.2f) has Glide show a copy at 20% size first, while the full-size
            // thumbnail loads.
            mTarget = OssGlide.load(itemView.getContext(), thumbnailUrl).apply(mRequestOptions).thumbnail(0.2f).into(new DrawableImageViewTarget(imageVisitor));
        } else {
            // With no thumbnail URL, the placeholder is set directly and mTarget still refers to
            // the target just cleared.
            imageVisitor.setImageResource(R.mipmap.dd_image_placeholder);
        }
    }

    @Override
    public void onClick(View view) {
        FullScreenImageActivity.startImageActivity(imageVisitor, imageUrl, view.getContext());
    }
}

/*
 * Renders one published message row with its time, content and up to three photos loaded through
 * OssGlide. Each bindView first cancels the image requests started by the previous bind, which are
 * kept in mTargetList, so a recycled row does not show an earlier message's photos. The image
 * container is hidden on every bind. RequestListenerImpl shows it once any photo loads, and
 * MyTarget shows the single slot that photo fills. A tap opens PublishDetailActivity with the
 * bound message's photos, time and content.
 */
package com.dalmeZo.oem.page.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jalnelix.sdk.model.DepMessage;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.component.glide.OssGlide;
import com.dalmeZo.oem.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPublishViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_publish_time)
    TextView tvTime;

    @BindView(R.id.tv_publish_content)
    TextView tvContent;

    @BindView(R.id.linear_layout_images)
    View imageContainer;

    /**
     * Photo i goes into images[i]; photos beyond the third are not shown.
     */
    @BindViews({R.id.image_feedback_1, R.id.image_feedback_2, R.id.image_feedback_3}) ImageView[] images;

    DepMessage mDepMessage;
    /**
     * Targets of the requests started by the last bindView; the next bindView clears them.
     */
    List<Target> mTargetList = new ArrayList<>();

    public MyPublishViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void bindView(DepMessage depMessage) {
        mDepMessage = depMessage;
        tvTime.setText(depMessage.getCreateTime());
        tvContent.setText(depMessage.getContent());
        DLog.e("wft", "内容是  ：" + depMessage.getContent());
        Context context = itemView.getContext();
        // 取消图片异步加载
        for (Target target : mTargetList) {
            // Clearing cancels a pending load so it cannot land in this recycled row.
            Glide.with(context).clear(target);
        }
        mTargetList.clear();

        // The container stays hidden when there are no photos or no load succeeds.
        imageContainer.setVisibility(View.GONE);
        // 加载图片
        List<String> photos = depMessage.getPhotosName();
        DLog.e("bindView: photos=" + photos);
        if (photos != null && !photos.isEmpty()) {
            for (int i = 0; i < images.length; i++) {
                // Example: photos ["a", "", "c"] load a into slot 0 and c into slot 2; slot 1 is
                // emptied and set GONE.
                if (i < photos.size() && !TextUtils.isEmpty(photos.get(i))) {
                    Target target = OssGlide.load(context, photos.get(i))
                            .listener(new RequestListenerImpl(imageContainer))
                            .into(new MyTarget(images[i]));
                    mTargetList.add(target);
                } else {
                    images[i].setImageBitmap(null);
                    images[i].setVisibility(View.GONE);
                }
            }
        } else {
            // With no photos the slots are only emptied, not hidden. They cannot be seen because
            // the container stays GONE.
            for (int i = 0; i < images.length; i++) {
                images[i].setImageBitmap(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, PublishDetailActivity.class);
        List<String> photos = mDepMessage.getPhotosName();
        // Copied into an ArrayList, which PublishDetailActivity reads with
        // getStringArrayListExtra; a null list stays null, and the detail page then hides every
        // slot.
        intent.putExtra("key_images", photos == null ? null : new ArrayList<String>(photos));
        intent.putExtra("key_time", mDepMessage.getCreateTime());
        intent.putExtra("key_content", mDepMessage.getContent());
        context.startActivity(intent);
    }

    /**
     * Gives Glide a fixed 60 dp square for views that are not shown, and shows its view when the
     * image arrives.
     */
    static class MyTarget extends DrawableImageViewTarget {

        /**
         * 60 dp converted to pixels once, used as both width and height.
         */
        int size;

        public MyTarget(ImageView view) {
            super(view);
            size = DensityUtil.dp2px(60);
        }

        /**
         * 确定图片大小
         *
         * ImageViewTarget.getSize 默认使用 ImageView宽高确定图片大小,
         * 当第一次下载完成后, 设置显示图片, 才会更新目标ImageView宽高
         * 因此需要在下载完成前给它指定一个大小
         */
        @Override
        public void getSize(@NonNull SizeReadyCallback cb) {
            // A slot not shown (left GONE by an earlier bind, or inside the hidden image
            // container) has no laid-out size. It therefore gets 60 dp instead of waiting for a
            // measurement.
            if (view.isShown()) {
                super.getSize(cb);
            } else {
                // 如果当前还未显示
                cb.onSizeReady(size, size);
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // Makes the slot visible, undoing a GONE left by an earlier bind that had no photo for
            // it.
            view.setVisibility(View.VISIBLE);
            super.onResourceReady(resource, transition);
        }
    }

    /**
     * Shows the shared image container when a request succeeds. It returns false from both
     * callbacks, which lets Glide go on to notify the target as usual.
     */
    static class RequestListenerImpl implements RequestListener<Drawable>{

        View mView;

        public RequestListenerImpl(View view) {
            mView = view;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // The failure is left to the target; the container keeps its visibility.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            mView.setVisibility(View.VISIBLE);
            return false;
        }
    }
}

/*
 * Shows one published message from the extras "key_time", "key_content" and "key_images" set by
 * MyPublishViewHolder, with up to three photos.
 */
package com.dalmeZo.oem.page.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.component.glide.OssGlide;

import java.util.ArrayList;

/**
 * 发布详情页
 */
public class PublishDetailActivity extends BaseActivity {

    @BindView(R.id.tv_publish_time)
    TextView tvTime;

    @BindView(R.id.tv_publish_content)
    TextView tvContent;

    @BindViews({R.id.image_feedback_1, R.id.image_feedback_2, R.id.image_feedback_3}) ImageView[] images;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate. tvTime and the images are used right after
        // super returns, with no bind call in this class.
        setContentView(R.layout.dd_activity_publish_detail);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String time = intent.getStringExtra("key_time");
        String content = intent.getStringExtra("key_content");
        ArrayList<String> photos = intent.getStringArrayListExtra("key_images");

        tvTime.setText(time);
        tvContent.setText(content);
        // 加载图片
        if (photos != null && !photos.isEmpty()) {
            for (int i = 0; i < images.length; i++) {
                // Example: photos ["a", "", "c"] fill slots 0 and 2; slot 1 is emptied and set
                // GONE.
                if (i < photos.size() && !TextUtils.isEmpty(photos.get(i))) {
                    OssGlide.load(this, photos.get(i))
                            .into(new DrawableImageViewTarget(images[i]));
                } else {
                    images[i].setImageBitmap(null);
                    images[i].setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < images.length; i++) {
                images[i].setImageBitmap(null);
                images[i].setVisibility(View.GONE);
            }
        }
    }
}

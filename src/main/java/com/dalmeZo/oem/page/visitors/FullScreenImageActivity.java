/*
 * Shows one image full screen on a black background. When started through startImageActivity, the
 * image grows out of the source ImageView's on-screen bounds and shrinks back into them on close.
 * On first creation, onCreate waits for the first pre-draw to measure offsets and scales between
 * the source rect and the full-screen view, then runs enterAnimation. Back and a tap on the
 * container both go through exitAnimation, which finishes the activity only when the image
 * animation ends.
 */
package com.dalmeZo.oem.page.visitors;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.component.glide.OssGlide;

public class FullScreenImageActivity extends BaseActivity {

    /**
     * Offset from the full-screen view's screen position to the source view's position;
     * translating by it puts the image where the thumbnail was.
     */
    private int mLeftDelta;
    private int mTopDelta;
    /**
     * Source size divided by full-screen size; for example, a 200 px wide thumbnail in a 1000 px
     * wide view gives 0.2.
     */
    private float mWidthScale;
    private float mHeightScale;
    boolean isAnimation;
    /**
     * Black background whose alpha goes from 0 to 255 on entry and back to 0 on exit.
     */
    ColorDrawable colorDrawable;
    ImageView mImageView;
    private int intentTop;
    private int intentLeft;
    private int intentWidth;
    private int intentHeight;
    /**
     * Length in ms of both the image and background animations, which run in parallel.
     */
    final static int DURATION = 300;

    /**
     * Captures the view's current screen location and size, so it must already be laid out.
     */
    public static void startImageActivity(ImageView iv, String imagePath, Context context) {
        Intent intent = new Intent(context, FullScreenImageActivity.class);
        int[] location = new int[2];
        iv.getLocationOnScreen(location);
        intent.putExtra("location_left", location[0])
                .putExtra("location_top", location[1])
                .putExtra("width", iv.getWidth())
                .putExtra("height", iv.getHeight())
                .putExtra("image_path", imagePath)
                .putExtra("animation", true);

        context.startActivity(intent);
        // Suppresses the system transition so only the scale animation is seen; a non-Activity
        // context skips this step.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and flags are set before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dd_activity_full_screen_image);
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra("image_path");
        // With a missing or empty path there is nothing to show, so the activity closes at once.
        if (TextUtils.isEmpty(imagePath)) {
            finish();
        } else {
            colorDrawable = new ColorDrawable(Color.BLACK);
            mImageView = findViewById(R.id.image_full_screen);
            // A path containing ':' is loaded by Glide directly; any other path goes through
            // OssGlide.
            if (imagePath.indexOf(":") != -1) {
                Glide.with(this).load(imagePath).into(mImageView);
            } else {
                OssGlide.load(this, imagePath).into(mImageView);
            }
            findViewById(R.id.parent_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAnimation) {
                        exitAnimation(new Runnable() {
                            public void run() {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            });

            findViewById(R.id.parent_container).setBackgroundDrawable(colorDrawable);
            // Not null, because image_path was read from these same extras above.
            Bundle bundle = getIntent().getExtras();
            // The scale and offsets are measured only on first creation, so a recreated activity
            // neither enters nor exits with the animation.
            isAnimation = savedInstanceState == null && bundle.getBoolean("animation", false);
            intentTop = bundle.getInt("location_top");
            intentLeft = bundle.getInt("location_left");
            intentWidth = bundle.getInt("width");
            intentHeight = bundle.getInt("height");

            if (savedInstanceState == null && isAnimation) {
                final ViewTreeObserver observer =mImageView.getViewTreeObserver();
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so that measuring and animating happen once, on the first
                        // frame after layout, when size and location are known.
                        mImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int[] location =new int[2];
                        mImageView.getLocationOnScreen(location);
                        // For example, a thumbnail at (40, 600) over a view at (0, 0) gives deltas
                        // of 40 and 600.
                        mLeftDelta = intentLeft - location[0];
                        mTopDelta = intentTop - location[1];
                        // Float division: a 200×150 thumbnail in a 1080×1920 view gives about
                        // 0.185 and 0.078.
                        mWidthScale =  (float) intentWidth /mImageView.getWidth();
                        mHeightScale =  (float) intentHeight /mImageView.getHeight();
                        enterAnimation();
                        // enterAnimation has already applied the starting transform, so this frame
                        // is drawn at the thumbnail's bounds.
                        return true;
                    }
                });
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Without a measured transform, as after recreation or a non-animated start, back behaves
        // as usual.
        if (isAnimation) {
            exitAnimation(new Runnable() {
                public void run() {
                    finish();
                }
            });

        } else {
            super.onBackPressed();
        }

    }

    /**
     * The top-left pivot lets scale plus translation map the view exactly onto the source rect;
     * the view starts there and decelerates to its natural size and place.
     */
    public void enterAnimation() {
        final View view = mImageView;
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(mWidthScale);
        view.setScaleY(mHeightScale);
        view.setTranslationX(mLeftDelta);
        view.setTranslationY(mTopDelta);
        TimeInterpolator sDecelerator = new DecelerateInterpolator();
        view.animate().setDuration(DURATION).
                scaleX(1).scaleY(1).
                translationX(0.0f).translationY(0).setInterpolator(sDecelerator);
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 0, 255);
        bgAnim.setDuration(DURATION);
        bgAnim.start();
    }

    /**
     * Uses no window transition (0, 0) wherever this hook runs.
     */
    @Override
    protected void actOutAnimal() {
        overridePendingTransition(0, 0);
    }

    /**
     * Reverses enterAnimation with an accelerating curve and depends on the pivot it set. The view
     * is hidden and endAction runs only from onAnimationEnd, so a cancelled animation does not
     * finish the activity.
     */
    public void exitAnimation(final Runnable endAction) {
        TimeInterpolator sInterpolator = new AccelerateInterpolator();
        mImageView.animate().setDuration(DURATION).scaleX(mWidthScale)
                .scaleY(mHeightScale).translationX(mLeftDelta)
                .translationY(mTopDelta)
                .setInterpolator(sInterpolator).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mImageView.setVisibility(View.GONE);
                endAction.run();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // With a single value, the animation runs from the drawable's current alpha down to 0.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 0);
        bgAnim.setDuration(DURATION);
        bgAnim.start();

    }
}

/*
 * Collects a feedback message with text, a category tag from a resource array and up to three
 * pictures, then sends it through the Jalnelix API for the current room. Pictures come from the
 * camera or gallery: the chooser dialog starts another activity through rxStartActivityForResult,
 * onActivityResult posts each result to RxBus, and the filtered subscription adds the picture path
 * to mImageList. refreshImages redraws the three slots from mImageList, and each slot's
 * dd_image_url_tag tag decides whether a click previews a picture or opens the chooser. Sending
 * rescales every picture into the image cache folder on an IO thread before the upload, and
 * onDestroy disposes the pending result subscription and deletes that folder.
 */
package com.dalmeZo.oem.page.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.DiskUtils;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.component.event.ActivityForResultEvent;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.visitors.FullScreenImageActivity;
import com.dalmeZo.oem.utils.BitmapUtils;
import com.dalmeZo.oem.utils.FileUtils;
import com.dalmeZo.oem.utils.PhotoUtil;
import com.dalmeZo.oem.utils.RxUtil;
import com.dalmeZo.oem.widget.dialog.BottomListButtonDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.edit_feedback_content)
    EditText editContent;
    @BindView(R.id.tv_content_length)
    TextView tvLength;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindViews({R.id.image_feedback_1, R.id.image_feedback_2, R.id.image_feedback_3})
    ImageView[] images;
    @BindViews({R.id.image_delete_feedback_1, R.id.image_delete_feedback_2, R.id.image_delete_feedback_3})
    ImageView[] deleteImages;

    @BindArray(R.array.dd_array_feedback_tag)
    String[] mTags;//标签数组
    @BindArray(R.array.dd_array_choose_image)
    String[] mChooseImages;//选取照片弹出框数组
    /**
     * Paths of chosen pictures in slot order: refreshImages shows entry i in images[i] and ignores
     * any entries past the third.
     */
    List<String> mImageList = new ArrayList<>(3);
    /**
     * Index into mTags of the chosen category; it is sent to the server as its decimal string, so
     * the order of dd_array_feedback_tag fixes the codes.
     */
    int tagType = 0;//消息类别
    /**
     * Subscription to the current camera or gallery result, kept so a new pick or onDestroy can
     * dispose it.
     */
    Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and editContent and tvTag are used right after
        // it, so the views must be bound by the time super.onCreate returns.
        setContentView(R.layout.dd_activity_feedback);
        super.onCreate(savedInstanceState);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the character count of the whole untrimmed text after each edit; typing
                // "hi " shows 3.
                tvLength.setText(String.valueOf(editContent.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // tagType starts at 0, so the first entry of mTags is shown at start, and that array must
        // not be empty.
        tvTag.setText(mTags[tagType]);
    }

    /**
     * 删除照片
     */
    @OnClick({R.id.image_delete_feedback_1, R.id.image_delete_feedback_2, R.id.image_delete_feedback_3})
    void onClickDeleteImage(View view) {
        // Maps the delete button to its slot: ids 1, 2 and 3 give 0, 1 and 2, and any other id
        // also falls to 2.
        int i = view.getId() == R.id.image_delete_feedback_1 ? 0 : view.getId() == R.id.image_delete_feedback_2 ? 1 : 2;
        ImageView iv = images[i];
        // Only a slot showing a picture carries a path tag; remove(Object) drops the first list
        // entry equal to that path.
        if (iv.getTag(R.id.dd_image_url_tag) != null) {
            mImageList.remove(iv.getTag(R.id.dd_image_url_tag));//删除图片
        }
        // Redrawing shifts later pictures forward: deleting slot 1 from [a, b, c] leaves [a, c] in
        // slots 0 and 1, with the add button in slot 2.
        refreshImages();
    }

    /**
     * 选择照片
     */
    @OnClick({R.id.image_feedback_1, R.id.image_feedback_2, R.id.image_feedback_3})
    void onClickChooseImage(View view) {
        // A tagged slot holds a picture, so a click previews it full screen; an untagged slot is
        // the add button and opens the chooser.
        if (view.getTag(R.id.dd_image_url_tag) != null) {
            String path = view.getTag(R.id.dd_image_url_tag).toString();
            // Stored paths are plain file paths, so the file scheme is added for the preview
            // unless it is already there.
            if (!path.startsWith("file://")) {
                path = "file://" + path;
            }
            FullScreenImageActivity.startImageActivity((ImageView) view, path, this);
        } else {
            new BottomListButtonDialog(this).setItems(mChooseImages)
                    .setOnDialogButtonSelectListener(new BottomListButtonDialog.OnDialogButtonSelectListener() {
                        @Override
                        public void onClick(Dialog dialog, View view, int which) {
                            // Each result subscription lives until disposed; without this, an
                            // earlier camera subscription would also fire on the next camera
                            // result and add its old file path again.
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                            if (which == 0) {
                                //拍照
                                final File filepath = new File(DiskUtils.getImageCacheFolder(), DiskUtils.getUniqueFileName());
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri uri;
                                // From API 24 the camera app gets a content URI from this app's
                                // FileProvider with read permission, since handing a file URI to
                                // another app fails there; older versions take the file URI
                                // directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    uri = FileProvider.getUriForFile(FeedbackActivity.this, getApplicationContext().getPackageName() + ".fileprovider", filepath);
                                } else {
                                    uri = Uri.fromFile(filepath);
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                mDisposable = rxStartActivityForResult(intent, 1000).subscribe(new Consumer<ActivityForResultEvent>() {
                                    @Override
                                    public void accept(ActivityForResultEvent resultEvent) throws Exception {
                                        if (resultEvent.resultCode == Activity.RESULT_OK) {
                                            // Only on RESULT_OK is the file the camera wrote into
                                            // the cache folder added; a cancelled capture leaves
                                            // the list unchanged.
                                            mImageList.add(filepath.getAbsolutePath());
                                            refreshImages();
                                        }
                                    }
                                });
                            } else if (which == 1) {
                                //相册
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                mDisposable = rxStartActivityForResult(intent, 1001).subscribe(new Consumer<ActivityForResultEvent>() {
                                    @Override
                                    public void accept(ActivityForResultEvent resultEvent) throws Exception {
                                        if (resultEvent.resultCode == Activity.RESULT_OK && resultEvent.data != null) {
                                            // The gallery returns a content URI, which PhotoUtil
                                            // turns into a path so it is stored and later decoded
                                            // the same way as camera photos.
                                            String path = PhotoUtil.readImagePathFromUri(FeedbackActivity.this, resultEvent.data.getData(), getContentResolver());
                                            mImageList.add(path);
                                            refreshImages();
                                        }
                                    }
                                });
                            }
                            // The dialog closes for any choice, including indexes other than 0 and
                            // 1, which start nothing.
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: ");
        // Every result, whatever its request code, is posted to RxBus; the subscriber from
        // rxStartActivityForResult keeps only its own code, 1000 for camera or 1001 for gallery.
        ActivityForResultEvent event = new ActivityForResultEvent(data, requestCode, resultCode);
        RxBus.getDefault().post(event);
    }

    /**
     * Redraws the three slots from mImageList in three passes: filled slots, then at most one add
     * button, then hidden slots.
     */
    void refreshImages() {
        DLog.e("refreshImages: image.isNull " + (images == null));
        // The binding's unbind sets images to null, so a result arriving after that does nothing
        // here.
        if (images != null) {
            int i = 0;
            //逐个赋值
            for (; i < mImageList.size() && i < images.length; i++) {
                ImageView iv = images[i];
                Glide.with(this).load(mImageList.get(i)).into(new DrawableImageViewTarget(iv));
                iv.setTag(R.id.dd_image_url_tag, mImageList.get(i));
                deleteImages[i].setVisibility(View.VISIBLE);
            }
            //添加按钮 判断是否还有未显示或未添加过图片
            if (i < images.length && i == mImageList.size()) {
                images[i].setImageResource(R.mipmap.dd_icon_image_add);
                images[i].setVisibility(View.VISIBLE);
                // A null tag marks the slot as the add button for onClickChooseImage.
                images[i].setTag(R.id.dd_image_url_tag, null);
                deleteImages[i].setVisibility(View.GONE);
                i++;
            }
            //隐藏空图标
            for (; i < images.length; i++) {
                // Clearing the tag and bitmap keeps a hidden slot from still pointing at a removed
                // picture.
                images[i].setTag(R.id.dd_image_url_tag, null);
                images[i].setImageBitmap(null);
                images[i].setVisibility(View.GONE);
                deleteImages[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选择标签
     */
    @OnClick(R.id.linear_layout_tag)
    void onClickChooseTag() {
        new BottomListButtonDialog(this).setItems(mTags)
                .setOnDialogButtonSelectListener(new BottomListButtonDialog.OnDialogButtonSelectListener() {
                    @Override
                    public void onClick(Dialog dialog, View view, int which) {
                        // Keeps a dialog index past the end of the tag array from becoming
                        // tagType.
                        if (which < mTags.length) {
                            tvTag.setText(mTags[which]);
                            tagType = which;
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 发表留言
     */
    @OnClick(R.id.tv_send)
    void onClickSend() {
        final DDManager dm = DDManager.instance();
        final String content = editContent.getText().toString().trim();
        // A message needs text after trimming or at least one picture; whitespace alone with no
        // picture is rejected.
        if (TextUtils.isEmpty(content) && mImageList.isEmpty()) {
            TSnackbarUtils.showErrorLong(this, R.string.dd_string_msg_error_feedback_content);
        } else {
            showLoading();

            // Decoding, scaling and writing each picture runs on an IO thread, away from the main
            // thread.
            Flowable.just(mImageList).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .flatMap(new Function<List<String>, Publisher<String>>() {
                        @Override
                        public Publisher<String> apply(List<String> list) throws Exception {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String path : list) {
                                // Each picture is decoded, scaled with 720 and 1080 as the target
                                // size and written to a fresh unique file, so the original files
                                // are left as they are and only the copies are sent.
                                Bitmap bitmap = BitmapUtils.decodePath(path);
                                String newPath = new File(DiskUtils.getImageCacheFolder(), DiskUtils.getUniqueFileName()).getAbsolutePath();
                                Bitmap newBmp = BitmapUtils.createScaleBitmap(bitmap, 720, 1080);
                                // The source bitmap is recycled only when scaling returned a
                                // different object, since recycling a returned original would
                                // break saving it.
                                if (bitmap != newBmp) {
                                    bitmap.recycle();
                                }
                                BitmapUtils.saveBitmapToPath(newBmp, newPath);
                                newBmp.recycle();
                                stringBuilder.append(",").append(newPath);
                            }

                            String images = "";
                            if (stringBuilder.length() > 0) {
                                // Each path was prefixed with a comma, so the first character is
                                // dropped: paths /a and /b build ",/a,/b" and give "/a,/b"; with
                                // no pictures the value stays empty.
                                images = stringBuilder.substring(1);
                            }

                            return Flowable.just(images);
                        }
                    }).compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String images) throws Exception {
                            // Uploads the text, the comma-joined paths, the tag index as a string
                            // and the current room id; the callback clears the loading state
                            // either way and closes the screen only on success.
                            dm.getJalnelixApi().publishMessage(content, images,
                                    String.valueOf(tagType), dm.getCurrentRoomId(), new JalnelixAPICallBack<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            hideLoading();
                                            TSnackbarUtils.showLong(FeedbackActivity.this, R.string.dd_string_msg_success_publish);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(CustomerThrowable customerThrowable) {
                                            hideLoading();
                                            TSnackbarUtils.showErrorLong(FeedbackActivity.this, customerThrowable.getMessage());
                                        }
                                    });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A picture that can't be read or saved ends the send here.
                            hideLoading();
                            TSnackbarUtils.showErrorLong(FeedbackActivity.this, R.string.dd_string_msg_error_feedback_image);
                        }
                    });
        }
    }


    /**
     * Starts the activity and returns the RxBus stream of results carrying this request code,
     * delivered on the main thread; callers keep the subscription in mDisposable so it can be
     * disposed.
     */
    public Flowable<ActivityForResultEvent> rxStartActivityForResult(Intent intent, final int requestCode) {
        startActivityForResult(intent, requestCode);
        return RxBus.getDefault().toFlowable(ActivityForResultEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ActivityForResultEvent>() {
                    @Override
                    public boolean test(ActivityForResultEvent activityForResultEvent) throws Exception {
                        if (activityForResultEvent.requestCode == requestCode) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera or gallery result subscription never completes on its own.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // The cache folder holds both camera photos and the scaled copies made for sending, so
        // deleting it removes all of them.
        File file = DiskUtils.getImageCacheFolder();
        if (FileUtils.isFolderExist(file.getAbsolutePath())) {
            FileUtils.deleteFile(file.getAbsolutePath());
        }
    }
}

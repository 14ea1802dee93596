/*
 * Shows a single community notice: its title, date, publisher, an urgency tag and an HTML body in
 * a WebView. onCreate reads the notice fields from the intent extras, and if any of them is empty
 * it fetches the notice by id from the SDK API instead. Either way, renderUI fills the views. The
 * body shown is content_remark. It passes through Jsoup's relaxed whitelist, extended with class
 * and style on every tag, and then into the WebView, with images that carry a class stretched to
 * full width.
 */
package com.dalmeZo.oem.page.notice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.NoticeDetailData;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.manager.doordusdk.DDManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class CommunityBulletinDetailActivity extends BaseActivity {
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_notice_urgency_tag)
    View viewUrgencyTag;
    @BindView(R.id.tv_notice_put_time)
    TextView tvNoticePutTime;
    @BindView(R.id.tv_notice_publisher)
    TextView tvNoticePublisher;
    @BindView(R.id.web_view)
    WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dd_activity_community_bulletin_detail);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        String noticeId = i.getStringExtra("notice_id");
        String title = i.getStringExtra("notice_title");
        String time = i.getStringExtra("notice_add_time");
        String publisher = i.getStringExtra("notice_publisher");
        String urgency = i.getStringExtra("notice_urgency");
        String content = i.getStringExtra("notice_content");
        String content_remark = i.getStringExtra("notice_content_remark");

        // Rendering from the intent needs all six extras to be non-empty; if even one is missing,
        // the whole notice is fetched by noticeId.
        if(TextUtils.isEmpty(title)
                || TextUtils.isEmpty(time)
                || TextUtils.isEmpty(publisher)
                || TextUtils.isEmpty(urgency)
                ||TextUtils.isEmpty(content)
                ||TextUtils.isEmpty(content_remark)
                ){
            requestNoticeDetail(noticeId);
        }else{
            renderUI(title,time,publisher,urgency,content,content_remark);
        }


        mTitleBar.showBottomDivider(true);
    }





    /**
     * Configures the WebView on every call and then loads the cleaned HTML from a string; with a
     * null base URL, relative links and image paths have nothing to resolve against.
     */
    private void setWebView(String content) {
        WebSettings webSettings =  webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setDefaultTextEncodingName("UTF-8"); //设置默认为utf-8
        webview.getSettings().setBlockNetworkImage(false); // 允许加载网络图片

        // setMixedContentMode exists only from Lollipop onward, so older devices keep their
        // default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.
                    MIXED_CONTENT_ALWAYS_ALLOW);

        }
        webview.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);

    }

    /**
     * A null input becomes an empty string. clean drops tags and attributes outside the whitelist,
     * and the output is parsed again so img elements can be edited. For example, an img with class
     * "a" gets width="100%" and height="auto", while an img with no class keeps its own size.
     */
    private String getNewContent(String htmltext){

        Whitelist whitelist = Whitelist.relaxed().addAttributes(":all", "class", "style");
        Document doc= Jsoup.parse(Jsoup.clean(htmltext == null ? "" : htmltext, whitelist));
        Elements elements=doc.getElementsByTag("img");

        for (int i=0;i<elements.size();++i) {
            // Jsoup returns an empty class name when there is none, so only images that carry a
            // class are resized.
            if (elements.get(i).className()!=null&&elements.get(i).className().length()>0){
                elements.get(i).attr("width", "100%").attr("height", "auto");
            }
        }

        // Returns a full document, with html, head and body wrapped around the cleaned fragment.
        return doc.toString();

    }

    void requestNoticeDetail(String noticeId){
        DDManager.instance().getJalnelixApi().getNoticeDetail(noticeId, new JalnelixAPICallBack<NoticeDetailData>() {
            @Override
            public void onResponse(NoticeDetailData notice) {
                DLog.e("wft","notice "+notice.getContentRemark());
                renderUI(notice.getTitle(),notice.getAddTime(),notice.getPublisher(),notice.getIsUrgent(),notice.getContent(),notice.getContentRemark());
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
                // On failure only a long error snackbar appears, and the notice views stay
                // unfilled.
                TSnackbarUtils.showErrorLong(CommunityBulletinDetailActivity.this,customerThrowable.getMessage());
            }
        });
    }

    /**
     * Fills the header views and the WebView; content is accepted but not displayed, because the
     * body comes from content_remark.
     */
    public void renderUI(String title, String time, String publisher, String urgency, String content, String content_remark){
        DLog.e("wft","renderUI "+content_remark);
        tvNoticeTitle.setText(title);
        try {
            // The time is expected as yyyy-MM-dd HH:mm:ss and cut down to its date part; if
            // parsing fails, the raw string is shown unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            sdf.applyPattern("yyyy-MM-dd");
            time = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvNoticePutTime.setText(time);
        tvNoticePublisher.setText(publisher);
        // Only the exact string "1" shows the urgency tag; any other value, including null, hides
        // it.
        viewUrgencyTag.setVisibility("1".equals(urgency)?View.VISIBLE:View.GONE);
        setWebView(content_remark);

    }
}

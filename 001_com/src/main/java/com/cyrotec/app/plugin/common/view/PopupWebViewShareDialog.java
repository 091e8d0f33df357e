/*
 * Shows a dialog that renders a web page or HTML snippet described by a popup entity, with two
 * share buttons and a close button. The two-argument constructor stores the entity and registers
 * the dialog on the event bus, so that close_dialog events reach closeDialog. onCreate reads the
 * title, subtitle and a JSON content block from the entity, loads the page, and wires the buttons
 * from the entity's link list. If the entity or its payload content is missing, the dialog
 * dismisses itself. Tapping share shows the loading view, and closeDialog hides it before
 * dismissing.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.WebViewController;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONObject;

@NBSInstrumented
public class PopupWebViewShareDialog extends BaseDialog {

    private Context context;
    @Nullable
    private ICommonPopupFloatWindowCountDown countDownListener;
    @Nullable
    private CommonPopupEntity popupEntity;

    /**
     * URL to load; when it is empty, showText is loaded as HTML instead.
     */
    @Nullable
    private String showUrl;
    @Nullable
    private String showText;

    /**
     * Read from the content JSON in onCreate; a missing key leaves 0, or an empty string for
     * shareMiniUrl.
     */
    private int shareCircleType;
    private int shareFriendType;
    private long shareId;
    @Nullable
    private String shareMiniUrl;
    private View loadingView;

    /**
     * Leaves popupEntity null and skips event-bus registration, so onCreate dismisses the dialog
     * and close_dialog events never reach it.
     */
    public PopupWebViewShareDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
        this.context = context;
    }

    /**
     * loadingView is set only in onCreate, so an event that arrives before the dialog has been
     * created does nothing instead of dismissing it.
     */
    @Receive(tag = "close_dialog")
    public void closeDialog(String tag) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_dialog_popup_web_view_share);

        TextView title = findViewById(R.id.content_title);
        TextView subTitle = findViewById(R.id.contents_title);

        TextView noticeText = findViewById(R.id.tv_notice_text);

        ImageView closeBtn = (ImageView) findViewById(R.id.content_close);

        loadingView = findViewById(R.id.view_page_loading_base);
        // The cast requires a RelativeLayout parent; the rule centers the loading view in it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(layoutParams);

        WebView webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        String orgUserAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(WebViewController.builtUserAgent(orgUserAgent));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {

            // Both branches load the URL in this WebView and return true, so link navigation stays
            // inside the dialog.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!(view instanceof View)) {
                    view.loadUrl(url);
                } else {
                    NBSWebLoadInstrument.loadUrl((View) view, url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading view stays visible until progress reports 100, and reappears when a
                // later load starts.
                if (newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

        });


        // Without payload content the else branch dismisses during onCreate; empty titles keep the
        // layout's default text.
        if (popupEntity != null && popupEntity.pop_payload != null && popupEntity.pop_payload.content != null) {

            if (!TextUtils.isEmpty(popupEntity.pop_payload.sub_title)) {
                subTitle.setText(popupEntity.pop_payload.sub_title);
            }

            if (!TextUtils.isEmpty(popupEntity.pop_payload.title)) {
                title.setText(popupEntity.pop_payload.title);
            }
            try {
                // The content is re-serialized and parsed, then read with opt methods that give
                // empty strings or 0 for missing keys. A parse failure is logged, skips the rest
                // of this block and leaves those defaults, while the buttons below are still
                // wired.
                JSONObject json = new JSONObject(JsonHelper.toJson3(popupEntity.pop_payload.content));
                String shareNoticeText = json.optString("notice_text");
                showUrl = json.optString("show_url");
                showText = json.optString("show_text");

                shareCircleType = json.optInt("share_circle_type");
                shareFriendType = json.optInt("share_friend_type");

                shareId = json.optLong("share_id");
                shareMiniUrl = json.optString("share_mini_url");

                // A URL takes precedence: with show_url empty and show_text holding a snippet, the
                // snippet is loaded as UTF-8 HTML with no base URL. With both empty, nothing is
                // loaded.
                if (!TextUtils.isEmpty(showUrl)) {
                    NBSWebLoadInstrument.loadUrl((View) webView, showUrl);
                } else if (!TextUtils.isEmpty(showText)) {
                    NBSWebLoadInstrument.loadDataWithBaseURL((View) webView, null, showText, "text/html", "utf-8", null);
                }

                if (!TextUtils.isEmpty(shareNoticeText))
                    noticeText.setText(shareNoticeText);

            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/PopupWebViewShareDialog");
            }

            TextView shareCircle = (TextView) findViewById(R.id.btn_share_2_wechat_friends_circle);
            TextView shareFriend = (TextView) findViewById(R.id.btn_share_2_wechat_friend);

            // The first link enables and may relabel the circle button, and the second does the
            // same for the friend button. With one link only the circle button responds, and with
            // none neither does.
            ArrayList<CommonPopupEntity.PopPayloadLinkEntity> links = popupEntity.pop_payload.links;
            if (links != null && links.size() > 0) {
                if (!TextUtils.isEmpty(popupEntity.pop_payload.links.get(0).text)) {
                    shareCircle.setText(popupEntity.pop_payload.links.get(0).text);
                }
                shareCircle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @EventInfo("{'eventID':'popup_share_web_dialog','eventName':'\u70b9\u51fb\u5206\u4eab\u597d\u53cb','function':'share_circle:\u5206\u4eab\u5230\u670b\u53cb\u5708','position':'','source':'','relatedID':'','selectType':'','page':'\u516c\u5171\u5206\u4eab\u7ec4\u4ef6','owner':'bob'}")
                    public void onClick(View v) {
                        // 防双击
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                        // The loading view hides again only when the page progress reaches 100 or
                        // when closeDialog runs, which also dismisses.
                        loadingView.setVisibility(View.VISIBLE);
                        StatServiceUtil.trackEvent("popup_share_web_dialog", "function", "share_circle");
                        // Passes a fixed target value, the circle type from the JSON and shareId
                        // as text (a missing share_id sends "0"). The context must be an Activity
                        // for the cast.
                        new ShareManager.ShareBuilder()
                                .setActivity((Activity) context)
                                .setShare_target(4)
                                .setShare_type(shareCircleType)
                                .setArg(String.valueOf(shareId))
                                .build()
                                .getShareUrl();
                    }
                });
            }

            if (links != null && links.size() > 1) {
                if (!TextUtils.isEmpty(popupEntity.pop_payload.links.get(1).text)) {
                    shareFriend.setText(popupEntity.pop_payload.links.get(1).text);
                }
                shareFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @EventInfo("{'eventID':'popup_share_web_dialog','eventName':'\u70b9\u51fb\u5206\u4eab\u597d\u53cb','function':'share_friend:\u5206\u4eab\u7ed9\u597d\u53cb','position':'','source':'','relatedID':'','selectType':'','page':'\u516c\u5171\u5206\u4eab\u7ec4\u4ef6','owner':'bob'}")
                    public void onClick(View v) {
                        // 防双击
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                        loadingView.setVisibility(View.VISIBLE);
                        StatServiceUtil.trackEvent("popup_share_web_dialog", "function", "share_friend");
                        // Same flow as the circle button, with its own target and type, plus the
                        // mini URL and a fixed style of 1.
                        new ShareManager.ShareBuilder()
                                .setActivity((Activity) context)
                                .setShare_target(3)
                                .setShare_type(shareFriendType)
                                .setArg(String.valueOf(shareId))
                                .setShare_url(shareMiniUrl)
                                .setShare_style(1)
                                .build()
                                .getShareUrl();
                    }
                });
            }


            // Records a stat event and dismisses without touching the loading view.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @EventInfo("{'eventID':'popup_share_web_dialog','eventName':'\u70b9\u51fb\u5206\u4eab\u597d\u53cb','function':'close_dialog:\u5173\u95ed\u5206\u4eab\u5f39\u6846','position':'','source':'','relatedID':'','selectType':'','page':'\u516c\u5171\u5206\u4eab\u7ec4\u4ef6','owner':'bob'}")
                public void onClick(View v) {
                    // 防双击
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                    StatServiceUtil.trackEvent("popup_share_web_dialog", "function", "close_dialog");
                    dismiss();
                }
            });

            // Cancellation by the back key follows the payload's flag; it is applied only when
            // content is present.
            this.setCancelable(popupEntity.pop_payload.cancelable);
        } else {
            this.dismiss();
        }
    }


    /**
     * Registration lets the generated binder subscribe closeDialog to close_dialog events. A null
     * entity is accepted here, but onCreate then dismisses.
     */
    public PopupWebViewShareDialog(Context context, CommonPopupEntity popupEntity) {
        super(context, R.style.BaseDialogTheme);
        this.context = context;
        this.popupEntity = popupEntity;
        RxEvents.getInstance().binding(this);
    }

    public interface ICommonPopupFloatWindowCountDown {
        void onFinish();
    }
}

package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.fragment.mainpage.FlutterMainPageFragmentFactory;
import com.cyrotec.app.mass.ymt_main.util.HotTextSwitcherAnimation;
import com.cyrotec.app.plugin.common.api.SearchApi;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;

/**
 * Search header. It shows a rotating hot word, opens search or map search on tap, and shows an
 * unread count or reminder bubble. As the ViewFactory, it builds hotWordView's children through
 * makeView.
 */
@NBSInstrumented
public class MainPageSearch extends FrameLayout implements View.OnClickListener, HotTextSwitcherAnimation.NextCallBack, ViewSwitcher.ViewFactory {

    private RelativeLayout searchContainer;
    private LinearLayout mapButton;
    private BuyerUserIdeChangeView bubbleView;
    private MainPageSearchHotWordView hotWordView;
    @Nullable
    HotTextSwitcherAnimation textSwitcher;
    @Nullable
    SearchSuggestEntity currentSuggest;

    public static final String MAIN_PAGE_BUTTONS = "main_page_buttons";
    @Nullable
    List<SearchSuggestEntity> suggestList;
    private Context context;
    public WeakReference<Context> contextRef;

    /**
     * Any null or error response, missing result or empty reminder_text clears and hides the
     * bubble. A failed request does the same.
     */
    private void requestSwitchReminder() {

        API.fetchInPage(new MainPageApi.getSwitchReminder(), new APICallback<MainPageApi.SwitchReminderResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.SwitchReminderResponse response) {
                if (response == null || response.isStatusError() || response.result == null || TextUtils.isEmpty(response.result.reminder_text)) {
                    bubbleView.setBubbleText("");
                    bubbleView.setBubbleVisible(false);
                } else {
                    bubbleView.setBubbleText(response.result.reminder_text);
                    bubbleView.setBubbleVisible(true);
                }
            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                super.failedResponse(statusCode, responseString, headers);
                bubbleView.setBubbleText("");
                bubbleView.setBubbleVisible(false);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }


    public MainPageSearch(Context context, AttributeSet attrs){
        super(context, attrs);
        // This must be set before initView. The setFactory call there calls makeView right away,
        // and makeView reads contextRef.
        this.contextRef = new WeakReference<>(context);

        initView(context);
    }

    public MainPageSearch(Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.ymt_main_page_search_view, this);

        searchContainer = (RelativeLayout) findViewById(R.id.rl_ymt_main_page_search_container);
        mapButton = (LinearLayout) findViewById(R.id.ll_mp_map_search_button_icon);
        hotWordView = (MainPageSearchHotWordView) findViewById(R.id.txt_mp_hot_word);
        bubbleView = (BuyerUserIdeChangeView) findViewById(R.id.bubble_view);

        searchContainer.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        // ViewSwitcher.setFactory creates both child views immediately, so the setText below has a
        // view to write into.
        hotWordView.setFactory(this);
        hotWordView.setText("搜索你想要的农产品");
    }


    /**
     * 释放资源
     */
    public void distoryView() {
        // Stops and drops the switcher. The next successful setSearchText builds a new one.
        if (textSwitcher != null) {
            textSwitcher.stop();
            textSwitcher = null;
        }
    }

    @Override
    public View makeView() {

        // The view is inflated without a parent. ViewSwitcher adds it and supplies layout params.
        return LayoutInflater.from(contextRef.get()).inflate(R.layout.ymt_main_page_search_hot_word_text, null);
    }

    @Override
    public void nextCallback(SearchSuggestEntity entity) {
        Log.v("TextSwitcherAnimation", "entity--" + (entity != null));
        // Keeps the word currently on screen, so a tap on the bar searches with it. A null entity
        // keeps the previous suggestion.
        if (entity != null) {
            this.currentSuggest = entity;
            Log.v("currentSuggest", entity.word);

            StatServiceUtil.trackEventWithValidation("main_page", "function", "show_top_search" + (currentSuggest.tag_icon != null ? "_with_icon" : "_no_icon"));
            Log.v("TextSwitcherAnimation", "word--" + entity.word);


        }
    }


    @Override
    public void onClick(View v) {
        // Returning before the enter call keeps enter and exit paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSearch");

        int id = v.getId();
        if (id == R.id.rl_ymt_main_page_search_container) {
            StatServiceUtil.trackEventWithValidation(MAIN_PAGE_BUTTONS, "function", "搜索");
            if (currentSuggest != null) {
                // ab_tag is added with an underscore only when non-empty. For example, "b" gives
                // "click_search_b".
                StatServiceUtil.trackEventWithValidation("main_page", "function", "click_search" + (!TextUtils.isEmpty(currentSuggest.ab_tag) ? "_" + currentSuggest.ab_tag : ""));
                StatServiceUtil.trackEventWithValidation("main_page", "function", "click_top_search" + (currentSuggest.tag_icon != null ? "_with_icon" : "_no_icon"));
                // word, target_url and the icon url are URL-encoded. Null values become
                // empty parameters, and icon parameters appear only with a tag_icon. For example,
                // word "apple" with nothing else gives
                // "common_search?search_type=search_type_go_supply&place_holder=apple&place_holder_url=&ab_tag=".
                PluginWorkHelper.jump("common_search?search_type=search_type_go_supply&place_holder=" + (currentSuggest.word != null ? URLEncoder.encode(currentSuggest.word) : "")
                        + "&place_holder_url=" + (currentSuggest.target_url != null ? URLEncoder.encode(currentSuggest.target_url) : "")
                        + "&ab_tag=" + (!TextUtils.isEmpty(currentSuggest.ab_tag) ? currentSuggest.ab_tag : "")
                        + (currentSuggest.tag_icon != null ?
                        ("&tag_icon_url=" + URLEncoder.encode(currentSuggest.tag_icon.url)
                                + "&tag_icon_width=" + currentSuggest.tag_icon.width + "&tag_icon_height=" + currentSuggest.tag_icon.height) : ""));

            } else {
                PluginWorkHelper.goSearchForSupply();
            }
        } else if (id == R.id.ll_mp_map_search_button_icon) {
            StatServiceUtil.trackEventWithValidation(MAIN_PAGE_BUTTONS, "function", "地图找货按钮点击");
            PluginWorkHelper.jump("ymtpage://com.ymt360.app.mass/flutter?url=supply_search_map&stag=%7B%22st_channel%22%3A%22%E9%A6%96%E9%A1%B5%E9%A2%91%E9%81%93-%E6%90%9C%E7%B4%A2-%E5%9C%B0%E5%9B%BE%E6%89%BE%E8%B4%A7%22%7D");
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Rotation is not resumed here when the view becomes visible again. setSearchText restarts
        // an existing switcher.
        if (visibility != View.VISIBLE && textSwitcher != null) {
            textSwitcher.stop();
        }
    }


    /**
     * With a bound phone number, shows the merchant unread count. The reminder bubble is fetched
     * only when that count is 0, so the count and the reminder never show together. Without a
     * bound number, stored merchant unread is cleared and everything is hidden.
     */
    public void refreshRed() {
        int unread = UnreadMessageManager.getInstance().getMerchantAllUnread();
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            // 更新UI
            bubbleView.setRedDotNumber(unread);
            if (unread == 0) {
                requestSwitchReminder();
            } else {
                bubbleView.setBubbleText("");
                bubbleView.setBubbleVisible(false);
            }
        } else {
            UnreadMessageManager.getInstance().clearMerchantUnread();
            bubbleView.setRedDotNumber(0);
            bubbleView.setBubbleText("");
            bubbleView.setBubbleVisible(false);
        }
    }

    public void setSearchText() {
        // On the Flutter main page, no hot words are fetched or rotated.
        if (FlutterMainPageFragmentFactory.isFlutterMainPage()) {
            return;
        }
        API.fetchInPage(new SearchApi.HotBoxSearchRequest(), new APICallback<SearchApi.HotSearchResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, SearchApi.HotSearchResponse response) {
                if (!response.isStatusError() && !ListUtil.isEmpty(response.getResult())) {
                    suggestList = response.getResult();
                    if (suggestList != null && suggestList.size() > 0) {
                        SearchSuggestEntity first = suggestList.get(0);

                        if (first != null) {
                            // The first result is used only if no suggestion exists yet, so a tap
                            // before the first rotation still has a word. A suggestion that is
                            // already showing is kept.
                            if (currentSuggest == null) {
                                currentSuggest = first;
                            }
                            if (hotWordView != null) {
                                // The first success creates the switcher. Later successes swap in
                                // the new list and restart it.
                                if (textSwitcher == null) {
                                    textSwitcher = new HotTextSwitcherAnimation(hotWordView, suggestList);
                                    textSwitcher.setNextCallBack(MainPageSearch.this);
                                    textSwitcher.create();
                                } else {

                                    textSwitcher.setTexts(suggestList);
                                    textSwitcher.setNextCallBack(MainPageSearch.this);
                                    textSwitcher.start();
                                }
                            }
                        }
                    }
                } else {
                    // With an error status or an empty list, the default hint is shown. The
                    // current suggestion and the switcher stay as they were.
                    if (hotWordView != null) {
                        hotWordView.setText("搜索你想要的农产品");
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                super.failedResponse(statusCode, responseString, headers);
                if (hotWordView != null) {
                    hotWordView.setText("搜索你想要的农产品");
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());

    }

    /**
     * Background priority is bgImage, then bgColor, then the default drawable. A null entity
     * leaves the background unchanged.
     */
    public void setTotalBackground(@Nullable MainPageStructEntity mainPageStructEntity) {
        if (mainPageStructEntity == null) {
            return;
        }
        try {
            if (mainPageStructEntity != null && mainPageStructEntity.displayDesc != null) {
                DisplayDescEntity displayDescEntity = mainPageStructEntity.displayDesc;
                if (displayDescEntity.bgImage != null && !TextUtils.isEmpty(displayDescEntity.bgImage)) {
                    Context context = contextRef.get();
                    if(context!=null) {
                        // Returns right after requesting the image, so the color and default are
                        // skipped even when the context is gone.
                        ImageLoadManager.loadDrawable(context, displayDescEntity.bgImage, MainPageSearch.this::setBackground);
                    }
                    return;
                }
            }
            if (mainPageStructEntity != null && mainPageStructEntity.displayDesc != null) {
                DisplayDescEntity displayDescEntity = mainPageStructEntity.displayDesc;
                if (displayDescEntity.bgColor != null && !TextUtils.isEmpty(displayDescEntity.bgColor)) {
                    // Color.parseColor throws IllegalArgumentException for an unparseable string.
                    // The catch below logs it, and the previous background stays.
                    this.setBackgroundColor(Color.parseColor(mainPageStructEntity.displayDesc.bgColor));
                    return;
                }
            }
            this.setBackgroundResource(R.drawable.bg_main_page_background);

        }catch (Exception e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSearch");
        }
    }
}

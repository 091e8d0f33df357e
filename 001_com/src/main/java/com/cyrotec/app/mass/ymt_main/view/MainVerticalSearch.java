/*
 * Renders a tappable search bar whose placeholder rotates through hot search words fetched for one
 * trade type, and turns a tap into a navigation jump. A caller may set a fixed jump URL and then
 * calls setSearchText, which stores the trade type and requests suggestions. The response fills
 * the switcher animation, whose per-word callback keeps currentSuggest in step with the word on
 * screen. The click handler reads jumpUrl, tradeType and currentSuggest to build the jump, while
 * setTotalBackground styles the bar separately from page data.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.api.SearchApi;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.TextSwitcherAnimation;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.torbedor.we.x2c.X2C;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * 垂直业务搜索框，提供关键字跳转
 */
@NBSInstrumented
public class MainVerticalSearch extends FrameLayout implements View.OnClickListener, TextSwitcherAnimation.NextCallBack, ViewSwitcher.ViewFactory {
    public static final String MAIN_PAGE_BUTTONS_KEY = "main_page_buttons";
    /**
     * Shows the rotating placeholder; its child TextViews come from makeView, so the factory has
     * to be registered before any setText call.
     */
    TextSwitcher textSwitcher;
    @Nullable
    List<SearchSuggestEntity> suggestions;
    @Nullable
    SearchSuggestEntity currentSuggest;
    @Nullable
    TextSwitcherAnimation switcherAnimation;
    private RelativeLayout searchLayout;

    /**
     * Set by setSearchText and used in both the analytics event name and the search route; if
     * setSearchText was never called, string concatenation writes "null" there.
     */
    private String tradeType;
    /**
     * When non-empty, a tap jumps here and the suggestions are ignored.
     */
    private String jumpUrl;
    /**
     * Held weakly so the view does not keep its context alive; setTotalBackground gives up when
     * the reference has been cleared.
     */
    public WeakReference<Context> contextRef;

    public MainVerticalSearch(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        initView(context);
    }

    public MainVerticalSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        initView(context);
    }

    /**
     * Stops and drops the animation, so the next successful fetch builds a fresh one instead of
     * restarting the old one.
     */
    private void stopAnimation() {
        if (switcherAnimation != null) {
            switcherAnimation.stop();
            switcherAnimation = null;
        }
    }

    private void initView(Context context) {
        // Inflates the layout directly into this FrameLayout, so the two views looked up next are
        // its children.
        X2C.e(LayoutInflater.from(context), R.layout.layout_vertical_top_search, this);
        searchLayout = findViewById(R.id.rl_search);
        textSwitcher = findViewById(R.id.ts_hot_search);

        searchLayout.setOnClickListener(this);
        // Registering the factory creates the switcher's TextViews, which the later setText calls
        // in the fetch callbacks depend on.
        textSwitcher.setFactory(this);
    }

    @Override
    public View makeView() {
        // Each word is a single ellipsized grey line, so a long suggestion cannot wrap inside the
        // bar.
        TextView text = new TextView(getContext());
        text.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        text.setTextColor(getResources().getColor(R.color.color_999999));
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
    }


    @Override
    public void nextCallback(SearchSuggestEntity searchSuggestEntity) {
        // Null entries are ignored, which keeps the last shown word as the tap target.
        if (searchSuggestEntity != null) {
            currentSuggest = searchSuggestEntity;
        }
    }


    @Override
    public void onClick(View v) {
        // Repeated taps within the debounce window are dropped before any tracking or navigation
        // happens.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainVerticalSearch");
        int i = v.getId();
        if (i == R.id.rl_search) {
            //搜索
            StatServiceUtil.trackEventWithValidation("vs_page_" + tradeType, "function", "搜索");
            // Order of choice: the fixed jumpUrl, then the visible suggestion, then a plain search
            // page. For example, tradeType "fruit" and word "apple" with no target_url yields
            // "...&trade_type=fruit&place_holder=apple&place_holder_url=".
            if (jumpUrl != null && !TextUtils.isEmpty(jumpUrl)) {
                PluginWorkHelper.jump(jumpUrl);
            } else {
                if (currentSuggest != null) {
                    // The word and its target URL become query values, so both are URL-encoded; a
                    // null field turns into an empty value.
                    PluginWorkHelper.jump("common_search?search_type=search_type_go_supply" +
                            "&trade_type=" + tradeType + "&place_holder=" + (currentSuggest.word == null ? "" : URLEncoder.encode(currentSuggest.word)) + "&place_holder_url=" + (currentSuggest.target_url != null ? URLEncoder.encode(currentSuggest.target_url) : ""));
                } else {
                    // With no suggestion yet, this opens the plain search page and waits for a
                    // result under request code 111.
                    PluginWorkHelper.jumpForResult("common_search?search_type=search_type_go_supply" +
                            "&trade_type=" + tradeType, 111);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding only stops the animation and keeps the object, so the next fetch calls start on
        // it rather than create.
        if (visibility != View.VISIBLE && switcherAnimation != null) {
            switcherAnimation.stop();
        }

    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setSearchText(String tradeType) {
        // Stored before the request, so a tap made while loading already uses the new trade type.
        this.tradeType = tradeType;
        //获取热门搜索词
        API.fetchInPage(new SearchApi.HotBoxSearchRequest(tradeType),
                new APICallback<SearchApi.HotSearchResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, SearchApi.HotSearchResponse response) {
                        // An error status or an empty list shows the fixed prompt text and leaves
                        // the earlier suggestions and animation as they were.
                        if (response.isStatusError() || ListUtil.isEmpty(response.getResult())) {
                            if (textSwitcher != null) {
                                textSwitcher.setText("搜索你想要的农产品");
                            }
                            return;
                        }
                        suggestions = response.getResult();
                        //取完搜索结果内容，再次播放轮播等
                        if (suggestions != null && suggestions.size() > 0) {
                            // Shuffling gives a different starting word on each fetch; this same
                            // list instance is then passed to the animation.
                            Collections.shuffle(suggestions);
                            SearchSuggestEntity entity = suggestions.get(0);
                            if (entity != null) {
                                // An existing suggestion is kept, so a refresh does not change the
                                // word a tap uses until the animation advances.
                                if (currentSuggest == null) {
                                    currentSuggest = entity;
                                }

                                if (textSwitcher != null) {
                                    if (switcherAnimation == null) {
                                        switcherAnimation = new TextSwitcherAnimation(textSwitcher, suggestions);
                                        switcherAnimation.create();
                                    } else {
                                        switcherAnimation.setTexts(suggestions);
                                        switcherAnimation.start();
                                    }
                                    // Registered on every response, so both new and reused
                                    // animations report each shown word back to nextCallback.
                                    switcherAnimation.setNextCallBack(MainVerticalSearch.this);
                                }

                            }
                        }

                    }

                    @Override
                    public void failedResponse(int statusCode, String content, Header[] headers) {
                        // A network failure shows the same fixed prompt as an empty result.
                        super.failedResponse(statusCode, content, headers);
                        if (textSwitcher != null) {
                            textSwitcher.setText("搜索你想要的农产品");
                        }
                    }
                }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 设置顶部背景
     */
    public void setTotalBackground(MainPageStructEntity total) {
        if (total == null) {
            return;
        }
        try {
            // A background image wins over a colour, and white is used when neither is given.
            if (total.displayDesc != null && total.displayDesc.bgImage != null && !TextUtils.isEmpty(total.displayDesc.bgImage)) {
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                // The drawable is applied asynchronously once loading finishes.
                ImageLoadManager.loadDrawable(context, total.displayDesc.bgImage, this::setBackground);
            } else if (total.displayDesc != null && total.displayDesc.bgColor != null && !TextUtils.isEmpty(total.displayDesc.bgColor)) {
                // Color.parseColor throws on a malformed value; the catch below logs it and leaves
                // the background unchanged.
                setBackgroundColor(Color.parseColor(total.displayDesc.bgColor));

            } else {
                setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainVerticalSearch");
        }
    }
}

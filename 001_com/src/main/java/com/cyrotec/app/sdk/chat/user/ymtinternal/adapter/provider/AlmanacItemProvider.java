/*
 * Renders an almanac card message. The message meta JSON is parsed into AlmanacitemMeta, whose
 * date, blessing, auspicious and inauspicious titles, images and button text fill the card; absent
 * values are cleared or their views hidden. A tap anywhere on the root opens the meta's targetUrl
 * and records a click statistic. Before the jump, appendQueryToHttpUrl adds the message id to the
 * web address nested in that URL's httpUrl parameter.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.OutlinedTextView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AlmanacitemMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 黄历卡片
 */
public class AlmanacItemProvider extends BaseItemProvider {

    /**
     * 在 ymtDaKaUrl 中的 &httpUrl=... 参数值内部追加 query
     */
    public static String appendQueryToHttpUrl(String ymtDaKaUrl, String query) {
        try {
            // 1) 先 decode 一次
            String decoded = URLDecoder.decode(ymtDaKaUrl, "UTF-8");

            // 2) 找到 &httpUrl= 的值起点
            String key = "&httpUrl=";
            int keyIndex = decoded.indexOf(key);
            if (keyIndex == -1) {
                // Without the key, the input is returned exactly as given and is not decoded.
                return ymtDaKaUrl;
            }
            int valueStart = keyIndex + key.length();

            // 3) httpUrl 的值到下一个 '?' 为止，没有 '?' 则到末尾
            int valueEnd = decoded.indexOf("?", valueStart);
            // The value ends at the first ? after it, or at the end of the string. Everything from
            // that ? onward is kept unchanged as the suffix.
            if (valueEnd == -1) {
                valueEnd = decoded.length();
            }

            // 4) 取出 httpUrl 的编码值，再 decode 一次拿到真实 URL
            String encodedHttpUrl = decoded.substring(valueStart, valueEnd);
            String decodedHttpUrl = URLDecoder.decode(encodedHttpUrl, "UTF-8");

            // 5) 真实 URL 拼 query（URL 里可能本来就有 ?）
            String newDecodedHttpUrl;
            if (decodedHttpUrl.contains("?")) {
                newDecodedHttpUrl = decodedHttpUrl + "&" + query;
            } else {
                newDecodedHttpUrl = decodedHttpUrl + "?" + query;
            }

            // 6) 再 encode，替换 decoded 里 httpUrl 这一段的值
            String reEncoded = URLEncoder.encode(newDecodedHttpUrl, "UTF-8");
            return decoded.substring(0, valueStart)
                    + reEncoded
                    + decoded.substring(valueEnd);

        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/AlmanacItemProvider");
            e.printStackTrace();
            // Only reached if UTF-8 is unsupported. It appends %3F, an encoded ?, and then the raw
            // query to the untouched input.
            return ymtDaKaUrl + "%3F" + query; // 兜底
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        try {
            // A null parse result leaves every view untouched and attaches no click listener.
            AlmanacitemMeta model = JsonHelper.fromJson2(data.getMeta(), AlmanacitemMeta.class);
            if (model == null) {
                return;
            }
            // 1. 绘制背景图 (使用 ImageLoadManager)
            if (model.backgroundPic != null) {
                // setBackground is passed as the callback, so the drawable is applied to ll_card
                // when loading finishes. With no backgroundPic, the background is not changed.
                ImageLoadManager.loadDrawable(BaseYMTApp.getAppContext(), model.backgroundPic,
                        helper.getView(R.id.ll_card)::setBackground);
            }
            // 2. 绘制年月日
            helper.setText(R.id.tv_year, model.year != null ? model.year : "");
            // Null fields become empty strings here and below, so a reused row does not keep
            // another message's text.
            helper.setText(R.id.tv_month, model.month != null ? model.month : "");
            // 3. 绘制 Title Pic (使用 ImageLoadManager)
            if (model.titlePic != null) {
                // Each optional image view is shown only when its URL is non-null; an empty but
                // non-null URL still shows the view.
                helper.setVisible(R.id.image_special, true);
                ImageLoadManager.loadImage(BaseYMTApp.getAppContext(), model.titlePic, (ImageView) helper.getView(R.id.image_special));
            } else {
                helper.setVisible(R.id.image_special, false);
            }
            // 4. 绘制 Festival Pic
            if (model.festivalPic != null) {
                helper.setVisible(R.id.image_ornament, true);
                ImageLoadManager.loadImage(BaseYMTApp.getAppContext(), model.festivalPic, (ImageView) helper.getView(R.id.image_ornament));
            } else {
                helper.setVisible(R.id.image_ornament, false);
            }

            ((OutlinedTextView) helper.getView(R.id.ov_day)).setText(model.day != null ? model.day : "");
            // 5. 绘制吉祥语
            helper.setText(R.id.tv_root_password, model.blessing != null ? model.blessing : "");
            // 6. 绘制宜/忌 标题和副标题
            helper.setText(R.id.tv_big_title_yi, model.auspiciouTitles != null ? joinTitles(model.auspiciouTitles) : "");
            helper.setText(R.id.tv_big_title_ji, model.inauspiciouTitles != null ? joinTitles(model.inauspiciouTitles) : "");
            helper.setText(R.id.tv_small_title_yi, model.auspiciouSubTitle != null ? model.auspiciouSubTitle : "");
            helper.setText(R.id.tv_small_title_ji, model.inauspiciouSubTitle != null ? model.inauspiciouSubTitle : "");
            // 7. 处理按钮文字 (当文字为空时不显示按钮)
            if (model.buttonName != null && !TextUtils.isEmpty(model.buttonName)) {
                helper.setVisible(R.id.tv_button, true);
                helper.setText(R.id.tv_button, model.buttonName != null ? model.buttonName : "");
            } else {
                helper.setVisible(R.id.tv_button, false);
            }
            // 8. 绑定点击事件到根布局 ll_root，以确保整个卡片都可点击
            helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped before any navigation or tracking.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/AlmanacItemProvider$1");
                    if (!TextUtils.isEmpty(model.targetUrl)) {
                        // For msgId 5 the query added inside httpUrl is messageId=5. An empty
                        // targetUrl makes the tap do nothing beyond the enter and exit calls.
                        String finalUrl = appendQueryToHttpUrl(model.targetUrl, "messageId=" + data.getMsgId());

                        PluginWorkHelper.jump(finalUrl);
                        StatServiceUtil.trackEventWithValidation("chat_list", "function", "黄历卡片点击");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            // Any exception stops binding at the failing step. Views set before it keep their new
            // values, later ones keep their old values, and the click listener may not be
            // attached.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/AlmanacItemProvider");
            e.printStackTrace();
        }
    }

    /**
     * 用顿号 (、) 把列表连接成一段文字
     */
    public String joinTitles(ArrayList<String> titles) {
        // Example: [a, b, c] gives a、b、c. The list must not be null; both callers here check that
        // before calling.
        if (titles.isEmpty()) return "";
        return String.join("、", titles);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_almanac;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1065, 2065};
    }
}

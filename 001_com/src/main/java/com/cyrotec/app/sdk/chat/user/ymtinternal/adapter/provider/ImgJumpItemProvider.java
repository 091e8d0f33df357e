/*
 * Binds a chat row that shows one image which opens a link when tapped. convert parses the message
 * meta into an ImgEntity and resizes the image view from the entity's width and height when both
 * are positive. It then loads the URL and attaches a listener that logs an event and jumps to
 * target_url.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.ImgEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class ImgJumpItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        try {
            final ImgEntity entity = JsonHelper.fromJson2(item.getMeta(), ImgEntity.class);
            if (entity == null) {
                return;
            }
            ImageView sdraweeView = helper.getView(R.id.sdraweeview_img);
            // The view is resized only when both sizes are positive; otherwise its current layout
            // params stay. Each size is cut to two thirds with integer division before it names a
            // dimen, so a width of 300 gives "px_200" and a width of 100 gives 33 * 2, "px_66".
            if (entity.width > 0 && entity.height > 0) {
                ViewGroup.LayoutParams params = sdraweeView.getLayoutParams();
                // The px_ name is resolved to a dimension resource id by getDimenValue and then
                // turned into pixels by SizeUtil.px.
                params.width = SizeUtil.px(getDimenValue("px_" + entity.width / 3 * 2));
                params.height = SizeUtil.px(getDimenValue("px_" + entity.height / 3 * 2));
                sdraweeView.setLayoutParams(params);

            }
            ImageLoadManager.loadImage(context, entity.url, sdraweeView);
            sdraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/ImgJumpItemProvider$1");
                    // The event label is the entity's title, or a fixed default when the title is
                    // empty. The jump runs only for a non-empty target_url.
                    StatServiceUtil.trackEventWithValidation("聊生意图片卡片", "function", !TextUtils.isEmpty(entity.title) ? entity.title : "点击卡片");
                    if (!TextUtils.isEmpty(entity.target_url)) {
                        PluginWorkHelper.jump(entity.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            // A parse or binding failure is logged and printed, so one bad message does not break
            // the list.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/ImgJumpItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.id.chat_item_msg_jump_img;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{
                1072,
                2072
        };
    }

    /**
     * Same reflective lookup as FocusSellerDynamicProvider.getDimenValue. It returns the R.dimen
     * field named by input, or logs the error and returns 1 when that field cannot be read.
     */
    public int getDimenValue(String input) {
        try {
            return R.dimen.class.getField(input).getInt(input);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/ImgJumpItemProvider");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/ImgJumpItemProvider");

        }
        return 1;
    }

}

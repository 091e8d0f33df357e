/*
 * Draws a chat card of operation buttons from the JSON meta of a message sent by the other party.
 * convert hides the card for the user's own messages, for meta that does not parse, and for meta
 * with no buttons. Otherwise it chooses a layout by the card's type: two mutually exclusive
 * buttons, or a single button that either opens a URL or posts a bus event. Clicking one of the
 * pair marks it selected in the parsed entity and calls changeMessageMeta. That method sends the
 * whole entity to the server and, on success, stores it back into the in-memory message, posts a
 * refresh event and writes it to the local database on an IO thread. The selection state therefore
 * lives in the meta JSON, and each later bind redraws from it.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.apiEntity.OperateButtonCardEntity;
import com.cyrotec.app.plugin.common.apiEntity.OperateButtonEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 专门为了 2 个带互斥的按钮 或者 开单宝引导点击按钮 卡片
 */
public class OperateButtonProvider extends BaseItemProvider {

    /**
     * Meta is parsed again on every bind, so each set of listeners closes over a fresh entity for
     * this message and its own left/right button objects.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        //是不是自己的信息
        if (data.isIs_mine()) {
            // Only the card background is hidden for the user's own messages; the other views keep
            // whatever state an earlier bind left them in.
            helper.setVisible(R.id.ll_operate_button_bg, false);
        } else {

            // A null result, checked below, is treated the same as an empty buttonList: the whole
            // card is hidden.
            OperateButtonCardEntity operateButtonCardEntity = JsonHelper.fromJson2(data.getMeta(), OperateButtonCardEntity.class);

            if (operateButtonCardEntity != null && !ListUtil.isEmpty(operateButtonCardEntity.buttonList)) {

                // These are set visible again because a reused holder may still be hidden from an
                // earlier message.
                helper.setVisible(2131301141, true);
                helper.setVisible(R.id.ll_operate_button_bg, true);
                helper.setVisible(2131298088, true);
                helper.setVisible(R.id.rl_common_button, true);

                // The title may contain markup and is rendered through Html.fromHtml; an empty
                // title hides the view instead of showing blank text.
                if (!TextUtils.isEmpty(operateButtonCardEntity.title)) {
                    helper.setVisible(R.id.tv_cancel_or_not, true);
                    helper.setText(R.id.tv_cancel_or_not, Html.fromHtml(operateButtonCardEntity.title));
                } else {

                    helper.setVisible(R.id.tv_cancel_or_not, false);
                }

                //根据返回的类型 来设置按钮的数量 （按钮有互斥性）
                if (!TextUtils.isEmpty(operateButtonCardEntity.type) && operateButtonCardEntity.type.equals("two_operation_buttons") && operateButtonCardEntity.buttonList.size() == 2) {

                    // The pair layout does not use the single common button, which was made
                    // visible just above, so it is hidden again here.
                    helper.setVisible(R.id.rl_common_button, false);

                    TextView tv_cancel = helper.getView(R.id.tv_cancel);
                    TextView tv_ensure = helper.getView(R.id.tv_ensure);

                    OperateButtonEntity left_button = operateButtonCardEntity.buttonList.get(0);
                    OperateButtonEntity right_button = operateButtonCardEntity.buttonList.get(1);

                    // Visibility worked case by case: with neither button selected, both show.
                    // With only the left selected, left shows and right is gone. With only the
                    // right selected, left is gone and right shows. So once a choice is made, only
                    // the chosen button stays on screen.
                    tv_cancel.setVisibility((left_button.isSelect || !right_button.isSelect) ? View.VISIBLE : View.GONE);
                    tv_ensure.setVisibility((!left_button.isSelect || right_button.isSelect) ? View.VISIBLE : View.GONE);

                    // The label switches from buttonName to selectButtonName once selected, and
                    // the text colour resource switches at the same time.
                    tv_cancel.setText(!left_button.isSelect ? left_button.buttonName : left_button.selectButtonName);
                    tv_cancel.setTextColor(!left_button.isSelect ? context.getResources().getColor(R.color.color_FE6464) : context.getResources().getColor(R.color.color_9a9a9a));
                    tv_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The double-click check runs before onClickEventEnter, so returning
                            // here needs no matching exit call. Every later return does call
                            // onClickEventExit to keep the enter/exit pair balanced.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OperateButtonProvider$1");
                            // This enforces the mutual exclusion: once either button is selected,
                            // both listeners ignore clicks. The rule holds across rebinds because
                            // isSelect is stored in the meta that convert parses.
                            if (left_button.isSelect || right_button.isSelect) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            // The flag is set before changeMessageMeta so the serialized entity
                            // carries the choice. The view itself is not redrawn here; it changes
                            // only when the message is bound again. If the request fails, data's
                            // meta is unchanged, so the next bind parses the button as unselected
                            // again.
                            left_button.isSelect = true;
                            if (!TextUtils.isEmpty(operateButtonCardEntity.clickEventId)) {
                                // The tracked value is buttonName, the unselected label, even
                                // though the button has just been selected.
                                StatServiceUtil.trackEventWithValidation(operateButtonCardEntity.clickEventId, "function", left_button.buttonName);
                            }

                            if (!TextUtils.isEmpty(left_button.targetUrl)) {
                                PluginWorkHelper.jump(left_button.targetUrl);
                            }

                            // The message object and its id are both passed because the callback
                            // updates the in-memory message and the database row separately.
                            changeMessageMeta(data, operateButtonCardEntity, data.getMsgId());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    // The right button shows its selected state through a background drawable
                    // rather than a text colour, unlike the left button.
                    tv_ensure.setText(!right_button.isSelect ? right_button.buttonName : right_button.selectButtonName);
                    tv_ensure.setBackgroundResource(!right_button.isSelect ? R.drawable.shape_27a96e_5dp_bg : R.drawable.shape_666666_5dp_bg);
                    tv_ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // hashCode() here is the anonymous listener's own, not the provider's,
                            // so each listener passes its own key to the double-click check.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OperateButtonProvider$2");

                            if (left_button.isSelect || right_button.isSelect) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            right_button.isSelect = true;
                            if (!TextUtils.isEmpty(operateButtonCardEntity.clickEventId)) {
                                StatServiceUtil.trackEventWithValidation(operateButtonCardEntity.clickEventId, "function", right_button.buttonName);
                            }

                            if (!TextUtils.isEmpty(right_button.targetUrl)) {
                                PluginWorkHelper.jump(right_button.targetUrl);
                            }

                            changeMessageMeta(data, operateButtonCardEntity, data.getMsgId());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if (!TextUtils.isEmpty(operateButtonCardEntity.type) && operateButtonCardEntity.type.equals("kaidanbao_button") && operateButtonCardEntity.buttonList.size() == 1) {
                    // For the single-button type, the view that was set visible earlier is hidden
                    // again.
                    helper.setVisible(2131298088, false);

                    OperateButtonEntity first_button = operateButtonCardEntity.buttonList.get(0);
                    // rl_common_button is read as a TextView, so the layout must hold a TextView
                    // under that id or this assignment throws ClassCastException.
                    TextView tv_first_button = helper.getView(R.id.rl_common_button);
                    tv_first_button.setText(first_button.buttonName);
                    tv_first_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OperateButtonProvider$3");

                            //走跳转的
                            if (!TextUtils.isEmpty(first_button.targetUrl)) {
                                // A non-empty targetUrl takes priority. The supplyId branch runs
                                // only when the URL is empty, and if both are empty the click does
                                // nothing apart from instrumentation. This button changes no
                                // selection and sends no meta update, so every click repeats the
                                // action.
                                PluginWorkHelper.jump(first_button.targetUrl);

                                // When clickEventId is empty, a fixed default event name is used
                                // instead. The event value marks the URL path.
                                StatServiceUtil.trackEventWithValidation(!TextUtils.isEmpty(operateButtonCardEntity.clickEventId) ? operateButtonCardEntity.clickEventId : "交易权限", "function", "有权限_按钮点击");
                            } else if (!TextUtils.isEmpty(operateButtonCardEntity.supplyId)) {
                                // new Long(String) parses supplyId, so a non-numeric value throws
                                // NumberFormatException inside the click handler.
                                RxEvents.getInstance().post("show_kaidanbao_pop", new Long(operateButtonCardEntity.supplyId));

                                StatServiceUtil.trackEventWithValidation(!TextUtils.isEmpty(operateButtonCardEntity.clickEventId) ? operateButtonCardEntity.clickEventId : "交易权限", "function", "无权限_按钮点击");
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    // Any other combination hides the card, including an unknown type or a
                    // matching type with the wrong button count. Example: "two_operation_buttons"
                    // with three buttons reaches this branch.
                    helper.setVisible(R.id.ll_operate_button_bg, false);
                    helper.setVisible(2131301141, false);
                }
            } else {

                helper.setVisible(R.id.ll_operate_button_bg, false);
            }
        }
    }

    //改变消息的状态
    private void changeMessageMeta(YmtMessage data, OperateButtonCardEntity operateButtonCardEntity, long msgId) {

        // The whole entity, including both isSelect flags, is serialized as the new meta.
        // fetchInPage also receives the current page object from the app.
        API.fetchInPage(new ChattingApi.ChangeMessageMetaRequest(JsonHelper.toJson3(operateButtonCardEntity), msgId), new APICallback<ChattingApi.ChangeMessageMetaResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, ChattingApi.ChangeMessageMetaResponse response) {
                // Only a non-error response changes anything. On failure the in-memory message,
                // the adapter and the database all keep the old meta.
                if (!response.isStatusError()) {
                    //更新内存中
                    data.setMeta(JsonHelper.toJson3(operateButtonCardEntity));
                    //更新adapter 中的消息
                    RxEvents.getInstance().post("notify_data_update", data);

                    // The database write runs on the IO scheduler, off the callback's thread. Its
                    // exceptions are caught and logged inside the callable, so the subscriber,
                    // which has no error handler, never receives one.
                    Observable.fromCallable(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {

                            //更新数据库中
                            try {
                                YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(JsonHelper.toJson3(operateButtonCardEntity), msgId);
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OperateButtonProvider$4");
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }).subscribeOn(Schedulers.io()).subscribe();
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * The layout is returned as a raw resource integer.
     */
    @Override
    public int getLayoutId() {
        return 2131301590;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1068, 2068};
    }

    /**
     * Looks up a field of R.dimen by name through reflection and reads its int value. If the name
     * is not found or the field cannot be read, it logs the exception and returns the default of
     * 1.
     */
    public int getDimenByName(String id) {
        int i = 1;
        try {
            Class<R.dimen> dimensClazz = R.dimen.class;
            Field field = dimensClazz.getField(id);
            i = field.getInt(id);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/OperateButtonProvider");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/OperateButtonProvider");
        }
        return i;
    }
}

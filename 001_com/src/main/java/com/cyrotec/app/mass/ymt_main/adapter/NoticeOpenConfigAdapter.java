/*
 * Lists notification-related settings below a summary header. Position 0 is the header, which
 * gives the number of entries not yet opened. Each later position i shows entry i-1 with its
 * number, title, description, optional guide image and an action button. The button's behaviour is
 * chosen from the entry's type string. It can open btnTargetUrl, open system screens, or switch
 * always-on notification and double ringtone. Only the open_always_on branch changes the data
 * here: it marks the entry opened and redraws everything, which also lowers the header count.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeSettingEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;
import com.cyrotec.app.plugin.common.util.JumpOuterPageUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.util.ArrayList;

@NBSInstrumented
public class NoticeOpenConfigAdapter extends RecyclerView.Adapter {
    private Context context;
    @Nullable
    private ArrayList<NoticeSettingEntity> notices;

    public NoticeOpenConfigAdapter(Context context) {
        this.context = context;
    }

    public void setNotices(ArrayList<NoticeSettingEntity> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header. With no list there is no header either, while an empty
        // list gives 1: a header reading zero.
        return notices == null ? 0 : notices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is an entry; onCreateViewHolder uses these values to
        // pick the holder, so the two methods must agree.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // Guards a bind that may arrive after a null list was set.
        if (notices == null) {
            return;
        }
        /**
         * 头布局
         */
        if (position == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            int remindSize = 0;
            // Counts the entries still closed. For example, 3 entries with one opened give 2.
            for (NoticeSettingEntity item : notices) {
                if (!item.hasOpened) {
                    remindSize++;
                }
            }
            // The count is wrapped in a font tag so that Html.fromHtml colours only the number.
            headerHolder.titleView.setText(Html.fromHtml("开启以下<font color='#03A1FF'>" + remindSize + "</font>项权限可更及时收到消息"));
        } else {
            /**
             * 列表布局
             */
            ConfigViewHolder configViewHolder = (ConfigViewHolder) holder;
            // Shifted by one to skip the header slot.
            final NoticeSettingEntity notice = notices.get(position - 1);
            // The displayed number equals the adapter position, so numbering starts at 1 for the
            // first entry.
            configViewHolder.indexView.setText(position + "");
            // Every field is set in both branches so that a recycled holder never keeps the
            // previous entry's values.
            if (TextUtils.isEmpty(notice.btnText)) {
                configViewHolder.actionView.setVisibility(View.GONE);
            } else {
                configViewHolder.actionView.setVisibility(View.VISIBLE);
                configViewHolder.actionView.setText(notice.btnText);
            }
            if (!TextUtils.isEmpty(notice.desc)) {
                configViewHolder.descView.setText(notice.desc);
            } else {
                configViewHolder.descView.setText("");
            }

            if (!TextUtils.isEmpty(notice.title)) {
                configViewHolder.titleView.setText(notice.title);
            } else {
                configViewHolder.titleView.setText("");
            }

            if (TextUtils.isEmpty(notice.guideGif)) {
                configViewHolder.guideView.setVisibility(View.GONE);
            } else {
                configViewHolder.guideView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(context, notice.guideGif, configViewHolder.guideView);
            }
            // Type-based styling is applied first; the opened state below may overwrite the button
            // background.
            if ("follow_wechat".equals(notice.type)) {
                configViewHolder.actionView.setBackgroundResource(R.drawable.notice_wechat_copy);
                configViewHolder.indexView.setBackgroundResource(R.drawable.notice_wechat_index_ic);
                configViewHolder.indexView.setTextColor(Color.WHITE);
            } else {
                configViewHolder.actionView.setBackgroundResource(R.drawable.notification_open_btn_bg);
                configViewHolder.indexView.setBackground(null);
                configViewHolder.indexView.setTextColor(0xFF333333);
            }

            // Opened entries switch to the opened background, with these exceptions. An
            // open_notification entry keeps the open-button background and gets fixed title and
            // button texts. An opened follow_wechat entry gets fixed title and button texts. Other
            // opened types keep their own btnText.
            if (notice.hasOpened) {
                configViewHolder.actionView.setBackgroundResource(R.drawable.notification_btn_opened_bg);
                if ("open_notification".equals(notice.type)) {
                    configViewHolder.actionView.setBackgroundResource(R.drawable.notification_open_btn_bg);
                    configViewHolder.titleView.setText("开启系统通知开关");
                    configViewHolder.actionView.setText("去设置");
                } else {
                    if ("follow_wechat".equals(notice.type)) {
                        configViewHolder.titleView.setText("关注示例微信服务号");
                        configViewHolder.actionView.setText("已关注");
                    }
                }
            }

            configViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns before the enter hook, so no exit call is needed here.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/adapter/NoticeOpenConfigAdapter$1");
                    // Taps on opened entries are ignored, except for open_notification, which
                    // stays tappable after it is opened.
                    if (notice.hasOpened && !"open_notification".equals(notice.type)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if ("follow_wechat".equals(notice.type)) {
                        // Following requires a bound phone number; otherwise the user is sent to
                        // SMS verification and the URL is not opened.
                        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            JumpOuterPageUtil.openSystem(notice.btnTargetUrl);
                        } else {
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", context);
                        }
                    } else if ("open_always_on".equals(notice.type)) {
                        // Only the in-memory entry is updated, and the full redraw refreshes both
                        // this row and the header count.
                        AlwaysOnNotificationUtil.switchAlwaysOn(true);
                        AlwaysOnNotificationUtil.switchDoubleRingtone(true);
                        notice.hasOpened = true;
                        notice.btnText = "已开启";
                        notifyDataSetChanged();
                    } else if (OSUtil.getInstance().isMiui() && "background_run".equals(notice.type)) {
                        try {
                            Intent intents = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
                            intents.putExtra("package_name", BaseYMTApp.getInstance().getPackageName());
                            intents.putExtra("package_label", BaseYMTApp.getInstance().getAppInfoProvider().getAppLabel());
                            // Any exception from starting the activity, such as no activity
                            // handling the action, is logged and swallowed.
                            context.startActivity(intents);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/NoticeOpenConfigAdapter$1");
                            e.printStackTrace();
                        }
                    } else if (OSUtil.getInstance().isMiui() && "open_notification".equals(notice.type)) {
                        // On systems where isMiui() is false, open_notification also falls through
                        // to btnTargetUrl.
                        OSUtil.getInstance().openNotificationSettings(view.getContext());
                    } else {
                        JumpOuterPageUtil.openSystem(notice.btnTargetUrl);
                    }

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the root layout parameters from the XML, so
        // full-width parameters are set explicitly on the view.
        if (viewType == 0) {
            //head
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_switch_head_item, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new HeaderHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_switch_config_item, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ConfigViewHolder(view);

    }

    /**
     * Holds the row's index, title, description, action button and guide image views.
     */
    private class ConfigViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView;
        private TextView titleView;
        private TextView actionView;
        private TextView descView;
        private ImageView guideView;

        public ConfigViewHolder(View view) {
            super(view);
            indexView = (TextView) view.findViewById(R.id.tv_index);
            titleView = (TextView) view.findViewById(R.id.tv_setting);
            actionView = (TextView) view.findViewById(R.id.tv_action);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            guideView = (ImageView) view.findViewById(R.id.iv_guide);
        }
    }

    /**
     * The header has only the title that shows the count of entries not yet opened.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HeaderHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}

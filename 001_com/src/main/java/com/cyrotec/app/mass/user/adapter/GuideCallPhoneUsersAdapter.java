/*
 * Binds phone-book contacts into list rows. Each row shows an avatar, a name, an address taken
 * from the contact's key-value description, a nested list of all those key-value pairs, and chat
 * and call buttons. getView inflates a row once and stores a ViewHolder as the view's tag.
 * bindHolder then fills that holder for the contact at the requested position. The chat button
 * opens an IM conversation unless phone verification takes over first, and the call button starts
 * a call through CallTransferManager.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.entity.PhoneBookUserEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class GuideCallPhoneUsersAdapter extends YmtBaseAdapter<PhoneBookUserEntity> {

    @Nullable
    CallInfoEntity callInfo;

    public void setCallInfo(CallInfoEntity callInfo) {
        this.callInfo = callInfo;
    }

    public GuideCallPhoneUsersAdapter(List<PhoneBookUserEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry their ViewHolder as the tag, so child views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.view_guide_call_phone_users, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindHolder(getList().get(position),
                (ViewHolder) convertView.getTag());
        return convertView;
    }

    /**
     * Scans the description pairs in order and returns the value of the first pair whose key
     * contains the fixed address marker text. A null list or no match gives an empty string, so
     * setText always gets a non-null value.
     */
    private String getAddress(PhoneBookUserEntity user) {
        ArrayList<KeyValueEntity> descList = user.desc;
        if (descList != null) {
            for (KeyValueEntity desc : descList) {
                if (desc.getKey().contains("地址")) {
                    return desc.getValue();
                }
            }
        }

        return "";
    }

    private void bindHolder(final PhoneBookUserEntity user, ViewHolder holder) {
        // A recycled row may still show the previous contact's image, so the no-avatar branch
        // resets the image to the default drawable.
        if (!TextUtils.isEmpty(user.avatar)) {
            ImageLoader.getInstance().displayImage(user.avatar, holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }
        holder.name.setText(user.name);
        holder.address.setText(getAddress(user));
        // Each bind creates a fresh KeyValueAdapter for the nested list. A null description hides
        // the list, while an empty one leaves it visible with no rows.
        if (user.desc != null) {
            holder.descList.setVisibility(View.VISIBLE);
            holder.descList.setAdapter(new KeyValueAdapter(user.desc, getContext()));
        } else {
            holder.descList.setVisibility(View.GONE);
        }

        holder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before the instrumentation enter call, so every
                // enter is matched by an exit.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/GuideCallPhoneUsersAdapter$1");
                // If the helper reports that it is sending the user to SMS verification, the chat
                // is not opened, but the instrumentation exit still runs before returning.
                boolean toVerify = PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getApp().getCurrentActivity());
                if (toVerify) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                PluginWorkHelper.goIM(user.customer_id, user.name, "my_phone_book");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/GuideCallPhoneUsersAdapter$2");
                // The customer id is passed twice, once converted to a string and once as is.
                CallTransferManager.getInstance().call400(getContext(), "user_guide", user.customer_id + "", user.customer_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * Holds one row's child views, found once per inflated row.
     */
    protected class ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView address;
        private TextView chatButton;
        private TextView callButton;
        private ExpandableHeightListView descList;

        public ViewHolder(View convertView) {
            avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            name = (TextView) convertView.findViewById(R.id.name);
            address = (TextView) convertView.findViewById(R.id.address);
            chatButton = (TextView) convertView.findViewById(R.id.chat);
            callButton = (TextView) convertView.findViewById(R.id.call);
            descList = (ExpandableHeightListView) convertView.findViewById(R.id.lv_desc);
        }
    }
}

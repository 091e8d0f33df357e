/*
 * Binds a list of followed contacts into rows showing avatar, name, tag, description, an online
 * marker, and call and chat icons. Row views are reused through a holder stored as each view's
 * tag. Tapping a row logs a stat event chosen by mode and searching state, then opens a user card.
 * The chat icon starts a chat screen. The call icon either places a call or, for call_flag 2,
 * shows a dialog that leads to chat. setContacts swaps the list and the searching flag together
 * and refreshes, while setMode only changes which stat events are sent.
 */
package com.cyrotec.app.mass.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 关注列表我的关注列表item
 */
@NBSInstrumented
public class MyContactsAdapter extends BaseAdapter {
    /**
     * Shared by reference with the caller. getCount tolerates null, but getItem and getView index
     * it directly, so rows are only requested while it is non-null.
     */
    private ArrayList<YmtContacts> contacts;
    private Context context;
    private int mode = 0;// 0 标识关注列表里的item，1则是从圈子进来，即群组里的item
    /**
     * True only when the list came from setContacts with searching set. It selects the in-search
     * stat labels when mode is 0.
     */
    private boolean searching = false;

    /**
     * Holds the holder of the row bound most recently, not one per row. The avatar callbacks use
     * the avatar captured at bind time and compare tags to check it still shows the matching contact.
     */
    @Nullable
    private ViewHolder viewHolder;

    /**
     * Cached lookups of one row's child views, kept as that row's tag so a recycled row skips
     * findViewById. Each field is null-checked before use because findViewById can return null.
     */
    private static class ViewHolder {
        @Nullable
        FirstNameImageView avatar;
        @Nullable
        TextView nameText;
        @Nullable
        UserTypeViewV5 tagView;


        @Nullable
        ImageView callIcon;
        @Nullable
        ImageView editIcon;

        @Nullable
        LinearLayout onlineLayout;

        @Nullable
        TextView descText;

    }

    public MyContactsAdapter(Context context, ArrayList<YmtContacts> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    private String firstChar(String name) {
        String firstChar = "";
        if (TextUtils.isEmpty(name)) {
            return firstChar;
        } else {
            return firstChar + name.charAt(0);
        }
    }


    @Override
    public View getView(final int position, View v, ViewGroup arg2) {
        // Shadows the contacts field with the entry at this position. The listeners and avatar
        // callbacks below capture this entry, so each acts on the contact bound now.
        final YmtContacts contacts = this.contacts.get(position);
        // A row is inflated only when there is no recycled view. In every other case the holder
        // comes from the recycled view's tag.
        if (null == v) {
            v = LayoutInflater.from(context).inflate(R.layout.item_my_focus,
                    null);

            viewHolder = new ViewHolder();
            viewHolder.avatar = v.findViewById(R.id.riv_avatar);
            viewHolder.nameText = v.findViewById(R.id.tv_name);
            viewHolder.tagView = v.findViewById(R.id.utv_tag);

            viewHolder.callIcon = v.findViewById(R.id.iv_call);
            viewHolder.editIcon = v.findViewById(R.id.iv_edit);
            viewHolder.onlineLayout = v.findViewById(R.id.ll_online);
            viewHolder.descText = v.findViewById(R.id.tv_desc);

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // A new listener replaces the previous one on each bind; otherwise a recycled row would
        // still open the contact it showed before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's own, so the double-click guard is
                // keyed per listener instance.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/MyContactsAdapter$1");
                StatServiceUtil.trackEventFullCompat("focus_list_others", "", "", "", "");

                // Mode 0 splits view_contacts from view_contacts_in_search by the searching flag.
                // Any other mode logs view_contacts_in_group whatever the flag says. Both fields
                // are read at click time, not bind time.
                if (mode == 0) {
                    if (searching) {
                        StatServiceUtil.trackEventFullCompat("my_phone_book", "click", "view_contacts_in_search", "", "" + contacts.customer_id);
                    } else {
                        StatServiceUtil.trackEventFullCompat("my_phone_book", "click", "view_contacts", "", "" + contacts.customer_id);
                    }
                }else {
                    StatServiceUtil.trackEventFullCompat("my_phone_book", "click", "view_contacts_in_group", "", "" + contacts.customer_id);
                }
                // A nonzero customer_id opens the card by id. Id 0 falls back to a card built from
                // name, desc and mobile, with "0" passed as the id string.
                if (contacts.customer_id != 0) {
                    PluginWorkHelper.showUserCard(contacts.customer_id,"我的关注");
                } else {
                    PluginWorkHelper.showUserCard(contacts.name,
                            contacts.desc, contacts.mobile, contacts.customer_id + "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        if (null != viewHolder && null != viewHolder.avatar && null != contacts) {
            // The avatar is tagged with this contact's id before the load starts, so the callbacks
            // compare against the row's current contact. For example, if a row showing id 5 is
            // rebound to id 9 before its load ends, the tag reads 9 and a late callback for 5 is
            // skipped.
            viewHolder.avatar.setTag(R.id.tag_customer_id, contacts.customer_id);
        }

        if (contacts != null && viewHolder != null) {
            //头像
            final FirstNameImageView avatar = viewHolder.avatar;
            // Both the start of the load and a load failure set the name initial, so the row gets
            // the initial when loading begins and again if loading fails.
            ImageLoadManager.loadAvatar(context, contacts.user_avatar, viewHolder.avatar)
                    .onStart(() -> updateFirstName(avatar, contacts))
                    .onError(throwable -> updateFirstName(avatar, contacts));
        }

        if (null != viewHolder && null != viewHolder.nameText && null != contacts) {
            viewHolder.nameText.setText(contacts.name);
        }

        if (null != viewHolder && null != viewHolder.tagView && null != contacts) {
            viewHolder.tagView.setInfo(contacts.user_tag, 1, contacts.customer_id);
        }


        if (null != viewHolder && null != viewHolder.editIcon) {
            viewHolder.editIcon.setOnClickListener(v1 -> openChat(contacts, v1));
        }

        if (null != viewHolder && null != viewHolder.callIcon) {
            viewHolder.callIcon.setOnClickListener(v12 -> onCallClick(contacts, v12));
        }

        // call_flag 2 gets the line icon here and the invite dialog instead of a call in
        // callContact; every other value gets the call icon. Both branches set the image because a
        // recycled row keeps its previous one.
        if (contacts != null && contacts.call_flag == 2) {
            if (null != viewHolder && null != viewHolder.callIcon) {
                viewHolder.callIcon.setImageResource(R.drawable.icon_contacts_line);
            }
        } else {
            if (null != viewHolder && null != viewHolder.callIcon) {
                viewHolder.callIcon.setImageResource(R.drawable.icon_contacts_call);
            }
        }

        // Only online == 1 shows the marker. The GONE branch clears a marker left over on a
        // recycled row.
        if (contacts != null && contacts.online == 1) {
            if (null != viewHolder && null != viewHolder.onlineLayout) {
                viewHolder.onlineLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (null != viewHolder && null != viewHolder.onlineLayout) {
                viewHolder.onlineLayout.setVisibility(View.GONE);
            }
        }

        if (null != viewHolder && null != viewHolder.descText && null != contacts) {
            viewHolder.descText.setText(contacts.desc);
        }

        return v;
    }

    private void updateFirstName(@Nullable FirstNameImageView avatar, final YmtContacts contacts) {
        // The (long) cast unboxes the tag set in getView, so that tag must be a Long.
        if (avatar != null && contacts != null && (long) avatar.getTag(R.id.tag_customer_id) == contacts.customer_id) {
            avatar.setFirstName(contacts.name);
        }
    }

    /**
     * Opens chat with the contact's id as both the first and last string argument and
     * "my_phone_book" as source, between the click instrumentation enter and exit calls.
     */
    private void openChat(final YmtContacts contacts, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        context.startActivity(PluginWorkHelper.resolveChattingIntent(contacts.customer_id + "", "0", contacts.name,
                contacts.user_avatar, "my_phone_book", contacts.customer_id + ""));
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCallClick(final YmtContacts contacts, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        callContact(contacts);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does not refresh the list. Click handlers read mode when tapped, so a new mode applies to
     * the next tap without rebinding.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setContacts(ArrayList<YmtContacts> contacts) {
        // Resets searching to false, so a plain list update also drops the in-search stat labels.
        setContacts(contacts, false);
    }

    public void setContacts(ArrayList<YmtContacts> contacts, boolean searching) {
        this.contacts = contacts;
        this.searching = searching;
        notifyDataSetChanged();
    }

    /*
     * 拨打联系人电话
     */
    private void callContact(final YmtContacts contacts) {
        // focus_list_call is logged on every call tap, before the mode and searching branches add
        // the my_phone_book event.
        StatServiceUtil.trackEventFullCompat("focus_list_call", "", "", "", "");
        if (mode == 0) {
            if (searching) {
                StatServiceUtil.trackEventFullCompat("my_phone_book", "click", "call_contacts_in_search", "", "" + contacts.customer_id);
            } else {
                StatServiceUtil.trackEventFullCompat("my_phone_book", "click", "call_contacts", "", "" + contacts.customer_id);
            }
        }else {
            StatServiceUtil.trackEventFullCompat("my_phone_book", "click", "call_contacts_in_group", "", "" + contacts.customer_id);
        }
        // For call_flag 2 no call is placed. The dialog's cancel button only dismisses it. Its
        // chat button logs a ymt_chat event, opens the native chat screen for this contact, then
        // dismisses.
        if (contacts.call_flag == 2) {
            YmtPluginApp.getInstance()
                    .getPopUpViewManager()
                    .showConfirmDialog(context, "互相关注对方，即可免费拨打400电话。", "跟对方聊一聊，邀请对方关注你吧：）", false, "取消", (dialog, which) -> dialog.dismiss(),
                            "聊一聊", (dialog, which) -> {
                                StatServiceUtil.trackEventWithValidation("ymt_chat", "related_id", contacts.customer_id + "");
                                context.startActivity(NativeChatDetailActivity.createChatIntent(context, contacts.customer_id + "", "0", contacts.name, contacts.user_avatar,
                                        "my_phone_book", contacts.customer_id + ""));
                                dialog.dismiss();
                            });
        } else {
            // The context is cast to Activity, so the adapter must be built with an Activity for
            // calls to work.
            MyPhoneBookController.getInstance().callContact((Activity) context, contacts);
        }
    }
}

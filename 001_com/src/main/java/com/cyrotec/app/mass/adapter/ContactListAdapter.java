/*
 * Binds MessageContactEntity items into RecyclerView rows that show an avatar, a nickname and an
 * optional location. Each row has three tap targets. The row opens a shop page built from the
 * customer id. The message icon opens a chat screen. The dial icon starts a call through
 * CallTransferManager. All rows share the call_info set through setCall_info, and the dial tap
 * does nothing while it is null. Each tap also sends a tracking event tagged with the row's
 * customer id.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.MessageContactEntity;
import com.cyrotec.app.mass.fragment.ContactListFragment;
import com.cyrotec.app.mass.manager.CallTransferManager;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;

public class ContactListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Pixel size of the px_106 dimension, passed as both width and height to PicUtil.PicUrlParse
     * to request a square portrait URL.
     */
    int px_106;
    Context context;
    /**
     * Shared by every row and read at click time, so dial taps use whatever was last set; source,
     * handle_type and phone come from here, not from the row.
     */
    CallInfoEntity call_info;
    private ContactListFragment parentFragment;
    private DisplayImageOptions options;

    public ContactListAdapter(Context context, LinearLayoutManager linearLayoutManager, ContactListFragment parentFragment) {
        super(context, linearLayoutManager);
        this.context = context;
        this.parentFragment = parentFragment;
        px_106 = context.getResources().getDimensionPixelSize(R.dimen.px_106);

        // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888; the default avatar shows while loading, for an
        // empty URI and on failure.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).
                imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.avatar_img).showImageForEmptyUri(R.drawable.avatar_img)
                .showImageOnFail(R.drawable.avatar_img).build();
    }

    /**
     * No rebind is needed after calling this, because the dial listeners read the field only when
     * tapped.
     */
    public void setCall_info(CallInfoEntity call_info) {
        this.call_info = call_info;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the XML root's layout params, so the next line sets
        // match-parent width and wrap-content height explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_contact, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ContactViewHolder(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        // dataItemList comes from the base class and the cast assumes every item is a
        // MessageContactEntity; the variable is final so the click listeners below can capture
        // this row's entity.
        final MessageContactEntity entity = (MessageContactEntity) dataItemList.get(position);

        // A null or empty portrait takes the else branch, which resets the avatar so a recycled
        // holder does not keep the previous row's image.
        if (!TextUtils.isEmpty(entity.portrait)) {
            String url = PicUtil.PicUrlParse(entity.portrait, px_106, px_106);
            // A cancelled load falls back to the default avatar; a completed load sets the bitmap
            // directly on the target view.
            ImageLoader.getInstance().displayImage(url, viewHolder.iv_portrait, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(R.drawable.avatar_img);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }

                }
            });
        } else {
            viewHolder.iv_portrait.setImageResource(R.drawable.avatar_img);
        }


        viewHolder.tv_nickname.setText(entity.nickname);


        // INVISIBLE rather than GONE keeps the location's space, so rows without a location keep
        // the same layout.
        if (!TextUtils.isEmpty(entity.location_name)) {
            viewHolder.tv_location.setVisibility(View.VISIBLE);
            viewHolder.tv_location.setText(entity.location_name);
        } else {
            viewHolder.tv_location.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind so that a recycled row acts on its current entity
        // rather than the one it showed before.
        viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                //埋点统计
                StatServiceUtil.trackEventV5("message_contact_list", "click_to", "to_homepage", "", entity.customer_id + "");

                try {
                    // The target is the jump_supply_shop string with the customer id appended; if
                    // the manager throws NullReturnException, the stack trace is printed and no
                    // page opens.
                    Intent intent = NativePageJumpManager.getInstance().getTargetIntent(context, YMTApp.getApp().getMutableString(R.string.jump_supply_shop) + entity.customer_id);
                    context.startActivity(intent);
                } catch (NativePageJumpManager.NullReturnException e) {
                    e.printStackTrace();
                }
            }
        });


        viewHolder.iv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                //埋点统计
                StatServiceUtil.trackEventV5("message_contact_list", "click_to", "to_chat", "", entity.customer_id + "");

                // The chat intent gets the customer id as a string, "0", the nickname, the
                // portrait, the source tag "message_contact" and an empty string.
                context.startActivity(NativeChatDetailActivity.getIntent2Me(context, entity.customer_id + "", "0", entity.nickname, entity.portrait, "message_contact", ""));
            }
        });
        viewHolder.iv_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The call starts only when call_info is set and goes2SmsVerification returns
                // false; otherwise neither the tracking event nor the call happens.
                if (call_info != null && !PhoneNumberManager.getInstance().goes2SmsVerification("", context)) {
                    //埋点统计
                    StatServiceUtil.trackEventV5("message_contact_list", "click_to", "to_dial", "", entity.customer_id + "");

                    CallTransferManager callTransferManager = CallTransferManager.getInstance();
                    // The row's customer id is passed both as a string and as its raw value,
                    // combined with the shared call_info fields, before handleCallInfo runs with a
                    // null third argument.
                    callTransferManager.setCallInfo(call_info.source, entity.customer_id + "", entity.customer_id, call_info.handle_type, call_info.phone);
                    callTransferManager.handleCallInfo(context, call_info, null);
                }
            }
        });

    }

    /**
     * Looks up the row's views once per inflated layout; the casts require the layout's views to
     * have these types.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {
        public RoundCornerImageView iv_portrait;
        public TextView tv_nickname, tv_location;
        public ImageView iv_dial, iv_msg;
        public RelativeLayout rl_root;


        public ContactViewHolder(View itemView) {
            super(itemView);
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            iv_portrait = (RoundCornerImageView) itemView.findViewById(R.id.iv_portrait);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);

            iv_dial = (ImageView) itemView.findViewById(R.id.iv_dial);
            iv_msg = (ImageView) itemView.findViewById(R.id.iv_msg);

        }
    }
}

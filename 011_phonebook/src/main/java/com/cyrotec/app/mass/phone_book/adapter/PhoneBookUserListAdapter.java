/*
 * Binds a list of phone-book user entries into a RecyclerView, one card per user with avatar,
 * name, identity, tags, location, an image grid and key/value description rows.
 * PhoneBookUserListAdapter creates PhoneBookUserViewHolder rows and fills them in
 * configViewHolder, while the nested ImgGirdViewAdapter feeds each row's GridView. Tapping a
 * user's card, avatar, images or chat button records that user in clickedUser. A later call to
 * checkClickedUserInPhoneBook asks whether that user is now a contact and refreshes the row. The
 * add-contact button sends its own request and updates the entity when the result arrives, and
 * setDataWithHeader replaces the data and clears the recorded user.
 */
package com.cyrotec.app.mass.phone_book.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.phone_book.PhoneBookApp;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.DefaultAvatarView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Relies on the base adapter's dataItemList, headerViews, emptyView, isFooterEnabled and context.
 * It overrides counting and typing to add an empty-view slot, and fills data rows itself.
 */
public class PhoneBookUserListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Each holds the Subscription returned by its request so the callback can unsubscribe and drop
     * it. Starting a new request before the previous callback runs overwrites the field.
     */
    Subscription phoneBookCheckSubscription;
    Subscription phoneBookAddSubscription;
    /**
     * Remembers the last user opened from the list so checkClickedUserInPhoneBook knows which row
     * to refresh. One instance lives as long as the adapter and is reset rather than replaced.
     */
    UserOnClicked clickedUser = new UserOnClicked();

    /**
     * Feeds one row's GridView with image URLs. Each GridView keeps one instance, and a rebind
     * points it at the new row's URLs.
     */
    static class ImgGirdViewAdapter extends BaseAdapter {

        private Context context;
        private String[] imageUrls;

        public ImgGirdViewAdapter(Context context, String[] imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null array counts as no images, so the grid shows nothing instead of throwing.
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return getImageUrl(position);
        }

        public String getImageUrl(int position) {
            // There is no bounds check, so position must lie in 0..length-1. The GridView only
            // asks for positions below getCount.
            return imageUrls[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell images apart. The row's click handler
            // ignores them.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String url = getImageUrl(position);
            ImageView imageView;
            // A new ImageView is built only when the grid offers no recycled view. It is a square
            // sized by the px_144 dimension on both sides, and center-crop fills it.
            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.px_144),
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.px_144)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView = imageView;
            } else {
                // A recycled view is always an ImageView, because this adapter creates no other
                // kind.
                imageView = (ImageView) convertView;
            }

            // A null or empty URL shows the default icon without calling the image loader.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(R.drawable.default_supply_icon);
            } else {
                // The URL goes through PicUtil.PicUrlParse with the same px_144 width and height
                // before loading. onLoadingStarted sets the default icon so a recycled view does
                // not keep showing its previous image while the new one loads.
                ImageLoader.getInstance().displayImage(
                        PicUtil.PicUrlParse(url,
                                PhoneBookApp.getInstance()
                                        .getResources()
                                        .getDimensionPixelSize(R.dimen.px_144),
                                PhoneBookApp.getInstance()
                                        .getResources()
                                        .getDimensionPixelSize(R.dimen.px_144)),
                        imageView, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                ((ImageView) view)
                                        .setImageResource(R.drawable.default_supply_icon);
                            }

                            // A failed load leaves the default icon set at start in place.
                            @Override
                            public void onLoadingFailed(String s, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view,
                                                          Bitmap bitmap) {

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
            }
            return convertView;
        }

        /**
         * Swaps the URL array and calls notifyDataSetChanged so the grid rebuilds its items for
         * the new row.
         */
        public void setImageUrls(String[] imageUrls){
            this.imageUrls = imageUrls;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Caches every view of one list item, looked up once when the holder is created.
     */
    class PhoneBookUserViewHolder extends RecyclerView.ViewHolder {
        public TextView headerHintView;
        public LinearLayout contentLayout;
        public FirstNameImageView avatarView;
        public TextView nameView;
        public UserTypeViewV5 userTypeView;
        public TextView identityView;
        public ImageView addContactButton;
        public ImageView chatButton;
        public LinearLayout descLayout;
        public UserTypeViewV5 privilegeTagView;
        public GridView imageGrid;
        public TextView callButton;
        public TextView locationView;
        public View dividerView;

        public PhoneBookUserViewHolder(View view) {
            super(view);
            headerHintView = (TextView) view.findViewById(R.id.tv_national_phone_book_user_header_hint);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_national_phone_book_user);
            avatarView = (FirstNameImageView) view.findViewById(R.id.iv_national_phone_book_user_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_national_phone_book_user_name);
            userTypeView = (UserTypeViewV5) view.findViewById(R.id.view_national_phone_book_user_type);
            identityView = (TextView) view.findViewById(R.id.tv_national_phone_book_user_identity);
            addContactButton = (ImageView) view.findViewById(R.id.tv_national_phone_book_to_add);
            chatButton = (ImageView) view.findViewById(R.id.iv_natiional_chat);
            descLayout = (LinearLayout) view.findViewById(R.id.ll_national_phone_book_user_desc);
            privilegeTagView = (UserTypeViewV5) view.findViewById(R.id.user_privilege_tag);
            imageGrid = (GridView) view.findViewById(R.id.gv_imgs);
            callButton = (TextView) view.findViewById(R.id.tv_call);
            locationView = (TextView) view.findViewById(R.id.tv_location);
            dividerView = view.findViewById(R.id.view_divider);
        }
    }

    /**
     * position -1 and customerId 0 mean no recorded user. checkClickedUserInPhoneBook only runs
     * for a customerId above 0, and only touches a row whose position is in range.
     */
    class UserOnClicked {
        public int position = -1;
        public long customerId;

        private UserOnClicked() {}

        /**
         * Returns to the no-user state so a finished check or new data cannot refresh a stale row.
         */
        public void reset() {
            position = -1;
            customerId = 0;
        }
    }


    /**
     * Item view types. The negative values mark header, footer and empty slots, and 0 is used for
     * data rows when the data has a single view type.
     */
    protected static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_HEADER = -3;
    private static final int VIEW_TYPE_FOOTER = -2;
    private static final int VIEW_TYPE_EMPTY = -1;

    private int selectedPosition;
    private String headerHint;
    private boolean hideDivider = false;

    private DisplayImageOptions imageDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public PhoneBookUserListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public int getItemCount() {
        // With data, the count is data rows plus headers plus one footer when enabled: 10 items, 1
        // header and the footer on give 12. Without data it is the headers plus one slot if an
        // empty view is set, so 1 header with an empty view gives 2.
        int datasize = dataItemList.size();
        int count = 0;
        if (datasize > 0) {
            count = datasize + headerViews.size() + (isFooterEnabled ? 1 : 0);
        } else {
            if (emptyView == null) {
                count = headerViews.size();
            } else {
                count = 1 + headerViews.size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: the last position is the footer when enabled, then the first
        // headerViews.size() positions are headers, then a remaining position with no data is the
        // empty view, and only then is a data type chosen. Data positions are shifted by the
        // header count, so with 2 headers position 5 asks getDataViewType(3).
        if (isFooterEnabled && (position + 1 == getItemCount())) {
            return VIEW_TYPE_FOOTER;
        } else if (headerViews.size() > 0 && position < headerViews.size()) {
            return VIEW_TYPE_HEADER;
        } else if (dataItemList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else if (getDataViewTypeCount() > 1) {
            return getDataViewType(position - headerViews.size());
        } else {
            return VIEW_TYPE_DEFAULT;
        }
    }

    /**
     * Stores the hint shown above the first row and replaces the data through the base updateData.
     * It resets clickedUser because the stored position would refer to the old list.
     */
    public void setDataWithHeader(String hint, List<PhoneBookUserEntity> dataItems) {
        this.headerHint = hint;
        super.updateData(dataItems);
        clickedUser.reset();
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item layout. Inflating with a null parent drops the
        // root's layout params, so MATCH_PARENT width and WRAP_CONTENT height are set explicitly.
        View view = PhoneBookApp.getInstance().getLayouInflater().inflate(R.layout.list_item_national_phone_book_user, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PhoneBookUserViewHolder(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position indexes dataItemList directly, and the item is cast to PhoneBookUserEntity, so
        // every data item must be of that type.
        final PhoneBookUserEntity entity = (PhoneBookUserEntity) dataItemList.get(position);
        final PhoneBookUserViewHolder myholder = (PhoneBookUserViewHolder) holder;
        // Only the first row can show the header hint. Every other row hides it and shows its
        // divider.
        if (position == 0) {
            if (TextUtils.isEmpty(headerHint)) {
                myholder.headerHintView.setVisibility(View.GONE);
                myholder.dividerView.setVisibility(View.GONE);
            } else {
                myholder.headerHintView.setVisibility(View.VISIBLE);
                myholder.headerHintView.setText(headerHint);
                myholder.headerHintView.setOnClickListener(null);
                myholder.dividerView.setVisibility(View.GONE);
            }
            // This runs after the hint branch, so for the first row hideDivider alone decides the
            // divider: it shows unless setHideDivider(true) was called.
            if (hideDivider) {
                myholder.dividerView.setVisibility(View.GONE);
            } else {
                myholder.dividerView.setVisibility(View.VISIBLE);
            }
            myholder.headerHintView.setOnClickListener(null);
        } else {
            myholder.headerHintView.setVisibility(View.GONE);
            myholder.dividerView.setVisibility(View.VISIBLE);
        }
        myholder.nameView.setText(entity.name);
        myholder.identityView.setText(UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(entity.user_category_sub_type));

        // Rows are recycled, so the listener is set or cleared on every bind. Without the else
        // branch, a listener left by a non-contact row would stay on a contact row.
        if (entity.is_my_contact == 0) {
            //在通讯录中的不添加点击事件
            myholder.addContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add goes ahead only when goes2SmsVerification returns false. Adding
                    // oneself stops at a hint dialog, before any request or progress dialog.
                    if (!PhoneNumberManager.getInstance().goes2SmsVerification("", PhoneBookApp.getInstance().getCurrentActivity())) {
                        if (isSelf(entity.customer_id)) {
                            DialogHelper.showHintDialog(PhoneBookApp.getInstance().getCurrentActivity(), "温馨提示", "不需要添加自己");
                            return;
                        }
                        DialogHelper.showProgressDialog(PhoneBookApp.getInstance().getCurrentActivity());
                        // The request's subscription is kept in phoneBookAddSubscription. The
                        // callback releases it, then moves to the current activity's UI thread to
                        // dismiss the progress dialog and touch views.
                        phoneBookAddSubscription = PluginWorkHelper.addInPhoneBook(entity.customer_id, entity.name, new SimpleEventCallback<Boolean>() {
                            @Override
                            public void onCallback(final Boolean followed) {
                                try {
                                    phoneBookAddSubscription.unsubscribe();
                                    phoneBookAddSubscription = null;
                                } catch (Throwable e) {
                                    // the subscription may not be set yet
                                }
                                PhoneBookApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogHelper.dismissProgressDialog();
                                        // On success the entity is marked as a contact and the
                                        // listener removed, so further taps do nothing and the
                                        // next bind takes the no-listener branch. On failure the
                                        // flag goes back to 0 and the button stays active.
                                        if (followed) {
                                            entity.is_my_contact = 1;
                                            myholder.addContactButton.setOnClickListener(null);
                                            ToastUtil.show("关注成功");
                                        } else {
                                            entity.is_my_contact = 0;
                                            ToastUtil.show("关注失败");
                                        }
                                    }
                                });
                            }
                        }, "");
                    }
                }
            });
        } else {
            myholder.addContactButton.setOnClickListener(null);
        }

        myholder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chatting with oneself stops at a hint dialog. Otherwise the user is recorded in
                // clickedUser before the chat screen opens, so checkClickedUserInPhoneBook can
                // refresh this row afterwards.
                if (isSelf(entity.customer_id)) {
                    DialogHelper.showHintDialog(PhoneBookApp.getInstance().getCurrentActivity(), "温馨提示", "不能和自己聊天");
                    return;
                }
                clickedUser.customerId = entity.customer_id;
                clickedUser.position = position;
                // The customer id is passed as a string and contact_id through String.valueOf.
                Intent intent = PluginWorkHelper.resolveChattingIntent(entity.customer_id + "", "0", entity.name, entity.avatar, "national_phone_book", String.valueOf(entity.contact_id));
                PhoneBookApp.getInstance().getCurrentActivity().startActivity(intent);
            }
        });

        myholder.userTypeView.setInfo(entity.user_tags,1,entity.customer_id);

        // Without an avatar URL, the view shows the first character of the name, or an empty
        // string when the name is null or empty.
        if (TextUtils.isEmpty(entity.avatar)) {
            myholder.avatarView.setFirstName(entity.name != null && entity.name.length() > 0 ? entity.name.substring(0,1) : "");
        } else {
            // The tag tracks the avatar load: it holds avatar plus customer id while loading and
            // just the avatar once loaded. A later bind with the same URL then matches and skips
            // the reload. For example, avatar "a.jpg" for customer 7 sets the tag to "a.jpg7",
            // then to "a.jpg" on completion.
            if (!entity.avatar.equals(myholder.avatarView.getTag())) {
                myholder.avatarView.setImageResource(R.drawable.default_avatar_if_name_empty);
                myholder.avatarView.setTag(entity.avatar + entity.customer_id);
                ImageLoadManager.loadAvatar(context, entity.avatar, myholder.avatarView)
                        .onStart(() -> {
                            // Both callbacks compare against the tag, so a holder recycled to
                            // another user ignores results from the earlier load.
                            if ((entity.avatar + entity.customer_id).equals(myholder.avatarView.getTag())) {
                                myholder.avatarView.setImageBitmap(DefaultAvatarView.createBitmap(context, entity.name != null && entity.name.length() > 0 ? entity.name.substring(0,1) : ""));
                                myholder.avatarView.setFirstName(entity.name != null && entity.name.length() > 0 ? entity.name.substring(0,1) : "");
                            }
                        }).onCompleted(bitmap -> {
                    if ((entity.avatar + entity.customer_id).equals(myholder.avatarView.getTag())) {
                        myholder.avatarView.setTag(entity.avatar);
                    }
                });
            }
        }
        // Only the first privilege tag is shown, and a null or empty array hides the view.
        if (entity.user_privilege_tags != null && entity.user_privilege_tags.length > 0) {
            myholder.privilegeTagView.setInfo(String.valueOf(entity.user_privilege_tags[0]),5,0L);
            myholder.privilegeTagView.setVisibility(View.VISIBLE);
        } else {
            myholder.privilegeTagView.setVisibility(View.GONE);
        }

        myholder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind attaches a new listener that captures this row's entity, replacing any
                // listener left from a previous row.
                CallTransferManager.getInstance().call400(context, "find_customer", entity.customer_id + "", entity.customer_id);
            }
        });

        myholder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user card and records the user, as the card and image taps below do,
                // so the contact state can be rechecked later. Only this path passes an extra
                // label to showUserCard.
                StatServiceUtil.trackEventV5("kehu_list_others", "", "", "", "");
                PluginWorkHelper.showUserCard(entity.customer_id, "全国用户");

                clickedUser.customerId = entity.customer_id;
                clickedUser.position = position;
            }
        });

        // INVISIBLE rather than GONE keeps the location's space in the layout. The text is parsed
        // as HTML.
        if (TextUtils.isEmpty(entity.location)) {
            myholder.locationView.setVisibility(View.INVISIBLE);
        } else {
            myholder.locationView.setVisibility(View.VISIBLE);
            myholder.locationView.setText(Html.fromHtml(entity.location));
        }
        // The grid keeps one ImgGirdViewAdapter per holder and only swaps its URLs on rebind.
        // setAdapter runs only the first time the holder's grid shows images.
        if (entity.imgs == null || entity.imgs.length == 0) {
            myholder.imageGrid.setVisibility(View.GONE);
        } else {
            myholder.imageGrid.setVisibility(View.VISIBLE);
            if(myholder.imageGrid.getAdapter() == null){
                ImgGirdViewAdapter adapter = new ImgGirdViewAdapter(context,entity.imgs);
                myholder.imageGrid.setAdapter(adapter);
            }else{
                ((ImgGirdViewAdapter)myholder.imageGrid.getAdapter()).setImageUrls(entity.imgs);
            }
        }

        // Any image tap opens the user card, and itemPosition is not used. The listener is set
        // even while the grid is hidden.
        myholder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                StatServiceUtil.trackEventV5("kehu_list_others", "", "", "", "");
                PluginWorkHelper.showUserCard(entity.customer_id);

                clickedUser.customerId = entity.customer_id;
                clickedUser.position = position;
            }
        });

        // The description block is rebuilt on every bind, and removeAllViews clears the previous
        // bind's rows so they do not stack up.
        ArrayList<KeyValueEntity> descList = entity.desc;
        if(descList != null && descList.size() > 0){
            myholder.descLayout.setVisibility(View.VISIBLE);
            myholder.descLayout.removeAllViews();
            myholder.descLayout.setOrientation(LinearLayout.VERTICAL);
            // Each entry becomes a horizontal row at the px_28 text size, parsed as HTML. The key
            // is followed by a full-width colon, and the value stays on one line, ending in an
            // ellipsis when too long.
            for(int i = 0; i < descList.size(); ++i){
                LinearLayout lineLayout = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineLayout.setLayoutParams(layoutParams);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineLayout.setGravity(Gravity.TOP);

                KeyValueEntity keyValueEntity = descList.get(i);
                TextView keyTextView = new TextView(context);
                keyTextView.setText(Html.fromHtml(keyValueEntity.getKey() + "："));
                keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneBookApp.getInstance().getResources().getDimension(R.dimen.px_28));
                lineLayout.addView(keyTextView);

                TextView valueView = new TextView(context);
                valueView.setText(Html.fromHtml(keyValueEntity.getValue()));
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneBookApp.getInstance().getResources().getDimension(R.dimen.px_28));
                valueView.setSingleLine();
                valueView.setEllipsize(TextUtils.TruncateAt.END);
                lineLayout.addView(valueView);

                // Every row but the last gets a px_18 bottom margin. With 3 entries, rows 0 and 1
                // get it and row 2 does not.
                if(i != descList.size() - 1){
                    layoutParams.bottomMargin = PhoneBookApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_18);
                    lineLayout.setLayoutParams(layoutParams);
                }

                myholder.descLayout.addView(lineLayout);
            }
        } else{
            myholder.descLayout.setVisibility(View.GONE);
        }

        // Tapping the rest of the card behaves like an image tap: it opens the card and records
        // the user.
        myholder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatServiceUtil.trackEventV5("kehu_list_others", "", "", "", "");
                PluginWorkHelper.showUserCard(entity.customer_id);

                clickedUser.customerId = entity.customer_id;
                clickedUser.position = position;
            }
        });
    }

    /**
     * Asks whether the user recorded by the last card, avatar, image or chat tap is in the phone
     * book. With no recorded user (customerId 0), no request is sent.
     */
    public void checkClickedUserInPhoneBook() {
        if (clickedUser != null && clickedUser.customerId > 0 && clickedUser.customerId >= 0) {
            phoneBookCheckSubscription = PluginWorkHelper.checkInPhoneBook(clickedUser.customerId, new SimpleEventCallback<Boolean>() {
                @Override
                public void onCallback(Boolean inPhoneBook) {
                    try {
                        phoneBookCheckSubscription.unsubscribe();
                        phoneBookCheckSubscription = null;
                    } catch (Throwable e) {
                        // the subscription may not be set yet
                    }
                    // Only positions from 0 to size - 1 are updated, and the pending user is
                    // cleared only inside this range, so an out-of-range position stays pending.
                    if (clickedUser.position >= 0 && clickedUser.position < dataItemList.size()) {
                        PhoneBookUserEntity entity = (PhoneBookUserEntity) dataItemList.get(clickedUser.position);

                        // The entity and row change only when the answer differs from
                        // is_my_contact, so an unchanged state causes no rebind. notifyItemChanged
                        // rebinds the row, which sets or clears the add button listener to match.
                        if (inPhoneBook && entity.is_my_contact == 0) {
                            entity.is_my_contact = 1;
                            notifyItemChanged(clickedUser.position);
                        } else if (!inPhoneBook && entity.is_my_contact == 1) {
                            entity.is_my_contact = 0;
                            notifyItemChanged(clickedUser.position);
                        }

                        clickedUser.reset();
                    }
                }
            });
        }

    }

    /**
     * Takes effect on the next bind of the first row. Nothing here refreshes the list.
     */
    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    /**
     * Compares against the customer id held by UserInfoManager.
     */
    private boolean isSelf(long customerId) {
        return UserInfoManager.getInstance().getCustomerId() == customerId;
    }
}

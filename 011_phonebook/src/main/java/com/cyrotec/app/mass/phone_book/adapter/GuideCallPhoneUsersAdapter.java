/*
 * List adapter for the guide-call user rows. getView inflates a row only when no recycled view is
 * given, keeps its ViewHolder in the view tag, then rebinds the user at that position on every
 * call. bindUser fills the avatar, name, address and optional detail list, and attaches fresh IM
 * and call listeners. getAddress pulls the address from the user's desc entries.
 */
package com.cyrotec.app.mass.phone_book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;

import java.util.List;

public class GuideCallPhoneUsersAdapter extends YmtBaseAdapter<PhoneBookUserEntity> {
    CallInfoEntity callInfo;

    public GuideCallPhoneUsersAdapter(List<PhoneBookUserEntity> list,
                                      Context context) {
        super(list, context);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in the tag, so findViewById runs only for new
        // rows.
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.item_guide_call_user, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }

        PhoneBookUserEntity user = getList().get(position);
        // The cast assumes every view reaching here was inflated by this adapter.
        bindUser(user, (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void bindUser(PhoneBookUserEntity user, ViewHolder holder)
    {
        // A null or empty avatar URL falls back to the bundled default image rather than keeping
        // the recycled row's old picture.
        if (!TextUtils.isEmpty(user.avatar)) {
            ImageLoader.getInstance().displayImage(user.avatar, holder.avatar);
        }
        else {
            holder.avatar.setImageResource(R.drawable.avatar_img);
        }

        holder.name.setText(user.name);
        holder.address.setText(getAddress(user));
        // A null desc hides the detail list. A non-null but empty list still shows it, with no
        // rows.
        if(user.desc != null)
        {
            holder.infoList.setVisibility(View.VISIBLE);
            // A new KeyValueAdapter is built on each bind, so recycled rows never keep the
            // previous user's details.
            KeyValueAdapter adapter = new KeyValueAdapter(user.desc, getContext());
            holder.infoList.setAdapter(adapter);
        }else {
            holder.infoList.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so that, after recycling, the buttons act on this
        // position's user.
        holder.imButton.setOnClickListener(new GuideCallPhoneUsersAdapter$1(this, user));

        holder.callButton.setOnClickListener(new GuideCallPhoneUsersAdapter$2(this, user));

    }

    /**
     * Returns the value of the first desc entry whose key contains 地址. For example, keys "phone"
     * and "home 地址" yield the second entry's value. A null desc or no match yields "".
     */
    private String getAddress(PhoneBookUserEntity user)
    {
        if(user.desc != null)
        {
            for(KeyValueEntity entity: user.desc)
            {
                if(entity.getKey().contains("地址"))
                    return entity.getValue();
            }
        }
        return "";
    }

    /**
     * Caches the row's child views, looked up once per inflated row.
     */
    protected class ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView address;
        private ExpandableHeightListView infoList;

        private TextView imButton;
        private TextView callButton;

        public ViewHolder(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.civ_guide_call_user_avatar);
            name = (TextView) view.findViewById(R.id.tv_guide_call_user_name);
            address = (TextView) view.findViewById(R.id.tv_guide_call_user_address);
            imButton = (TextView) view.findViewById(R.id.tv_guide_call_user_im);
            callButton = (TextView) view.findViewById(R.id.tv_guide_call_user_call);
            infoList = (ExpandableHeightListView) view.findViewById(R.id.lv_guide_call_user_info);

        }

    }

    public void setCallInfo(CallInfoEntity callInfo) {
        this.callInfo = callInfo;
    }
}

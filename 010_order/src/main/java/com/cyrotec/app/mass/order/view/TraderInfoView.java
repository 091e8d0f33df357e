/*
 * Trader row on the order detail screen, showing an avatar, a name, and chat and call buttons.
 * setInfo(OrderDetailEntity) stores the order and, by user type, passes the seller's or buyer's
 * avatar, labelled name and id to the three-argument setInfo. That overload fills the views and
 * attaches the two listeners, which read the stored order when clicked.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.CircleImageView;

public class TraderInfoView extends RelativeLayout {
    private CircleImageView avatarView;
    private TextView nameText;
    private ImageView chatIcon, callIcon;
    /**
     * Package-visible so TraderInfoView$1 and TraderInfoView$2 can read it; within this class it
     * is assigned only by setInfo(OrderDetailEntity).
     */
    OrderDetailEntity orderDetail;
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(new ColorDrawable(0xFFF6F6F6))
            .showImageOnFail(new ColorDrawable(0xFFF6F6F6)).build();

    public TraderInfoView(Context context) {
        super(context);
        init();
    }

    public TraderInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TraderInfoView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    /**
     * Called from every constructor; binds the views that both setInfo overloads rely on.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_trader_info, this);
        avatarView = ((CircleImageView) findViewById(R.id.iv_trader_avatar));
        nameText = ((TextView) findViewById(R.id.tv_trader_name));
        callIcon = ((ImageView) findViewById(R.id.iv_call));
        chatIcon = ((ImageView) findViewById(R.id.iv_chat));
    }

    /**
     * Each call replaces both click listeners; an empty name leaves the previous name text in
     * place.
     */
    public void setInfo(String avatarUrl, String name, long peerId) {
        ImageLoadManager.loadAvatar(getContext(), avatarUrl, avatarView);
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }
        chatIcon.setOnClickListener(new TraderInfoView$1(this, peerId, avatarUrl));
        callIcon.setOnClickListener(new TraderInfoView$2(this, peerId));
    }

    public void setInfo(OrderDetailEntity orderDetailEntity) {
        if (orderDetailEntity != null) {
            this.orderDetail = orderDetailEntity;
            // User type 1 shows the seller and 2 the buyer; any other value stores the order but
            // leaves the views and listeners unchanged.
            if (orderDetailEntity.getUser_type() == 1) {
                setInfo(orderDetailEntity.getSeller_avatar(), "卖家：" + orderDetailEntity.getSeller_name(), orderDetailEntity.getSeller_id());
            } else if (orderDetailEntity.getUser_type() == 2) {
                setInfo(orderDetailEntity.getBuyer_avatar(), "买家：" + orderDetailEntity.getBuyer_name(), orderDetailEntity.getBuyer_id());
            }
        }
    }
}

/*
 * Binds each authentication item to a row with a photo slot, a done marker, a sample image and a
 * reminder text. When the item has no captured image path, the slot shows a default card
 * background and the reminder. Once a path exists, that local file is loaded into the slot and the
 * done marker replaces the reminder. Taps on the photo slot and on the sample go through one
 * listener. That listener drops fast repeat taps and forwards the row position to the base
 * adapter's child click listener, if one is set.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.AuthItemEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.List;

public class AuthItemAdapter extends YmtBaseAdapter<AuthItemEntity>{

	public AuthItemAdapter(List<AuthItemEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.auth_item, null);
		}
		View.OnClickListener onClickListener;
		final ImageView imgAuthItem = (ImageView) ViewHolderUtil.get(convertView, R.id.img_auth_item);
		final ImageView imgItemDone = (ImageView) ViewHolderUtil.get(convertView, R.id.img_item_done);
		final ImageView imgSample = (ImageView) ViewHolderUtil.get(convertView, R.id.img_sample);
		final TextView txtAuthReminder = (TextView) ViewHolderUtil.get(convertView, R.id.txt_auth_reminder);

		AuthItemEntity item = getList().get(position);
		// Both branches set every visibility because a recycled row may still carry the other
		// state. Clearing the drawable here keeps an earlier loaded photo from covering the
		// default background.
		if (TextUtils.isEmpty(item.authImg)) {
			imgAuthItem.setImageDrawable(null);
			imgAuthItem.setBackgroundResource(R.drawable.identity_card_default);
            imgItemDone.setVisibility(View.GONE);
            txtAuthReminder.setVisibility(View.VISIBLE);
            txtAuthReminder.setText(item.authReminder);
		} else {
            // authImg is read as a local file path here, not as a URL.
            ImageLoadManager.loadImage(getContext(), new File(item.authImg), imgAuthItem, 1.0f);
            imgItemDone.setVisibility(View.VISIBLE);
            txtAuthReminder.setVisibility(View.GONE);
		}

        // A new listener is made on each bind and captures this call's position, so a recycled
        // view reports the row it now shows.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unqualified hashCode() here is the listener's own, so the repeat-tap key differs
                // for each bind.
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/AuthItemAdapter$1");
                if (getOnChildClickListener() != null) {
                    getOnChildClickListener().onClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
		// authSample is used as a drawable resource id and is set on every bind.
		imgSample.setImageResource(item.authSample);
        imgAuthItem.setOnClickListener(onClickListener);
		imgSample.setOnClickListener(onClickListener);

		return convertView;
	}
}

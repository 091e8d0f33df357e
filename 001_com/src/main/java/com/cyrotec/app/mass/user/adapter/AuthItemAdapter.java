/*
 * Renders each AuthItemEntity as an upload slot. An empty authImg shows a dotted placeholder with
 * the entity's reminder text; otherwise the slot loads that local image file and shows the delete
 * icon. Taps on the image or the sample are filtered for fast double clicks and then passed, with
 * the row position, to the child click listener.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.apiEntity.AuthItemEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.List;

public class AuthItemAdapter extends YmtBaseAdapter<AuthItemEntity> {
    public AuthItemAdapter(List<AuthItemEntity> pList, Context pContext) {
        super(pList, pContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auth, null);
        }

        ImageView authIv = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_auth);
        ImageView deleteIv = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_delete);
        ImageView authSample = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_auth_sample);
        TextView authReminder = (TextView) ViewHolderUtil.get(convertView, R.id.tv_auth_reminder);
        final AuthItemEntity entity = getList().get(position);
        // Rows are recycled, so the drawable is cleared explicitly; without this a blank slot
        // could still show the previous row's image.
        if (TextUtils.isEmpty(entity.authImg)) {
            authIv.setImageDrawable(null);
            authIv.setBackgroundResource(R.drawable.rect_grey_bg_strike_grey_strike_2px_dotted);
            deleteIv.setVisibility(View.GONE);
            authReminder.setVisibility(View.VISIBLE);
            authReminder.setText(entity.authReminder);
        } else {
            // authImg is used as a local file path, not a URL.
            ImageLoadManager.loadImage(getContext(), new File(entity.authImg), authIv, 1.0f);
            deleteIv.setVisibility(View.VISIBLE);
            authReminder.setVisibility(View.GONE);
        }

        // A new listener is built on each bind so that it captures this row's position.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hashCode() here belongs to the anonymous listener, so the double-click check is
                // keyed per bound listener.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user/adapter/AuthItemAdapter$1");
                // The listener is optional; the clicked view is passed on, so the receiver can
                // tell the image from the sample.
                if (getOnChildClickListener() != null)
                    getOnChildClickListener().onClick(view, position);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // The sample resource is set on every bind because recycled rows may hold another entity's
        // sample.
        authSample.setImageResource(entity.authSample);

        authIv.setOnClickListener(onClickListener);
        authSample.setOnClickListener(onClickListener);

        return convertView;
    }
}

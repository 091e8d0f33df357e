/*
 * Lists user authentication types, showing each entry's icon, title and description. Authenticated
 * entries get a button and unauthenticated ones a clickable row with an arrow, both only when a
 * target URL exists; a click opens http URLs in a web view and other URLs through
 * NativePageJumpManager, started from the app's current activity.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopApp;
import com.cyrotec.app.mass.shop.apiEntity.TradingUserTypeEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

public class AuthItemAdapter extends YmtBaseAdapter<TradingUserTypeEntity> {

    OnGoClickListener mOnGoClickListener;

    public AuthItemAdapter(List<TradingUserTypeEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call instead of reusing convertView, so no listener from
        // an earlier entity stays on the row.
        View view = ShopApp.getInstance().getLayouInflater().inflate(R.layout.item_auth_list, null);

        ImageView mIVIcon = ViewHolderUtil.get(view, R.id.iv_auth_icon);
        TextView mTVName = ViewHolderUtil.get(view, R.id.tv_auth_name);
        TextView mTVDesc = ViewHolderUtil.get(view, R.id.tv_auth_desc);
        ImageView mIVGo = ViewHolderUtil.get(view, R.id.iv_auth_go);
        Button mBTGoTo = ViewHolderUtil.get(view, R.id.bt_auth_goto);

        final TradingUserTypeEntity entity = getList().get(position);

        // The icon follows the auth state: big_icon when authenticated, unauth_big_icon otherwise.
        ImageLoader.getInstance().displayImage(entity.isAuth ? entity.big_icon : entity.unauth_big_icon, mIVIcon);
        mTVDesc.setText(entity.desc);
        mTVName.setText(entity.title);

        View.OnClickListener goClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatServiceUtil.trackEventV5("user_card_click", null, null, "go_auth_too", null);
                Activity currentAct = YMTApp.getApp().getCurrentActivity();
                // With no current activity there is nothing to start from, so the click is
                // dropped.
                if (currentAct == null)
                    return;
                // The catch covers a null target_url and any exception from building or starting
                // the intent, which only prints the stack trace.
                try {
                    String url = entity.target_url;
                    if (url.startsWith("http")) { // h5特殊处理
                        currentAct.startActivity(
                                WebviewInformationActivity.getIntent2Me(
                                        currentAct, url, entity.title));
                    } else { // 原生页面通过 native url 跳转
                        // Non-http URLs are resolved to an intent by NativePageJumpManager using
                        // the app context.
                        Intent intent = NativePageJumpManager.getInstance().getTargetIntent(YMTApp.getApp(), url);
                        currentAct.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (entity.isAuth) {
            mIVGo.setVisibility(View.GONE);
            // The button shows only when target_url is non-empty; it still gets the listener
            // either way.
            mBTGoTo.setVisibility(TextUtils.isEmpty(entity.target_url) ? View.GONE : View.VISIBLE);
            mBTGoTo.setOnClickListener(goClickListener);
        } else {
            mBTGoTo.setVisibility(View.GONE);
            mIVGo.setVisibility(TextUtils.isEmpty(entity.target_url) ? View.GONE : View.VISIBLE);
            if(!TextUtils.isEmpty(entity.target_url)) {
                // The whole row becomes clickable only when it has a target URL, matching the
                // arrow's visibility.
                view.setOnClickListener(goClickListener);
            }
        }

        return view;
    }

    public void setOnGoClickListener(OnGoClickListener mOnGoClickListener) {
        this.mOnGoClickListener = mOnGoClickListener;
    }

    public interface OnGoClickListener{
        void onGoClick(int position);
    }
}

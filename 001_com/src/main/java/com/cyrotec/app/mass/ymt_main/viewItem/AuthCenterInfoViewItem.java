/*
 * Renders one menu cell of the auth center list. onCreateView inflates the row layout, and
 * onConfigView fills it from a tag entry looked up by type_id, picking the icon and status badge
 * from status. Both public fields must be set before onConfigView runs. Clicking the row jumps to
 * the entry's target URL, or shows a toast when it has none.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

/**
 * 认证中心的menu cell
 */

@NBSInstrumented
public class AuthCenterInfoViewItem implements YmtCommonRecyclerAdapter.IViewItem {


    private static final int NONE = 0;
    private static final int WAITTING = 1;
    private static final int FAILED = 2;
    private static final int PASSED = 3;
    /**
     * Looked up together with group 1 in YmtTagsConfigManager. When no entry matches, onConfigView
     * returns before setting any text, listener or image.
     */
    public int type_id;
    /**
     * Expected to be NONE, WAITTING, FAILED or PASSED. Any other value takes the default branch,
     * so no icon loads and the badge is hidden.
     */
    public int status;


    @Override
    public void onConfigView(View view) {

        ImageView mIvIcon = ViewHolderUtil.get(view, 2131297304);
        ImageView mIvStatus = ViewHolderUtil.get(view, 2131297309);
        TextView mTvTitle = ViewHolderUtil.get(view, R.id.title);
        TextView mTvDesc = ViewHolderUtil.get(view, R.id.desc);


        final YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(1, type_id);
        if(ymtTagEntity == null){
            return;
        }
        mTvTitle.setText(ymtTagEntity.title);
        mTvDesc.setText(ymtTagEntity.desc);
        // The entity from this bind is captured by the listener. On an empty target_url the early
        // return first closes the instrumentation scope, so each enter call keeps its exit.
        view.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if(TextUtils.isEmpty(ymtTagEntity.target_url)){
                ToastUtil.show("敬请期待");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // A click within 800 ms of the previous one is dropped, so a double tap opens the
            // target once.
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
                PluginWorkHelper.jump(ymtTagEntity.target_url);
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        String icon = "";
        int status_resid = 0;

        // NONE and PASSED use big_icon, while WAITTING and FAILED use unauth_big_icon. Only the
        // three non-NONE states set a badge. For example, status 2 gives unauth_big_icon with the
        // failed badge.
        switch (status) {

            case NONE: {
                icon = ymtTagEntity.big_icon;
                break;
            }
            case WAITTING: {
                icon = ymtTagEntity.unauth_big_icon;
                status_resid = R.drawable.ymt_tag_auth_wait;
                break;
            }
            case FAILED: {
                icon = ymtTagEntity.unauth_big_icon;
                status_resid = R.drawable.ymt_tag_auth_failed;
                break;
            }
            case PASSED: {
                icon = ymtTagEntity.big_icon;
                status_resid = R.drawable.ymt_tag_auth_passed;
                break;
            }
            default: {
                break;
            }
        }

        // The image loads only when the icon chosen above is set.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoadManager.loadImage(view.getContext(), icon, mIvIcon);
        }

        // A resource id of zero, as with status NONE, means no badge, so the status view is set to
        // GONE.
        if (status_resid != 0) {
            mIvStatus.setVisibility(View.VISIBLE);
            mIvStatus.setImageResource(status_resid);
        } else {
            mIvStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(Context context) {

        // The layout is inflated with a null parent, so no container's layout params are applied
        // at inflation.
        return LayoutInflater.from(context)
                .inflate(R.layout.ymt_main_me_section_2, null);
    }
}

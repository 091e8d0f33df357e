/*
 * Binds each question entry to a recycled row showing its text, first image with a count, the
 * asker's avatar and name, and a flow of tag chips. qa_status drives the row's state: 0 enables
 * the action button, uses the no-reply icon and black_30_transparent text, and makes a row tap
 * open the item's target_url with the input shown; any other value disables the button and the row
 * tap. Every field is rebound on each call, because convertView may still hold a previous item's
 * content.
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
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleQAEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class BusinessCircleQAListAdapter extends YmtBaseAdapter<BusinessCircleQAEntity> {

    public BusinessCircleQAListAdapter(List<BusinessCircleQAEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_listview_business_circle_qa, null);
        }
        final ImageView contentImage = ViewHolderUtil.get(convertView, R.id.iv_qa_content);
        final TextView imgCount = ViewHolderUtil.get(convertView, R.id.tv_img_count);
        final TextView qaContent = ViewHolderUtil.get(convertView, R.id.tv_qa_content);
        final FirstNameImageView avatarImage = ViewHolderUtil.get(convertView, R.id.iv_avatar);
        final TextView customerName = ViewHolderUtil.get(convertView, R.id.tv_customer_name);
        final TextView qaActionBtn = ViewHolderUtil.get(convertView, R.id.tv_action);
        final FlowLayout qaPlangContainer = ViewHolderUtil.get(convertView, R.id.fl_qa_plant_container);
        final BusinessCircleQAEntity item = getList().get(position);
        // An empty nick_name clears whatever text the recycled view held.
        if (!TextUtils.isEmpty(item.nick_name)) {
            customerName.setText(item.nick_name);
        } else {
            customerName.setText("");
        }

        // An empty content clears whatever text the recycled view held.
        if (!TextUtils.isEmpty(item.content)) {
            qaContent.setText(item.content);
        } else {
            qaContent.setText("");
        }

        // A non-zero check_time replaces the name set above with name plus view count: nick_name
        // abc and check_time 12 give abc | 12次浏览.
        if(item.check_time!=0){
            customerName.setText(item.nick_name+" | "+item.check_time+"次浏览");
        }

        // img_count 3 shows 3张; zero or a negative count hides the counter.
        if (item.img_count > 0) {
            imgCount.setText(String.valueOf(item.img_count) + "张");
            imgCount.setVisibility(View.VISIBLE);
        } else {
            imgCount.setVisibility(View.GONE);
        }
        if (item.qa_status == 0) {
            qaContent.setTextColor(getContext().getResources().getColor(R.color.black_30_transparent));
            qaActionBtn.setEnabled(true);
        } else {
            qaContent.setTextColor(getContext().getResources().getColor(R.color.darkGray));
            qaActionBtn.setEnabled(false);
        }
        // The placeholder is set before any load so a recycled row does not keep the previous
        // item's picture; the first image's URL is built by PicUtil.PicUrlParse with px_144 as
        // both width and height.
        contentImage.setImageResource(R.mipmap.header_default);
        int imgSize = getContext().getResources().getDimensionPixelSize(R.dimen.px_144);
        if (item.img != null && item.img.size() > 0) {
            String url = PicUtil.PicUrlParse(item.img.get(0), imgSize, imgSize);
            ImageLoadManager.loadImage(getContext(), url, contentImage);
        } else {
            contentImage.setImageResource(R.mipmap.header_default);
        }
        avatarImage.setImageResource(R.mipmap.portrait);
        // Without an avatar URL the view is given the nick name through setFirstName instead of a
        // loaded image.
        if (TextUtils.isEmpty(item.avatar_url)) {
            avatarImage.setFirstName(item.nick_name);
        } else {
            avatarImage.setImageResource(R.mipmap.portrait);
            ImageLoadManager.loadAvatar(convertView.getContext(), item.avatar_url, avatarImage);
        }
        // Tag chips are rebuilt from scratch, since a recycled row would otherwise keep the
        // previous item's chips. Inflating with the container but attachToRoot false gives each
        // chip the container's layout params before addView.
        qaPlangContainer.removeAllViews();
        if (item.qa_tag != null && item.qa_tag.size() > 0) {
            for (String tag : item.qa_tag) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_business_circle_qa_flow_layout, qaPlangContainer, false);
                tv.setText(tag);
                qaPlangContainer.addView(tv);
            }
        }
        if (item.qa_status == 0) {
            qaActionBtn.setBackgroundResource(R.mipmap.qa_circle_noreply);
        } else {
            convertView.setOnClickListener(null);

            qaActionBtn.setBackgroundResource(R.mipmap.qa_circle_reply);
        }
        // Only rows with qa_status 0 react to taps. A tap with a target_url opens it with
        // &show_input=true and sets the item's qa_status to 1 in memory, so the row takes the
        // answered look the next time it is bound; no data-set change is signalled here.
        convertView.setOnClickListener(item.qa_status != 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusinessCircleQAListAdapter$1");
                StatServiceUtil.trackEvent("business_circle_qa_list", "", "");
                if(!TextUtils.isEmpty(item.target_url)) {
                    PluginWorkHelper.jump(item.target_url + "&show_input=true"); // 跳转规则 跳转到添加评论
                    item.qa_status = 1;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }
}

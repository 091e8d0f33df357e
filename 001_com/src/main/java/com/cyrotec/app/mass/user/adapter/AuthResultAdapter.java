/*
 * Shows each UserAuthDesc as an optional remote icon plus a line built by formatting key and value
 * into the HTML template and rendering it with Html.fromHtml. setTemplate must be called before
 * rows are drawn, since getView passes the template straight to String.format.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.apiEntity.UserAuthDesc;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class AuthResultAdapter extends YmtBaseAdapter<UserAuthDesc> {
    @Nullable
    String template;

    public AuthResultAdapter(List<UserAuthDesc> pList, Context pContext) {
        super(pList, pContext);
    }

    @Nullable
    public String getTemplate() {
        return template;
    }

    public void setTemplate(String keyword) {
        this.template = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_auth_result, null);
        }
        ImageView imageIcon = (ImageView) ViewHolderUtil.get(convertView, R.id.icon);
        TextView tvState = (TextView) ViewHolderUtil.get(convertView, R.id.tv_state);
        UserAuthDesc authDesc = getList().get(position);
        if (!TextUtils.isEmpty(authDesc.icon)) {
            // Here icon is passed as a string address rather than a local file.
            ImageLoadManager.loadImage(getContext(), authDesc.icon, imageIcon);

        } else {
            // Clears a recycled row's icon when this entry has none.
            imageIcon.setImageDrawable(null);
        }

        //组合title，要求title最少四个字的长度
        while (authDesc.key != null && authDesc.key.length() < 4) {
            authDesc.key += " ";
        }
        // The template receives the key first and the value second.
        tvState.setText(Html.fromHtml(String.format(template, authDesc.key, authDesc.value)));

        return convertView;
    }
}

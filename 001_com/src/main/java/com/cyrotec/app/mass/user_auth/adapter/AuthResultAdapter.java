/*
 * Fills rows with an optional icon and a detail line. The detail line is built by formatting the
 * item's key and value into an HTML template and parsing the result. The template must be set
 * through setHtmlFormat before rows are drawn, since getView hands it straight to String.format.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserAuthDesc;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class AuthResultAdapter extends YmtBaseAdapter<UserAuthDesc> {
    @Nullable
    String htmlFormat;

    public AuthResultAdapter(List<UserAuthDesc> list, Context context) {
        super(list, context);
    }

    @Nullable
    public String getHtmlFormat() {
        return htmlFormat;
    }

    public void setHtmlFormat(String htmlFormat) {
        this.htmlFormat = htmlFormat;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.account_manage_item, null);
        }
        ImageView imgIcon = (ImageView) ViewHolderUtil.get(convertView, R.id.img_icon);
        TextView txtDetail = (TextView) ViewHolderUtil.get(convertView, R.id.txt_detail);
        UserAuthDesc item = getList().get(position);

        // The icon is cleared when no URL is given so a recycled row does not keep the previous
        // image.
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoadManager.loadImage(getContext(), item.icon, imgIcon);
        } else {
            imgIcon.setImageDrawable(null);
        }
        // pad the key to at least four characters
        while (item.key != null && item.key.length() < 4)
            item.key += " ";
        // The key fills the first placeholder and the value the second. The padding above writes
        // into item.key itself, so "ID" is stored as "ID" plus two spaces and stays that way on
        // later binds.
        txtDetail.setText(Html.fromHtml(String.format(htmlFormat, item.key, item.value)));
        return convertView;
    }
}

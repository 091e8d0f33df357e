/*
 * Binds one entry of a common recycler adapter. onCreateView inflates the row and onConfigView
 * fills it with the name, an icon image or a one-letter placeholder, and a click that opens
 * target_url. Rows can be bound again for other items, so each branch resets what the previous
 * bind changed.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.utils.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class NearViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    @Nullable
    public String name;
    @Nullable
    public String target_url;
    @Nullable
    public String icon;


    @Override
    public void onConfigView(View view) {
        TextView Oname = (TextView) ViewHolderUtil.findViewCached(view, R.id.name);
        CircleImageView imageView = (CircleImageView) ViewHolderUtil.findViewCached(view, R.id.icon);
        TextView iconName = (TextView) ViewHolderUtil.findViewCached(view, R.id.icon_name);
        // On first bind, the text view's original pixel size is stored as a tag under R.id.name.
        // Later binds of the same view can then restore it after a long name shrank it.
        Object layoutSize = Oname.getTag(R.id.name);
        if (layoutSize == null) {
            layoutSize = Oname.getTextSize();
            Oname.setTag(R.id.name, layoutSize);
        }
        // Names longer than three characters, such as "红富士苹果" (length 5), get the smaller
        // text_size_22. Names of three or fewer characters, or null, get the stored original size
        // back.
        if (name != null && name.length() > 3) {
            Oname.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.text_size_22));
        } else {
            Oname.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) layoutSize);
        }
        Oname.setText(name);
        // With an icon URL, the image loads and the letter placeholder is hidden. Without one, the
        // image is cleared so a reused view shows no stale picture, and the first character stands
        // in, e.g. "苹" from "苹果".
        if (!TextUtils.isEmpty(icon)) {
            ImageLoadManager.loadImage(view.getContext(), icon, imageView);
            iconName.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(null);
            iconName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(name)) iconName.setText(name.substring(0, 1));
        }
        // The listener is replaced on every bind, so a reused view always opens its current item's
        // target_url.
        view.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            PluginWorkHelper.jump(target_url);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public View onCreateView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so layout attributes on the XML root are not applied at
        // this point.
        return inflater.inflate(R.layout.listitem_something_near_viewitem_ordinary, null);
    }
}

/*
 * Builds the body of a card. It makes a vertical column with the card_bg background and a top
 * margin of px_32. Each node in the list becomes a horizontal row, and each of that node's
 * children becomes an image in the row. Images load from the display's img through
 * ImageLoadManager. Those with a non-empty url call PluginWorkHelper.jump with that url when
 * tapped.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.BaseCard;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.List;

public class ExtendCardViewItem extends BaseCard {

    public ExtendCardViewItem(Context context) {
        super(context);
    }

    @Override
    public View getChildrenView(List<Node> list){
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.card_bg);
        // These parameters are typed for a FrameLayout parent, so the margin only takes effect
        // inside one.
        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.setMargins(0,getResources().getDimensionPixelSize(R.dimen.px_32),0,0);
        linearLayout.setLayoutParams(frameLayout);
        // The list, each node in it, and each child's display must be non-null, since nothing here
        // checks them.
        for(Node node:list) {
            LinearLayout linearLayout_item = new LinearLayout(getContext());
            linearLayout_item.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout_item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            List<Node> mlist = node.getNodes();
            // A node with no children still adds an empty horizontal row to the column.
            if(mlist!=null&&!ListUtil.isEmpty(mlist)){
                for (Node node_mine:mlist) {
                    BaseDisplay baseDisplay = node_mine.getDisplayDesc();
                    // Width is WRAP_CONTENT with weight 1, so each image keeps its own width and
                    // the leftover row space is shared equally. This differs from the zero-width
                    // split used elsewhere.
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLayoutParams.weight=1;
                    ImageView img = new ImageView(getContext());
                    // FIT_XY stretches the bitmap to the view's bounds, and adjustViewBounds lets
                    // the height follow the drawable's aspect ratio.
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setAdjustViewBounds(true);
                    img.setLayoutParams(mLayoutParams);
                    ImageLoadManager.loadImage(getContext(), baseDisplay.getImg(), img);
                    // The url is captured as final so the anonymous click listener below can read
                    // it.
                    final String url = baseDisplay.getUrl();
                    // A null or empty url leaves the image without a listener, so tapping it does
                    // nothing.
                    if (url != null && !TextUtils.isEmpty(url)) {
                        img.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PluginWorkHelper.jump(url);
                            }
                        });
                    }
                    linearLayout_item.addView(img);
                }
            }
            linearLayout.addView(linearLayout_item);
        }
        return linearLayout;
    }

}

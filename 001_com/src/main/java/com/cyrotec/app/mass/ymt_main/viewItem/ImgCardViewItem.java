/*
 * Builds a card body as a vertical stack of rows, one row per top-level node, each row holding one
 * image for each of that node's children. Every child's display description supplies the image,
 * loaded through ImageLoadManager, and an optional link opened with PluginWorkHelper when the
 * image is tapped.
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

/**
 * 图片卡片，支持一行一张或多张图片
 */
public class ImgCardViewItem extends BaseCard {

    public ImgCardViewItem(Context context) {
        super(context);
    }

    @Override
    public View getChildrenView(List<Node> nodes) {
        LinearLayout ll_child_container = new LinearLayout(getContext());

        ll_child_container.setOrientation(LinearLayout.VERTICAL);
        ll_child_container.setBackgroundResource(R.drawable.rounded_white_bg_big_radius);


        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // These three sizes are reused for the images below: right becomes each image's left
        // margin, and top becomes each image's bottom margin.
        int top = getResources().getDimensionPixelSize(R.dimen.px_16);
        int bottom = getResources().getDimensionPixelSize(R.dimen.px_8);
        int right = getResources().getDimensionPixelSize(R.dimen.px_24);
        rl.setMargins(0, top, right, bottom);
        ll_child_container.setLayoutParams(rl);

        // A row is added for every node, even one without children, so such nodes still add an
        // empty row to the stack.
        for (Node node : nodes) {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (node.getNodes() != null && !ListUtil.isEmpty(node.getNodes())) {
                for (Node childNode : node.getNodes()) {
                    BaseDisplay display = childNode.getDisplayDesc();
                    LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // With equal weight and wrap-content width, leftover row width is split
                    // evenly. For example, two images in a row each get half of the space their
                    // own widths leave unused.
                    pms.weight = 1;
                    pms.leftMargin = right;

                    pms.bottomMargin = top;

                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(pms);
                    ImageLoadManager.loadImage(getContext(), display.getImg(), imageView);

                    // The value is held in a final local so that the click lambda can capture it.
                    final String targetUrl = display.getUrl();
                    // The listener is attached only for a non-empty link, so an image without one
                    // does not respond to taps.
                    if (targetUrl != null && !TextUtils.isEmpty(targetUrl)) {
                        imageView.setOnClickListener((work) -> {
                            PluginWorkHelper.jump(targetUrl);
                        });
                    }

                    ll.addView(imageView);
                }
            }

            ll_child_container.addView(ll);
        }


        return ll_child_container;
    }
}

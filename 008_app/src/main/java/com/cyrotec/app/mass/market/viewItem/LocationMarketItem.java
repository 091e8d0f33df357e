/*
 * Binds one location row: a name and a horizontal strip of tag chips, one TextView per entry in
 * the tag list. onCreateView inflates the row layout, and onConfigView may run again on the same
 * view, so it reuses chips already in the strip, removes extra ones and creates only the missing
 * ones. If Color.parseColor rejects a tag's background string, the chip gets no background and the
 * exception goes to the EventHandler aspect through a catch-clause join point built in the static
 * initializer.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.EssayTagEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LocationMarketItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Static part of the catch-clause join point, set once by ajc$preClinit when the class loads,
     * before any bind can use it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    String name;
    /**
     * A null list clears every chip. An empty list also ends with no chips, because all existing
     * children are then surplus and get removed.
     */
    List<EssayTagEntity> tag;

    static {
        ajc$preClinit();
    }

    // Join point for the handler of an invalid tag background color
    private static void ajc$preClinit() {
        Factory factory = new Factory("LocationMarketItem.java", LocationMarketItem.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.market.viewItem.LocationMarketItem",
                "java.lang.IllegalArgumentException", "<missing>"), 68);
    }

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.item_location_market, null);
    }

    @Override
    public void onConfigView(View view) {
        LinearLayout ll_tags = ViewHolderUtil.get(view, R.id.ll_location_tag);

        TextView tv_name = ViewHolderUtil.get(view, R.id.tv_location_name);
        tv_name.setText(name);

        if (tag == null) {
            ll_tags.removeAllViews();
        } else {
            // xMax is the number of chips wanted and yMax the number left from an earlier bind of
            // this view.
            int xMax = tag.size(), yMax = ll_tags.getChildCount();

            // Extra chips are removed from the end. For example, 5 chips and 3 tags removes 2
            // views starting at index 3, which keeps indices 0 to 2 for reuse.
            if (yMax > xMax) {
                ll_tags.removeViews(xMax, yMax - xMax);
            }

            for (int i = 0; i < xMax; i++) {
                EssayTagEntity entity = tag.get(i);

                // Past the last existing child getChildAt returns null, so a new chip is built.
                // Because trimming ran first, the child count equals i here, so addView puts the
                // new chip at index i.
                TextView tv = (TextView) ll_tags.getChildAt(i);
                if (tv == null) {
                    tv = new TextView(view.getContext());
                    // The left margin separates chips, so the first one gets none.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    if (i != 0) {
                        layoutParams.leftMargin = view.getResources().getDimensionPixelSize(R.dimen.px_8);
                    }
                    tv.setGravity(Gravity.CENTER);
                    int padding = view.getResources().getDimensionPixelSize(R.dimen.px_24);
                    tv.setPadding(padding, 0, padding, 0);
                    tv.setLayoutParams(layoutParams);
                    tv.setTextColor(view.getResources().getColor(R.color.color_666666));
                    ll_tags.addView(tv);
                }

                tv.setText(entity.text);
                // The old background is cleared first, so a reused chip whose new tag has no color
                // or a bad one does not keep the previous tag's color.
                tv.setBackgroundResource(0);
                if (!TextUtils.isEmpty(entity.background)) {
                    try {
                        tv.setBackgroundColor(Color.parseColor(entity.background));
                    } catch (IllegalArgumentException e) {
                        // A color string that fails to parse does not stop the bind: the chip
                        // stays without background and the error is passed to the aspect's
                        // beforeException.
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, null, e);
                        EventHandler.aspectOf().beforeException(point);
                    }

                }
            }
        }
    }
}

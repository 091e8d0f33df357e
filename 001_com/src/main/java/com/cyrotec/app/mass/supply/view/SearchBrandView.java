/*
 * Renders one brand entry in the supply search results. The constructors inflate a fixed layout
 * and cache its child views, and setUpView copies a SupplyItemInSupplyListEntity's brand fields
 * into them. A null entity hides the whole view. Otherwise the row is shown, a click anywhere on
 * it jumps to the entity's target_url, and a grid below lists the brand's supplies, each cell
 * jumping to that supply's own target_url. setUpView can be called again with another entity,
 * because every field is rewritten and both listeners are replaced.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.SupplyBrandGridViewAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.plugin.common.view.MultipleTagView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchBrandView extends LinearLayout {
    private CommonRoundImageView brandImage;
    private TextView brandNameView;
    private TextView brandActivityView;
    private MultipleTagView medalTagView;
    private TextView brandDescView;
    private TextView brandAddressView;
    private GridView suppliesGridView;

    public SearchBrandView(Context context) {
        super(context);
        initView();
    }

    /**
     * Must run before setUpView, since every view field used there is assigned here. Both
     * constructors call it after super so the inflated children attach to this layout. The image
     * gets the px_8 dimension for both of its first two arguments with TYPE_ALL.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_supply_suggest_sup_brand, this);
        brandImage = (CommonRoundImageView) findViewById(R.id.iv_supply_brd_image);
        brandImage.setRoundCircle(getContext().getResources().getDimensionPixelSize(R.dimen.px_8),
                getContext().getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
        brandNameView = (TextView) findViewById(R.id.tv_supply_brd_name);
        brandActivityView = (TextView) findViewById(R.id.tv_supply_brd_activity);
        medalTagView = (MultipleTagView) findViewById(R.id.ll_supply_brd_tags);
        brandDescView = (TextView) findViewById(R.id.tv_supply_brd_intro);
        brandAddressView = (TextView) findViewById(R.id.tv_supply_brd_address);
        suppliesGridView = (GridView) findViewById(R.id.gv_brand_supplies);
    }

    public void setUpView(final SupplyItemInSupplyListEntity entity) {
        // A null entity only hides the view. The child views keep whatever a previous call put in
        // them until a non-null entity arrives.
        if (entity == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), entity.brand_img, brandImage);
        }

        if (!TextUtils.isEmpty(entity.brand_name)) {
            String brandName = entity.brand_name;
            // Names longer than 15 characters are cut to their first 15 plus "...". For example, a
            // 20-character name shows as 18 characters, while a name of exactly 15 is kept whole.
            // An empty or null name clears the text so a reused view doesn't show the previous
            // brand.
            if (brandName.length() > 15) {
                brandName = entity.brand_name.substring(0, 15) + "...";
            }
            brandNameView.setText(brandName);
        } else {
            brandNameView.setText("");
        }

        // An empty activity clears the text instead of hiding the view.
        if (TextUtils.isEmpty(entity.brand_activity)) {
            brandActivityView.setText("");
        } else {
            brandActivityView.setText(entity.brand_activity + "");
        }

        brandDescView.setText(entity.brand_desc);

        brandAddressView.setText(entity.brand_address);

        // The medal tag row appears only when the list has at least one element. A null or empty
        // list hides it.
        if (entity.medal_tags != null && entity.medal_tags.size() > 0) {
            medalTagView.setVisibility(VISIBLE);
            medalTagView.setUpView(entity.medal_tags);
        } else {
            medalTagView.setVisibility(GONE);
        }

        // The listener captures this call's entity and replaces any listener set by an earlier
        // call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, hashCode() is the listener's own, so the
                // double-click guard is keyed per listener instance.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchBrandView$1");
                PluginWorkHelper.jump(entity.target_url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //展示brand商品图片
        if (ListUtil.isEmpty(entity.supplies)) {
            // With no supplies the grid is hidden. Otherwise a new adapter is built over this
            // entity's list on every call.
            suppliesGridView.setVisibility(GONE);
        } else {
            suppliesGridView.setVisibility(VISIBLE);
            SupplyBrandGridViewAdapter brandGridViewAdapter = new SupplyBrandGridViewAdapter(entity.supplies, getContext());
            suppliesGridView.setAdapter(brandGridViewAdapter);
            // The clicked position indexes entity.supplies directly, which relies on the adapter
            // presenting that same list in order. This handler uses the no-argument guard, unlike
            // the row's click.
            suppliesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (XClickUtil.isFastDoubleClick()) return;
                    NBSActionInstrumentation.onItemClickEnter(view, position);
                    PluginWorkHelper.jump(entity.supplies.get(position).target_url);
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
    }

    public SearchBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}

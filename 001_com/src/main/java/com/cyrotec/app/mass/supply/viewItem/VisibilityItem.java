/*
 * Wraps one supply entity as a ListItem whose visible share can be measured, and binds that entity
 * into a VisibilityUtilsAdapter player row. getVisibilityPercents fills a reused Rect with the
 * view's local visible area and derives a value from it. setActive and deactivate forward to
 * ItemCallback. The remaining methods read the entity: image and video URLs, the supply id, a
 * height scaled to the screen width, and the row binding with its jump to the detail target.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.VisibilityUtilsAdapter;
import com.cyrotec.app.plugin.common.entity.ListItem;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;

@NBSInstrumented
public class VisibilityItem implements ListItem {
    private static final String TAG = "VisibilityItem";

    /**
     * Reused by every getVisibilityPercents call. The two helper checks read whatever the latest
     * getLocalVisibleRect stored, so they are only meaningful after it.
     */
    private final Rect mCurrentViewRect = new Rect();
    private final SupplyItemInSupplyListEntity mEntity;
    private final ItemCallback mItemCallback;
    private final Context mContent;

    public VisibilityItem(SupplyItemInSupplyListEntity entity, ItemCallback callback, Context content) {
        mEntity = entity;
        mItemCallback = callback;
        mContent = content;
    }

    /**
     * True when the visible part ends above the view's bottom edge, meaning the lower part is cut
     * off.
     */
    private boolean viewIsPartiallyHiddenBottom(final int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    /**
     * A positive local top means the upper part of the view is out of sight.
     */
    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setActive(@NonNull View newActiveView, int newActiveViewPosition) {
        LogUtil.logError(TAG, "setActive, newActiveViewPosition " + newActiveViewPosition);
        mItemCallback.onActiveViewChangedActive(newActiveView, newActiveViewPosition);
    }

    @Override
    public void deactivate(@Nullable View currentView, int position) {
        // Deactivation only asks the callback to show a message.
        mItemCallback.makeToast("Deactivate View");
    }

    @Override
    public int getVisibilityPercents(@NonNull View currentView) {
        // Stays 100 when neither edge is cut.
        int percents = 100;

        LogUtil.logError(TAG, ">> getVisibilityPercents view " + currentView);

        currentView.getLocalVisibleRect(mCurrentViewRect);
        LogUtil.logError(TAG, "getVisibilityPercents mCurrentViewRect top " + mCurrentViewRect.top + ", left " + mCurrentViewRect.left
                + ", bottom " + mCurrentViewRect.bottom + ", right " + mCurrentViewRect.right);
        final int height = currentView.getHeight();

        LogUtil.logError(TAG, "getVisibilityPercents height " + height);
        // Example with height 400: top 100 gives (400 - 100) * 100 / 400 = 75. When both checks
        // would hold, this top case is the one used.
        if (viewIsPartiallyHiddenTop()) {
            // view is partially hidden behind the top edge
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            // Example with height 400, top 0 and bottom 300: 300 * 100 / 400 = 75.
            percents = mCurrentViewRect.bottom * 100 / height;
        }

        LogUtil.logError(TAG, "<< getVisibilityPercents, percents " + percents);

        return percents;
    }

    public String getPreImageUrl() {
        return mEntity.supply_img;
    }

    public String getVideoUrl() {
        return mEntity.video_url;
    }


    /**
     * Returns a height. With a nonzero entity width and isVideo, it is the entity's height scaled
     * to the screen width; otherwise it is the screen width, giving a square. Example: an entity
     * 720 wide and 1280 high on a 1080-wide screen gives 1280 * 1080 / 720 = 1920, with integer
     * division truncating.
     */
    public int getItemHeightAndWidth(Context context, boolean isVideo) {
        int itemHeight = 0;
        // Used when no context or resources are available.
        int screenWidth = 700;
        if (context != null && context.getResources() != null) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (mEntity.width != 0 && isVideo) {
            //高度进行动态计算
            itemHeight = mEntity.height * screenWidth / mEntity.width;
        } else {//固定高度
            itemHeight = screenWidth;
        }

        return itemHeight;

    }

    public int getSupplyId() {
        return (int) mEntity.supply_id;
    }

    /**
     * Binds the entity into a player row. The divider's height follows the same aspect rule as
     * getItemHeightAndWidth with the real screen width, but here it is capped.
     */
    public void onBindViewHolder(VisibilityUtilsAdapter.PalyerHolder holder, final int position) {
        holder.titleText.setVisibility(View.VISIBLE);
        if (mEntity != null) {
            // Stores the adapter position on the row view under tag_first.
            holder.itemView.setTag(R.id.tag_first, position);
            ViewGroup.LayoutParams lp = holder.dividerView.getLayoutParams();
            if (mEntity.width != 0) {
                //高度进行动态计算
                int height = mEntity.height * holder.itemView.getResources().getDisplayMetrics().widthPixels / mEntity.width;//这里是最终显示的宽高

                // The cap is the screen height minus the px_150 dimension, so a computed 1920 is
                // kept only when it is below that limit.
                int maxHeight = holder.itemView.getResources().getDisplayMetrics().heightPixels - holder.itemView.getResources().getDimensionPixelSize(R.dimen.px_150);
                lp.height = height > maxHeight ? maxHeight : height;
            } else {//固定高度
                lp.height = holder.itemView.getResources().getDisplayMetrics().widthPixels;
            }
            holder.titleText.setText(mEntity.supply_name != null ? mEntity.supply_name : "");
            if (mEntity.supply_img != null) {
                ImageLoadManager.loadImage(mContent, mEntity.supply_img, holder.iconImage);
            }

            // A missing price shows "0", while a missing name or activity shows empty text.
            holder.subtitleText.setText(mEntity.price != null ? mEntity.price : "0");
            holder.badgeText.setText(mEntity.supply_activity != null ? mEntity.supply_activity : "");
            String unit = StringUtil.getUnit(mEntity.price_unit);
            // The "/unit" suffix is set only when StringUtil returns a unit.
            if (unit != null) {
                holder.timeText.setText("/" + unit);
            }
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // Without a target_url, a supply detail page link is built from supply_id.
                    if (mEntity.target_url != null) {
                        PluginWorkHelper.jump(mEntity.target_url);
                    } else {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=supply_detail&supply_id=" + mEntity.supply_id);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }

    /**
     * Implemented by the owner, which is told which view became active and is asked to show short
     * messages.
     */
    public interface ItemCallback {
        void onActiveViewChangedActive(@NonNull View newActiveView, int newActiveViewPosition);

        void makeToast(String s);
    }
}

/*
 * Binds seller progress steps to RecyclerView cells in one of two styles, chosen by a single
 * stepType for the whole list. Mandatory steps show a colored status badge and a larger icon;
 * optional steps show a finished mark beside the name and a smaller icon. setDataAndType sets the
 * list and the style together, and it must come first, because initViewHolder picks the layout
 * from stepType. Each bound row gets a new SellerCompleteProgressStepAdapter$2 listener, which
 * opens the step's target_url through accessContext.
 */
package com.cyrotec.app.mass.quality_match.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.apiEntity.SellerCompleteStepEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.List;

public class SellerCompleteProgressStepAdapter extends BaseRecyclerViewAdapter{

    /**
     * Values for the type argument of setDataAndType; any value other than TYPE_MANDATORY is laid
     * out and bound as optional.
     */
    public static final int TYPE_MANDATORY = 1;//必填项

    public static final int TYPE_OPTIONAL = 2;//可选项




    /**
     * Shared by every row; if it changes after holders exist, cells already inflated keep their
     * old layout.
     */
    private int stepType;

    private int completedColor;//绿色

    private int failedColor;//红色

    private int reviewingColor;//灰色

    private Activity activity;


    /**
     * The context must be an Activity or the cast throws ClassCastException; the three badge
     * colors are resolved once here rather than on every bind.
     */
    public SellerCompleteProgressStepAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
        activity = (Activity) context;
        completedColor = context.getResources().getColor(R.color.color_00ac8b);
        failedColor = Color.parseColor("#f43530");
        reviewingColor = context.getResources().getColor(R.color.color_cfcfcf);
    }

    /**
     * The context field is protected in the base adapter; the split-out click listeners reach it here.
     */
    static Context accessContext(SellerCompleteProgressStepAdapter adapter) {
        return adapter.context;
    }

    /**
     * The type is stored before updateData so that any layout pass set off by the new data already
     * sees the new style.
     */
    public void setDataAndType(List data, int type) {
        stepType = type;
        super.updateData(data);
    }


    class SellerStepViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;

        public TextView statusText;

        public TextView typeText;

        public ImageView typeImage;


        public SellerStepViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_seller_complete_step);
            statusText = (TextView) itemView.findViewById(R.id.tv_seller_step_status);
            typeText = (TextView) itemView.findViewById(R.id.tv_seller_step_type);
            typeImage = (ImageView) itemView.findViewById(R.id.iv_seller_step_type);
        }
    }


    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so full-width, wrap-content params are set
        // explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(stepType == TYPE_MANDATORY ? R.layout.grid_item_seller_complete_step_mandatory : R.layout.grid_item_seller_complete_step_optional, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SellerStepViewHolder(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SellerCompleteStepEntity.SellerCompleteStepItemEntity entity
                = (SellerCompleteStepEntity.SellerCompleteStepItemEntity) dataItemList.get(position);
        final SellerStepViewHolder holder = (SellerStepViewHolder) viewHolder;
        holder.typeText.setText(entity.name);

        String url = "";
        // Only mandatory rows use status: 1, 2 and 3 select reviewingColor, completedColor and
        // failedColor badges, and any other value hides the badge. The badge background must be a
        // GradientDrawable for the cast to succeed.
        if (stepType == TYPE_MANDATORY) {
            if (entity.status == 1) {
                holder.statusText.setVisibility(View.VISIBLE);
                ((GradientDrawable) holder.statusText.getBackground()).setColor(reviewingColor);
                holder.statusText.setText("审核中");
            } else if (entity.status == 2) {
                holder.statusText.setVisibility(View.VISIBLE);
                ((GradientDrawable) holder.statusText.getBackground()).setColor(completedColor);
                holder.statusText.setText("已完成");
            } else if (entity.status == 3){
                holder.statusText.setVisibility(View.VISIBLE);
                ((GradientDrawable) holder.statusText.getBackground()).setColor(failedColor);
                holder.statusText.setText("未通过");
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
            // Mandatory icons are requested at px_130 square through PicUtil.PicUrlParse; optional
            // icons use px_42.
            url = PicUtil.PicUrlParse(entity.icon, context.getResources().getDimensionPixelSize(R.dimen.px_130),
                    context.getResources().getDimensionPixelSize(R.dimen.px_130));
        } else {
            // Optional rows clear the right-hand drawable when status is not 2, since a reused
            // cell may still show the finished mark from an earlier row.
            if (entity.status == 2) {
                holder.typeText.setCompoundDrawablesWithIntrinsicBounds
                        (0, 0, R.drawable.icon_seller_progress_finished, 0);
            }
            else {
                holder.typeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            url = PicUtil.PicUrlParse(entity.icon, context.getResources().getDimensionPixelSize(R.dimen.px_42),
                    context.getResources().getDimensionPixelSize(R.dimen.px_42));
        }

        // The image tag holds the raw icon that last loaded, so it must be a String. A load starts
        // only when the tag is empty or differs from entity.icon, which lets a rebind with the
        // same icon skip the reload. Failure or cancellation resets the tag to empty, so the next
        // bind tries again.
        if (TextUtils.isEmpty((String) holder.typeImage.getTag()) || !holder.typeImage.getTag().equals(entity.icon)) {
            ImageLoader.getInstance().displayImage(url, holder.typeImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.typeImage.setTag("");
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.typeImage.setTag(entity.icon);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    holder.typeImage.setTag("");
                }
            });
        }

        // A new listener on each bind captures this row's entity and replaces the listener left
        // from the row's earlier contents.
        holder.rootLayout.setOnClickListener(new SellerCompleteProgressStepAdapter$2(this, entity));
    }

}

package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindItem;
import com.cyrotec.app.mass.ymt_main.view.VerticalSwitchTextView;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

/**
 * Sidebar list. Items of type 1 are image banners. All others show an icon, a title and news
 * indicators.
 */
public class FindItemAdatpter extends BaseAdapter {
    private List<FindItem> items;
    private Context context;
    private DisplayImageOptions displayOptions;
    private final DisplayImageOptions fallbackOptions;

    public FindItemAdatpter(List<FindItem> items, Context context) {
        this.items = items;
        this.context = context;
        // Two option sets that differ only in their drawables. Icons use a plain 0xff999999
        // colour; news heads use find_item_default.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(new ColorDrawable(0xff999999))
                .showImageOnFail(new ColorDrawable(0xff999999))
                .showImageOnLoading(new ColorDrawable(0xff999999))
                .build();
        fallbackOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.find_item_default))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.find_item_default))
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.find_item_default))
                .build();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FindItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindItem item = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_sidebar_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {
            // Type 1 hides the news and bottom sections. They appear only after the background
            // image loads, so a missing bg leaves them hidden.
            if (item.type == 1) {
                holder.newsLayout.setVisibility(View.GONE);
                holder.bannerLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                if (item.is_show_icon == 1) {
                    holder.iconLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.iconLayout.setVisibility(View.GONE);
                }
                if (item.bg != null && item.bg.length() > 0) {
                    // holder is assigned in both branches above, so it is not effectively final.
                    // The anonymous listener needs this final copy.
                    final ViewHolder bannerHolder = holder;
                    ImageLoader.getInstance().displayImage(item.bg, holder.background, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage == null) {
                                return;
                            }
                            // Scales the banner to screen width and keeps the image's aspect
                            // ratio. A 750x300 image on a 1080 px screen gives 300 * 1080 / 750 =
                            // 432. Multiplying before dividing keeps integer precision.
                            int height = loadedImage.getHeight() * DisplayUtil.getScreenWidth() / loadedImage.getWidth();
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerHolder.newsLayout.getLayoutParams();
                            lp.height = height;
                            bannerHolder.newsLayout.setLayoutParams(lp);
                            bannerHolder.newsLayout.setVisibility(View.VISIBLE);
                            bannerHolder.bottomLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            } else {
                holder.newsLayout.setVisibility(View.GONE);
                holder.bannerLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                if (item.icon != null && item.icon.length() > 0) {
                    ImageLoader.getInstance().displayImage(item.icon, holder.icon, displayOptions);
                }
                if (item.title != null) {
                    holder.title.setText(item.title);
                }
                // Rows are reused, so every indicator is hidden before this item's values are
                // applied. numberDot is set only inside the news branch.
                holder.newsDesc.setVisibility(View.GONE);
                holder.updateHead.setVisibility(View.GONE);
                holder.unreadDot.setVisibility(View.GONE);
                holder.newDot.setVisibility(View.GONE);

                if (item.news != null) {
                    if (item.news.desc != null && item.news.desc.size() > 0) {
                        holder.newsDesc.setTextContent(item.news.desc);
                        holder.newsDesc.setVisibility(View.VISIBLE);

                    }
                    if (!TextUtils.isEmpty(item.news.update_head)) {
                        holder.updateHead.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(item.news.update_head, holder.updateHead, fallbackOptions);
                    }
                    if (item.news.update_red == 1) {
                        holder.unreadDot.setVisibility(View.VISIBLE);
                    }
                    if (item.news.unread_num > 0) {
                        holder.numberDot.setVisibility(View.VISIBLE);
                        holder.numberDot.setNumber(item.news.unread_num);
                    } else {
                        holder.numberDot.setVisibility(View.GONE);
                    }
                    // The new dot takes precedence: it hides the number dot even when unread_num
                    // is positive.
                    if (item.is_new == 1) {
                        holder.newDot.setVisibility(View.VISIBLE);
                        holder.numberDot.setVisibility(View.GONE);
                    }

                    // Only the item titled with the ymt_news string, and with a non-empty
                    // tab_list, writes its unread count and update flag to preferences. Other
                    // items never touch them.
                    if (context.getResources().getString(R.string.ymt_news).equals(item.title)) {
                        if (item.tab_list != null && item.tab_list.size() > 0) {
                            YmtMainPrefrences.getMainInstance().saveUnReadNews(item.news.unread_num);
                            YmtMainPrefrences.getMainInstance().saveUpdateRed(item.news.update_red);
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Views are looked up once per inflated row. Each RedDot gets its style here, so getView never
     * sets it again.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView updateHead;
        VerticalSwitchTextView newsDesc;
        ImageView background;
        View newsLayout;
        View bannerLayout;
        View bottomLayout;
        ImageView badgeImage;
        View iconLayout;
        RedDot unreadDot;
        RedDot numberDot;
        RedDot newDot;

        public ViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.iv_sidebar_icon);
            title = convertView.findViewById(R.id.tv_sidebar_title);
            numberDot = convertView.findViewById(R.id.rd_number);
            numberDot.init(RedDotStyle.NUMBER);
            badgeImage = convertView.findViewById(R.id.iv_for_update);
            updateHead = convertView.findViewById(R.id.iv_sidebar_news_head);
            newsDesc = convertView.findViewById(R.id.vstv_news_desc);
            unreadDot = convertView.findViewById(R.id.rd_unread);
            unreadDot.init(RedDotStyle.UNREAD);
            background = convertView.findViewById(R.id.iv_banner_bg);
            newsLayout = convertView.findViewById(R.id.banner_layout);
            bannerLayout = convertView.findViewById(R.id.banner_container);
            bottomLayout = convertView.findViewById(R.id.rl_bottom_container);
            // iconLayout is the tv_ad_logo view. Only type 1 items with is_show_icon 1 make it
            // visible.
            iconLayout = convertView.findViewById(R.id.tv_ad_logo);
            newDot = convertView.findViewById(R.id.rd_new);
            newDot.init(RedDotStyle.NEW);
        }
    }

}

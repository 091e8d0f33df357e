/*
 * Shows upload media entities (pictures and videos) in a RecyclerView grid, followed by an
 * optional trailing "add" cell and, when the list is nearly empty, blank placeholder cells. The
 * constructor runs initAdapter to drop entities with unusable paths, then records how many slots
 * are left on the builder. getItemCount decides how many cells exist and also toggles the hint
 * view. onBindViewHolder treats each position as an add cell, a blank cell or an entity cell, and
 * chooses an image loader from url_type, file_type and status. Deleting and reordering change the
 * shared entities list in place and then call notifyDataSetChanged.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.fragment.PublishImageVideoFragment;
import com.cyrotec.app.plugin.common.fragment.UpLoadImageVideoFragment;
import com.cyrotec.app.plugin.common.listener.UploadMediaOnClickListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.ShowUploadBitmapPopPublish;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片圏,支持firstTab功能，支持插入空白图片功能
 */
@NBSInstrumented
public class UpLoadMediaRecycleAdapter extends RecyclerView.Adapter implements ShowUploadBitmapPopPublish.RefreshGvListener {
    /**
     * Used to inflate item layouts and to load images.
     */
    @Nullable
    private Context context;
    /**
     * Backing list. initAdapter, onSetFirst and refreshGv change it in place, and the same object
     * is handed to the click listener.
     */
    @Nullable
    private List<VideoPicUploadEntity> entities;
    /**
     * Hint label. Its visibility is set as a side effect of getItemCount.
     */
    @Nullable
    private TextView hintView;

    /**
     * Chooses whether the add cell takes clicks and which fallback icon it shows. It is read on
     * the next bind only.
     */
    private boolean canClick;

    /**
     * Supplies the limit size, blank photo count, item style, hint text and add-image settings
     * that drive counting and binding.
     */
    @Nullable
    private UpLoadMediaView.Builder builder;

    @Nullable
    private ScrollListener scrollListener;
    @Nullable
    private RetryListener retryListener;

    /**
     * When false, no add cell is counted, so each cell holds an entity or a blank.
     */
    private boolean showAddItem = true;

    /**
     * Becomes true in refreshGv and is not cleared anywhere in this class.
     */
    private boolean isDeletePic = false;

    /**
     * One listener instance serves the add cell and every entity cell.
     */
    private UploadMediaOnClickListener onClickListener;

    /**
     * Callbacks to the host. Failed uploads are passed on through retry, and refreshConfirm runs
     * after each deletion.
     */
    public interface RetryListener {
        void retry(VideoPicUploadEntity entity);

        void refreshConfirm();
    }

    /**
     * Called with 0 after an entity is moved to the front, so the host can scroll to it.
     */
    public interface ScrollListener {

        void scrollTo(int position);
    }


    /**
     * initAdapter runs first, so the left size is counted from the pruned list. For example, a
     * limit of 9 with 3 valid entities left gives 6.
     */
    public UpLoadMediaRecycleAdapter(Context context, UpLoadMediaView.Builder builder, boolean showAddItem,
                                     TextView hintView, List<VideoPicUploadEntity> entities) {
        initAdapter(context, builder, showAddItem, hintView, entities);

        if (null != this.entities) {
            builder.setLeft_size(builder.getLimit_size() - this.entities.size());
        }
        // The listener gets the same list object the adapter keeps, so the entities that
        // initAdapter removed are gone for it too.
        onClickListener = new UploadMediaOnClickListener(context, this, builder, entities);
    }

    public boolean getIsDeletePic() {
        return isDeletePic;
    }

    /**
     * With the add cell, the count is size + 1 capped at the limit: limit 9 with 3 entities gives
     * 4, 8 entities give 9, and 9 entities give 9 with no add cell. A count of exactly 1 gets the
     * blank photo count added, so an empty list with 3 blanks gives 4. The hint appears only when
     * the count is still 1, or 0 without an add cell, and only if hint text exists. It is hidden
     * when the single slot of a limit-1 list is already used.
     */
    @Override
    public int getItemCount() {
        if (builder == null || entities == null) {
            return 0;
        }
        int count = 0;
        if (showAddItem) {
            count = entities.size() + 1 < builder.getLimit_size() ? entities.size() + 1 : builder.getLimit_size();
        } else {
            count = entities.size();
        }

        if (count == 1) {
            count += builder.getEmpty_photo_count();
        }

        if (null != hintView) {
            if (count == 1 || (count == 0 && !showAddItem)) {
                if (!TextUtils.isEmpty(builder.getHint())) {
                    hintView.setVisibility(View.VISIBLE);
                }
            } else {
                hintView.setVisibility(View.GONE);
            }

            if (entities.size() == 1 && builder.getLimit_size() == 1) {
                hintView.setVisibility(View.GONE);
            }
        }
        return count;
    }

    /**
     * Returns the adapter position, so an entity's id changes whenever it moves.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public String getOnClickListenerToString() {
        return onClickListener.toString();
    }

    /**
     * Removes entities that cannot be shown. A picture (file_type 0) is dropped when pre_url is
     * empty, or when v_url is empty and url_type is 0. A video (file_type 1) with url_type 0 is
     * dropped when its pre_url file has zero length, which File.length also reports for a missing
     * file. Matches are collected first and removed after the loop, so the index loop never runs
     * over a list that is shrinking.
     */
    public void initAdapter(Context context, UpLoadMediaView.Builder builder, boolean showAddItem, TextView hintView, List<VideoPicUploadEntity> entities) {
        this.context = context;
        this.showAddItem = showAddItem;
        this.hintView = hintView;
        this.entities = entities;
        this.builder = builder;
        List<VideoPicUploadEntity> temps = new ArrayList<>();
        for (int i = 0; i < this.entities.size(); i++) {
            VideoPicUploadEntity videoPicUploadEntity = this.entities.get(i);
            if (videoPicUploadEntity.getFile_type() == 0) {
                if (TextUtils.isEmpty(videoPicUploadEntity.getPre_url()) ||
                        (TextUtils.isEmpty(videoPicUploadEntity.getV_url()) && videoPicUploadEntity.getUrl_type() == 0)) {
                    temps.add(videoPicUploadEntity);
                }
            } else if (videoPicUploadEntity.getFile_type() == 1 && videoPicUploadEntity.getUrl_type() == 0 && new File(videoPicUploadEntity.getPre_url()).length() == 0) {
                temps.add(videoPicUploadEntity);
            }
        }
        this.entities.removeAll(temps);
    }


    /**
     * Every holder comes from onCreateViewHolder, which only creates ImageVideoVH, so the cast
     * holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        onBindViewHolder((ImageVideoVH) holder, position);
    }

    /**
     * The cell first gets the add or placeholder image, so a recycled holder does not keep showing
     * the previous picture while the real one loads. url_type 1 marks a network address. There, a
     * video whose path does not start with "http" is treated as a local file, and anything else
     * goes through the sized network loader. For other url types, status 0 shows progress and, if
     * upload preview is on, a content thumbnail; other statuses load pic_local_path when pre_url
     * ends in ".json", else the local thumbnail. Loads are posted to picView, so they run after
     * the current bind returns.
     */
    private void bindItemImage(int position, View convertView, ImageVideoVH holder, String pic_path, int status, String pic_local_path) {
        convertView.setOnClickListener(onClickListener);
        setAddPicImage(holder);
        Log.e("dev", "picPath:" + pic_path);
        if (entities != null && entities.get(position) != null
                && entities.get(position).getUrl_type() == 1) {// 网络地址
            if (pic_path != null && pic_path.trim().length() > 0) {
                if (!pic_path.contains(PublishImageFragment.picUrl)) {
                    UpLoadImageVideoFragment.formatPicStr(pic_path);
                }
                setAddPicImage(holder);
                if (entities.get(position).getFile_type() == 1 && !pic_path.startsWith("http")) {// 本地视频
                    final String finalPic_path3 = pic_path;// 本地视频地址
                    if (position == entities.size()) {
                        return;
                    }

                    holder.picView.post(() -> loadFileThumbnail(finalPic_path3, holder));

                } else {
                    // 网络视频或图片走下面
                    final String finalPic_path2 = pic_path;
                    if (null != context) {
                        holder.picView.post(() -> loadPicUrlThumbnail(finalPic_path2, holder));
                    }
                }

            }
        } else {// 非网络地址
            if (status == 0) {// 上传中
                holder.progressBar.setVisibility(View.VISIBLE);
                if (null != builder && builder.getShowUploadPreview() == 1) {
                    if (builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
                        holder.styleLayout.setVisibility(View.VISIBLE);
                    }
                    final String finalPic_path1 = pic_path;
                    holder.picView.post(() -> loadContentThumbnail(finalPic_path1, holder));
                } else if (null != builder && builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
                    holder.styleLayout.setVisibility(View.GONE);
                }
            } else {
                if (null != builder && builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
                    holder.styleLayout.setVisibility(View.GONE);
                }
                holder.progressBar.setVisibility(View.GONE);
                if (pic_path.endsWith(".json")) {
                    holder.picView.post(() -> loadRemoteImage(pic_local_path, holder));
                } else {
                    final String finalPic_path = pic_path;
                    holder.picView.post(() -> loadLocalThumbnail(finalPic_path, holder));
                }
            }

        }
    }

    /**
     * Turns seconds into zero-padded minutes and seconds. For example, 125 gives minutes 2 and
     * second 5, which becomes "02:05", and 6000 gives "100:00" because minutes are not capped.
     * Zero or negative input gives an empty string.
     */
    private String formatDuration(int of_time) {
        StringBuilder builder = new StringBuilder();
        if (of_time > 0) {
            int second = of_time % 60;
            int minutes = of_time / 60;
            builder.append(minutes > 9 ? minutes : "0" + minutes).append(":").append(second > 9 ? second : "0" + second);

            return builder.toString();
        }
        return "";
    }

    /**
     * 加载本地文件缩略图
     */
    private void loadFileThumbnail(String pic_path, ImageVideoVH holder) {
        int dimension = context.getResources().getDimensionPixelOffset(R.dimen.px_160);
        ImageLoaderManager.loadImage(context,
                !FileUtils.isContentUri(pic_path) ? "file://" + pic_path : pic_path,
                holder.picView,
                R.drawable.default_image_16_9,
                R.drawable.default_image_16_9,
                dimension, dimension);
    }

    /**
     * 远程视频/照片
     */
    private void loadPicUrlThumbnail(String pic_path, ImageVideoVH holder) {
        // The path and a width, used for both dimensions, go through PicUtil.PicUrlParse before
        // loading, so remote images are requested at icon size.
        ImageLoadManager.loadImage(context,
                PicUtil.PicUrlParse(pic_path,
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)),
                holder.picView);
    }

    private void loadContentThumbnail(String pic_path, ImageVideoVH holder) {
        int dimension = context.getResources().getDimensionPixelOffset(R.dimen.px_160);
        ImageLoaderManager.loadImage(context,
                !pic_path.startsWith("content://") ? "file://" + pic_path : pic_path,
                holder.picView,
                R.drawable.default_image_16_9,
                R.drawable.default_image_16_9,
                dimension, dimension);
    }

    /**
     * Loads the URL as given, with no size bound, for entities whose pre_url ends in ".json".
     */
    private void loadRemoteImage(String url, ImageVideoVH holder) {
        ImageLoaderManager.loadImage(context, url, holder.picView,
                R.drawable.default_image_16_9,
                R.drawable.default_image_16_9);
    }

    /**
     * Same decode size and drawables as loadFileThumbnail, for finished local uploads.
     */
    private void loadLocalThumbnail(String url, ImageVideoVH holder) {
        int dimension = context.getResources().getDimensionPixelOffset(R.dimen.px_160);
        ImageLoaderManager.loadImage(context,
                !FileUtils.isContentUri(url) ? "file://" + url : url,
                holder.picView,
                R.drawable.default_image_16_9,
                R.drawable.default_image_16_9,
                dimension, dimension);
    }

    /**
     * 设置加载的bitmap，第一项且已有数据时不设置
     *
     * @param holder viewHolder view位置
     * @param bitmap 加载的bitmap
     */
    private void setBitmapIfValid(ImageVideoVH holder, Bitmap bitmap) {
        // Because of the id check, the asynchronously loaded add bitmap is applied only to holders
        // at or past entities.size(), which are the add and blank cells.
        if (null != holder.picView){
            // The add image bitmap arrives asynchronously. By then the holder may show an entity
            // of a non-empty list, which must keep its own picture.
            if (!(null != entities && holder.itemView.getId() < entities.size())){
                holder.picView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     *  设置默认占位图片
     */
    private void setDefaultImage(ImageVideoVH holder){
        // Blank filler cells use the loading picture in the BIG style and the square default
        // otherwise.
        if (null != builder && builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
            holder.picView.setImageResource(R.drawable.icon_loading_picture);

        } else {
            holder.picView.setImageResource(R.drawable.default_image_1_1);
        }
    }
    /**
     * 更换加号样式
     */
    private void setAddPicImage(ImageVideoVH holder) {

        // In the BIG style, a configured add image is loaded as a bitmap and goes through
        // setBitmapIfValid, because the holder may be rebound before the bitmap arrives. Other
        // styles load the URL straight into the view or fall back to the 16:9 default.
        if (null != builder && builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
            if (null != holder.picView) {
                if (!TextUtils.isEmpty(builder.getAdd_pic_img_url())) {
                    ImageLoadManager.loadBitmap(context, builder.getAdd_pic_img_url()).subscribe((bitmap) -> setBitmapIfValid(holder, bitmap));
                } else {
                    holder.picView.setImageResource(R.drawable.icon_add_photo_item);
                }
            } 
        } else {
            if (null != builder) {
                if (!TextUtils.isEmpty(builder.getAdd_pic_img_url()) && null != holder.picView) {
                    ImageLoadManager.loadImage(context, builder.getAdd_pic_img_url(), holder.picView);
                } else {
                    holder.picView.setImageResource(R.drawable.default_image_16_9);
                }
            } else {
                if (null != holder.picView) {
                    holder.picView.setImageResource(R.drawable.default_image_16_9);
                }
            }
        }
    }

    /**
     * Overlays are hidden first, because holders are recycled and may still carry a previous
     * cell's state. The view id is set before the early return, so setBitmapIfValid can always
     * read it.
     */
    public void onBindViewHolder(final ImageVideoVH holder, final int position) {
        setAddPicImage(holder);

        holder.videoIcon.setVisibility(View.GONE);
        holder.failMask.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        // The position is stored as the view id; setBitmapIfValid reads it back to tell whether
        // this holder sits at an entity's position.
        holder.itemView.setId(position);

        if (entities == null || builder == null) return;

        // A fixed item size is applied only when the builder gives a positive width and height and
        // the layout has an item container.
        if (builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
            if (builder.getItemWidth() > 0 && builder.getItemHeight() > 0 && holder.itemContainer != null) {
                holder.itemContainer.setLayoutParams(new ViewGroup.LayoutParams(builder.getItemWidth(),
                        builder.getItemHeight()));
            }
        }

        // Position equal to the list size is the add cell. It exists only when getItemCount
        // included it.
        if (entities.size() == position) {// 加号样式
            // 首页tab设置
            holder.firstTabLabel.setVisibility(View.GONE);
            int limitSize = builder.getLimit_size();
            int actualSize = entities.size();
            // Without a configured image, a clickable add cell uses the builder's image id or
            // pic_add. A non-clickable one uses the builder's image id or button_luyin, and its
            // click listener is removed.
            if (canClick) {

                if (!TextUtils.isEmpty(builder.getAdd_pic_img_url())) {
                    setAddPicImage(holder);
                } else {
                    if (builder.getAdd_pic_img_id() != 0) {
                        holder.picView.setImageResource(builder.getAdd_pic_img_id());
                    } else {
                        holder.picView.setImageResource(R.drawable.pic_add);
                    }
                }
                holder.itemView.setOnClickListener(onClickListener);
            } else {

                if (!TextUtils.isEmpty(builder.getAdd_pic_img_url())) {
                    setAddPicImage(holder);
                } else {
                    if (builder.getAdd_pic_img_id() != 0) {
                        holder.picView.setImageResource(builder.getAdd_pic_img_id());
                    } else {
                        holder.picView.setImageResource(R.drawable.button_luyin);
                    }
                }
                holder.itemView.setOnClickListener(null);
            }
            // Once the list reaches the limit, the add cell is hidden so no more media can be
            // added.
            if (entities.size() == builder.getLimit_size()) {//图片已满 不显示加号按钮
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            // 空白图片
            if (builder.getEmpty_photo_count() > 0 && position > entities.size()) {
                setDefaultImage(holder);
                holder.firstTabLabel.setVisibility(View.GONE);
            } else {
                // Reaching here requires position < entities.size(), because the add and blank
                // positions are handled above.
                final VideoPicUploadEntity entity = entities.get(position);

                // 首页tab设置
                if (position == 0 && builder.isShow_first_tab() && entity.getFile_type() == 0) {
                    holder.firstTabLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.firstTabLabel.setVisibility(View.GONE);
                }

                bindItemImage(position, holder.itemView, holder,
                        entity.getPre_url(),
                        entities.get(position).getStatus(),
                        entity.getPic_local_path());

                holder.failMask.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
                // Status -1 (failed) shows the fail mask and hides the progress bar that
                // bindItemImage may have shown. Status 1 (done) hides both and shows the video
                // icon for videos. Status 0 keeps the progress from bindItemImage.
                if (entity.getStatus() == -1) {// 上传失败
                    holder.failMask.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                } else if (entity.getStatus() == 1) {
                    holder.failMask.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    if (entity.getFile_type() == 1) {
                        holder.videoIcon.setVisibility(View.VISIBLE);
                    }

                }

                // The duration overlay exists only in the BIG layout, so the other layout skips
                // it. formatDuration returns "" for a zero duration.
                if (null != builder && builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
                    if (builder.getShowDuration() == 1) {
                        if (null != holder.durationLayout) {
                            holder.durationLayout.setVisibility(View.VISIBLE);
                        }
                        if (null != holder.durationText) {
                            holder.durationText.setText(formatDuration(entity.getDuration()));
                        }
                    } else {
                        if (null != holder.durationLayout) {
                            holder.durationLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * The view type is ignored. The layout depends only on the builder's style when the holder is
     * created, so holders that already exist keep their layout if the style changes.
     */
    @Override
    public ImageVideoVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = R.layout.pic_gv_item;
        if (null != builder && builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
            layoutId = R.layout.item_upload_media_big;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new ImageVideoVH(view);
    }

    /**
     * Caches the child views of either layout. A field is null when the inflated layout lacks that
     * id, which is why binding checks itemContainer, durationLayout and durationText for null.
     */
    class ImageVideoVH extends RecyclerView.ViewHolder {
        View itemView;
        ImageView picView;
        ImageView videoIcon;
        FrameLayout failMask;
        ProgressBar progressBar;
        TextView firstTabLabel;
        RelativeLayout itemContainer;
        RelativeLayout durationLayout;
        TextView durationText;
        LinearLayout styleLayout;

        public ImageVideoVH(View convertView) {
            super(convertView);
            itemView = convertView;
            picView = itemView.findViewById(R.id.pic);
            videoIcon = itemView.findViewById(R.id.video_icon);
            failMask = itemView.findViewById(R.id.fail_mask);
            progressBar = itemView.findViewById(R.id.pb);
            firstTabLabel = itemView.findViewById(R.id.first_tab);
            itemContainer = itemView.findViewById(R.id.item_container);
            durationLayout = itemView.findViewById(R.id.duration_time);
            durationText = itemView.findViewById(R.id.duration_info);
            styleLayout = itemView.findViewById(R.id.style_mask);
        }
    }

    /**
     * Reordering is offered only when the builder shows the first tab.
     */
    @Override
    public boolean supportSetFirst() {
        if (builder != null) {
            return builder.isShow_first_tab();
        } else {
            return false;
        }
    }

    /**
     * The chosen entity is moved to the front and the others shift right. For example, [a, b, c]
     * with position 2 becomes [c, a, b]. The position must be below the list size, and an empty or
     * null list is ignored.
     */
    @Override
    public void onSetFirst(int position) {
        if (ListUtil.isEmpty(entities)) {
            return;// 空判断
        }
        // 设置首页，改变顺序
        if (entities != null) {
            entities.add(0, entities.remove(position));
        }
        notifyDataSetChanged();
        if (scrollListener != null) {
            scrollListener.scrollTo(0);
        }
    }

    /**
     * 删除图片
     */
    @Override
    @EventInfo({"{'eventID':'page_supply_img','eventName':'货品图片','function':'del_pic:点击【删除图片】','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'dev_owner'}",
            "{'eventID':'page_sale_product','eventName':'我要卖货','function':'del_pic:点击【删除图片','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'dev_owner'}"})
    public void refreshGv(int posi) {
        // An out-of-range index removes nothing, but the delete flag, the statistics event,
        // refreshConfirm and the full refresh still run. An event is tracked only when the
        // builder's source matches one of the two compared values.
        if (null != entities && !entities.isEmpty() && posi < entities.size()) {
            entities.remove(posi);
        }
        isDeletePic = true;
        if (null != builder) {
            if (PublishImageVideoFragment.PUBLISH_PAGE.equals(builder.getSource())) {
                StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "del_pic");
            }

            if ("publish_supply_form".equals(builder.getSource())) {
                StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "del_pic");
            }
        }

        if (retryListener!= null){
            retryListener.refreshConfirm();
        }

        notifyDataSetChanged();
    }

    /**
     * Does nothing when no retry listener is set.
     */
    @Override
    public void retry(VideoPicUploadEntity entity) {
        if (null != retryListener){
            retryListener.retry(entity);
        }
    }

    /**
     * No refresh is triggered here. The new value shows on the next bind.
     */
    public void setIsCanChick(boolean isCanChick) {
        this.canClick = isCanChick;
    }

    /**
     * Unlike the constructor, this does not prune the new list or recompute the builder's left
     * size.
     */
    public void setNewData(List<VideoPicUploadEntity> entities){
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Opens the picker through the shared click listener, which is always set by the constructor.
     */
    public void startPick(){
        if (null != onClickListener){
            onClickListener.startPick();
        }
    }

    /**
     * Also receives refreshConfirm after each deletion in refreshGv.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Used only by onSetFirst, which scrolls to position 0.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}

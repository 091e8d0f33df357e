/*
 * Renders each image or video preview of one business-circle post as a grid cell and decides what
 * a tap on it does. getView sizes every cell, loads the scaled preview and picks click handling
 * from the sourcePage prefix. Pages not starting with "main_" forward taps to
 * imageVideoClickListener. "main_follow" and "main_gossip" pages open the photo album route
 * through openPhotoAlbum or notify outsideClickListener. Every other case jumps to the post's
 * target URL. The circle set through setCircle or setCircleFromDynamic is read by the click
 * handlers and by openPhotoAlbum, so it should be set before rows are drawn.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.DynamicDetailActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.DynamicDetailEntity;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 生意圈详情里面九宫格显示的 adamter
 * */
public class BusCircleNormalGridViewAdapter extends YmtBaseAdapter<VideoPicPreviewEntity> {
    /**
     * Post whose media is shown; null until setCircle or setCircleFromDynamic is called, in which
     * case every click handler that needs it does nothing.
     */
    private UserBusinessCircleEntity circle;
    private boolean loadFlag;
    /**
     * Default size of a lone cell, re-read from dimension resources on every getView call.
     */
    private int singleWidth,singleHeight;
    /**
     * Bounding box that a lone image is aspect-fitted into on "main_follow" pages.
     */
    private int maxWidth,maxHeight;
    /**
     * Its prefix chooses both the sizing rule and the click behavior; null is handled like an
     * empty string.
     */
    private String sourcePage;
    /**
     * Side length in pixels of each square cell when the list holds more than one item.
     */
    private int gridSize;
    /**
     * Comment count exposed through getCommentNum; copied from circle in getView while still 0.
     */
    private int commentNum;
    /**
     * Stays -1 unless the four-argument constructor is used; read only when building album
     * parameters inside DynamicDetailActivity.
     */
    private long dynamicId = -1;

    private String stag;
    /**
     * 点击视频或图片回调
     */
    private OnImageVideoClickListener imageVideoClickListener;
    /**
     * 点击此视图外部回调
     */
    private OnImageVideoOutsideClickListener outsideClickListener;
    /**
     * 点击外部监听接口
     */
    public interface OnImageVideoOutsideClickListener {
        void onOutsideClick();
    }

    private HashMap<String,Integer> idCountMap = new HashMap<>();

    /**
     * sourcePage stays null here, so taps fall through to the target-URL jump branch.
     */
    public BusCircleNormalGridViewAdapter(List<VideoPicPreviewEntity> data, Context context, int gridSize) {
        super(data, context);
        this.gridSize = gridSize;
    }

    /**
     * gridSize stays 0 with this constructor; it only affects lists holding more than one item.
     */
    public BusCircleNormalGridViewAdapter(List<VideoPicPreviewEntity> data, Context context, String sourcePage) {
        super(data, context);
        this.sourcePage = sourcePage;
    }

    public BusCircleNormalGridViewAdapter(List<VideoPicPreviewEntity> data, Context context, int gridSize,long dynamicId) {
        super(data, context);
        this.gridSize = gridSize;
        this.dynamicId = dynamicId;
    }

    /**
     * Null until a circle has been set.
     */
    @Nullable
    public UserBusinessCircleEntity getCircle() {
        return circle;
    }

    public int getCommentNum(){
        return commentNum;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reading the sizes here keeps them in step with the current context's resources.
        singleWidth = mContext.getResources().getDimensionPixelSize(R.dimen.px_410);
        singleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.px_303);
        maxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.px_400);
        maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.px_328);
        // A recycled row still carries the previous item's visibility, background and layout
        // params, which is why each of these is set again below on every call.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.layout_business_circle_nra_gridview_item, null);
        }
        ImageView iv = (ImageView) ViewHolderUtil.get(convertView, R.id.img);
        ImageView isVideoImg = (ImageView) ViewHolderUtil.get(convertView, R.id.is_video_img);
        final FrameLayout rl_root = (FrameLayout) ViewHolderUtil.get(convertView, R.id.rl_root);
        View outside = ViewHolderUtil.get(convertView, R.id.rl_four_image_outside);
        VideoPicPreviewEntity v_p_entity = getList().get(position);
        // The play badge appears only when the item has a video URL; image-only items hide it.
        if (TextUtils.isEmpty(v_p_entity.getV_url())) {
            isVideoImg.setVisibility(View.GONE);
        } else {
            isVideoImg.setVisibility(View.VISIBLE);
        }

        // Reset placeholder, visibility and background because the no-preview branch below may
        // have hidden or cleared them on this recycled view.
        iv.setImageResource(R.drawable.bg_circle_item_pic);
        iv.setVisibility(View.VISIBLE);
        outside.setBackgroundResource(R.drawable.bg_marked_dynamic);

        if(!TextUtils.isEmpty(v_p_entity.getPre_url())){
            String imgUrl = v_p_entity.getPre_url();

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) iv
                    .getLayoutParams();
            // A lone item gets special sizing; more than one item gives square gridSize cells.
            if (getList().size() == 1) {
                if (TextUtils.isEmpty(sourcePage) || !sourcePage.startsWith("main_follow")) {
                    frameLayoutParams.width = singleWidth;
                    frameLayoutParams.height = singleHeight;
                } else {
                    if (v_p_entity.getWidth() > 0 && v_p_entity.getHeight() > 0) {
                        // The ratio is computed in double to avoid integer division. Example with
                        // a 300 by 240 box: a 900x300 image gives ratio 3.0, width 300 and height
                        // 300/3 = 100. A 300x900 image gives ratio 0.333, width 240*0.333 = 80 and
                        // height 240.
                        double singleWHRatio = (double) v_p_entity.getWidth() / (double) v_p_entity.getHeight();
                        // Only strictly wider images take this branch; a square image takes the
                        // else branch and gets width min(maxHeight, maxWidth) and height
                        // maxHeight.
                        if(v_p_entity.getWidth()>v_p_entity.getHeight()){
                            frameLayoutParams.width = maxWidth;
                            if( (int) (maxWidth/singleWHRatio) > maxHeight){
                                frameLayoutParams.height = maxHeight;
                            }else{
                                frameLayoutParams.height = (int) (maxWidth/singleWHRatio);
                            }
                        }else{
                            if ((int) (maxHeight*singleWHRatio) > maxWidth) {
                                frameLayoutParams.width = maxWidth;
                            }else{
                                frameLayoutParams.width = (int) (maxHeight*singleWHRatio);
                            }
                            frameLayoutParams.height = maxHeight;

                        }
                    } else {
                        // Unknown or zero image dimensions fall back to the fixed single-cell
                        // size.
                        frameLayoutParams.width = singleWidth;
                        frameLayoutParams.height = singleHeight;
                    }

                }
            } else {
                frameLayoutParams.width = frameLayoutParams.height = gridSize;
            }
            // The same params object goes to the overlay, so it covers exactly the image area.
            iv.setLayoutParams(frameLayoutParams);
            outside.setLayoutParams(frameLayoutParams);
            // The requested image URL is built from the final cell width and height in pixels.
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(imgUrl, frameLayoutParams.width, frameLayoutParams.height), iv);
            // For non-"main_" pages the overlay tap goes to the listener with the whole list, the
            // circle and this position. A video URL is checked before the preview URL, so video
            // items log video stats.
            if (sourcePage != null && !TextUtils.isEmpty(sourcePage) && !sourcePage.startsWith("main_")) {
                outside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guard is keyed on this listener's hashCode, and a new listener is
                        // created for each getView call.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                            return;
                        if (!TextUtils.isEmpty(getList().get(position).getV_url())) {
                            StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "video");
                            StatServiceUtil.trackEventWithValidation("ymt_short_video", "source", getList().get(position).getV_url());
                            if (imageVideoClickListener != null) {
                                imageVideoClickListener.onImageVideoClick(getList(), circle, position);
                            }
                        } else if(!TextUtils.isEmpty(getList().get(position).getPre_url())) {
                            StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "big_pic");
                            StatServiceUtil.trackEventWithValidation("ymt_image", "source",  getList().get(position).getPre_url());

                            if (imageVideoClickListener != null) {
                                imageVideoClickListener.onImageVideoClick(getList(), circle, position);
                            }

                        }
                        // Logged on every tap that passes the double-click guard, even when
                        // neither URL is present.
                        StatServiceUtil.trackEventFullCompat("circle_click_photo", "", "", null, null);
                    }
                });
            }else if (sourcePage != null && !TextUtils.isEmpty(sourcePage) && (sourcePage.startsWith("main_follow") || sourcePage.startsWith("main_gossip"))) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                            return;

                        openPhotoAlbum(position);
                    }
                });
                //点击九格图外框，查看全部
                rl_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                            return;

                        if (outsideClickListener != null) {
                            outsideClickListener.onOutsideClick();
                        }
                    }
                });
            }else{
                // Any other "main_" page, or a null or empty sourcePage: the tap opens the post
                // itself. source_info.target_url wins over circle.target_url, and nothing happens
                // when both are empty.
                outside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                            return;
                        if (circle != null){
                            if (circle.source_info != null && !TextUtils.isEmpty(circle.source_info.target_url)){
                                PluginWorkHelper.jump(circle.source_info.target_url);
                            }else if (!TextUtils.isEmpty(circle.target_url)){
                                PluginWorkHelper.jump(circle.target_url);
                            }
                        }
                    }
                });
            }
        }else {
            // Without a preview URL, the image is hidden and the overlay turns transparent, but it
            // still opens the post on tap.
            iv.setVisibility(View.GONE);
            outside.setBackgroundResource(R.color.transparent);
            outside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                        return;

                    if (circle != null){
                        if (circle.source_info != null && !TextUtils.isEmpty(circle.source_info.target_url)){
                            PluginWorkHelper.jump(circle.source_info.target_url);
                        }else if (!TextUtils.isEmpty(circle.target_url)){
                            PluginWorkHelper.jump(circle.target_url);
                        }
                    }

                }
            });
        }
        // Copied at most while commentNum is 0, so a value set through setCommentNum is kept. If
        // circle.comment_num is also 0, this repeats harmlessly on each call.
        if (commentNum==0 && circle != null){
            commentNum = circle.comment_num;
        }
        return convertView;
    }

    /**
     * Builds the album list from circle, with all videos first (file_type 1) and then img_new
     * images (file_type 0), so position indexes into that combined order. position must be below
     * the list size, or urls.get throws IndexOutOfBoundsException. Does nothing when circle is
     * null.
     */
    private void openPhotoAlbum(int position) {
        List<VideoPicUploadEntity> urls = new ArrayList<>();
        if (circle != null) {

            if(circle.video!=null){
                for (VideoPicPreviewEntity v_p_entity:circle.video) {
                    VideoPicUploadEntity v_p_upload_entity = new VideoPicUploadEntity();
                    v_p_upload_entity.setFile_type(1);
                    // A video's p_url is its preview image, so the album has a still to show
                    // before playback.
                    v_p_upload_entity.setP_url(v_p_entity.getPre_url());

                    v_p_upload_entity.setV_url(v_p_entity.getV_url());
                    v_p_upload_entity.setPre_url(v_p_entity.getPre_url());
                    urls.add(v_p_upload_entity);
                }
            }



            if (circle.img_new != null) {
                for (UserBusinessCircleEntity.ImgEntity imgEntity : circle.img_new) {
                    VideoPicUploadEntity v_p_upload_entity = new VideoPicUploadEntity();
                    v_p_upload_entity.setFile_type(0);
                    v_p_upload_entity.setP_url(imgEntity.p_url);
                    v_p_upload_entity.setPre_url(imgEntity.p_url);

                    urls.add(v_p_upload_entity);
                }
            }


            // The stat event name depends on the host activity, and the source label depends on
            // the tapped entry's type. Other hosts log nothing.
            if(urls.get(position)!=null){
                if (urls.get(position).getFile_type() == 1) {
                    if (getContext() instanceof BusinessCircleListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_list", "function", circle.id, "source", "动态视频");
                    } else if (getContext() instanceof SquareActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square", "function", circle.id, "source", "动态视频");
                    } else if (getContext() instanceof SquareSearchListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square_search", "function", circle.id, "source", "动态视频");
                    }
                } else {
                    if (getContext() instanceof BusinessCircleListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_list", "function", circle.id, "source", "动态图片");
                    } else if (getContext() instanceof SquareActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square", "function", circle.id, "source", "动态图片");
                    } else if (getContext() instanceof SquareSearchListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square_search", "function", circle.id, "source", "动态图片");
                    }
                }
            }

            // Identifies the post and where the album was opened from. In DynamicDetailActivity
            // the id comes from dynamicId because setCircleFromDynamic does not copy an id. Any
            // other host falls back to the "商家成长" source.
            String params = "";
            if (getContext() instanceof BusinessCircleListActivity) {
                params = "&monent_id=" + circle.id + "&source=生意圈";
            }
            else if (getContext() instanceof SquareActivity) {
                params = "&monent_id=" + circle.id + "&source=广场";
            }
            else if (getContext() instanceof SquareSearchListActivity) {
                params = "&monent_id=" + circle.id + "&source=广场搜索";
            }else if (getContext() instanceof DynamicDetailActivity) {
                params = "&monent_id=" + dynamicId + "&source=动态详情";
            }else{
                params = "&monent_id=" + circle.id + "&source=商家成长";
            }
            // pages carries the entry list as JSON and currentPage is the tapped position. content
            // is URL-encoded with the platform default charset through the single-argument
            // URLEncoder.encode.
            PluginWorkHelper.jump("common_library/photo_album?pages=" + JsonHelper.toJson3(urls) + "&content=" + URLEncoder.encode(circle.content) + "&isAutoPlay=true&isCirclePlay=false&currentPage=" + position + "&from_page=follow_main&content_line=2" + params);
        }
    }
    /**
     * Dereferences circle to copy its stag, so a null argument throws NullPointerException.
     */
    public void setCircle(UserBusinessCircleEntity circle) {
        this.circle = circle;
        setStag(circle.getStag());
    }
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    //转化形式
    public void setCircleFromDynamic(DynamicDetailEntity detailEntity){
        UserBusinessCircleEntity userBusinessCircleEntity = new UserBusinessCircleEntity();
        userBusinessCircleEntity.stag = detailEntity.getStag();
        userBusinessCircleEntity.img = detailEntity.img;
        userBusinessCircleEntity.img_new = detailEntity.img_new;
        userBusinessCircleEntity.video = detailEntity.video;
        userBusinessCircleEntity.target_url = detailEntity.target_url;
        userBusinessCircleEntity.comment_num = detailEntity.comment_num;
        userBusinessCircleEntity.source_info = detailEntity.source_info;
        userBusinessCircleEntity.location = detailEntity.location;
        userBusinessCircleEntity.customer_id = detailEntity.customer_id + "";
        userBusinessCircleEntity.collect = detailEntity.collect;
        userBusinessCircleEntity.content = detailEntity.content;
        this.circle = userBusinessCircleEntity;
        setStag(circle.getStag());
    }

    /**
     * Description 设置监听
     */
    public void setImageVideoClickListener(OnImageVideoClickListener l) {
        this.imageVideoClickListener = l;
    }

    /**
     * Description 设置外部监听
     */
    public void setOutsideClickListener(OnImageVideoOutsideClickListener outsideListener) {
        this.outsideClickListener = outsideListener;
    }

    public void setLoadFlag(boolean loadFlag) {
        this.loadFlag = loadFlag;
    }

    @Nullable
    public String getSourcePage() {
        return sourcePage;
    }

    /**
     * Takes effect only when rows are next bound in getView; already drawn rows keep their old
     * sizing and listeners.
     */
    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * Stored only; also set by both circle setters.
     */
    public void setStag(@Nullable String stag) {
        this.stag = stag;
    }
}

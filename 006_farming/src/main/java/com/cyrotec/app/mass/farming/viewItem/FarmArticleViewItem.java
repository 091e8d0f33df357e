/*
 * Holds one article row for a recycler list, filled through its public fields and drawn by the
 * adapter through onCreateView and then onConfigView. onCreateView inflates the row at full screen
 * width and keeps the context. onConfigView shows the cover frame only when a preview url exists,
 * and shows the play badge only when a video url also exists. It then fills in the title, author,
 * like count and view count. Last, it attaches a click listener that reads target_url when the row
 * is tapped.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.PicUtil;

/**
 * Description: 文章列表;
 */
public class FarmArticleViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    public long dynamic_id = 0L;
    //封面；
    public VideoPicPreviewEntity cover_image;
    //标题；
    public String article_title;
    //作者标签/作者信息；
    public String left_info;
    //点赞；
    public int thumb_up_num;
    //曝光数；
    public int exposure_num;
    //props
    public String target_url; //跳转链接；
    public int customer_id;
    public String source_url;
    private Context context;

    public FarmArticleViewItem() {
    }

    @Override
    public View onCreateView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_item_article, null);
        // The width is set to the screen width so the row spans the list, and the height follows
        // the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        ImageView mainPic = view.findViewById(R.id.iv_main_img);
        FrameLayout flMain = view.findViewById(R.id.fl_main);
        ImageView ivPlay = view.findViewById(R.id.iv_play);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvNickName = view.findViewById(R.id.tv_nick_name);
        TextView tvLikeInfo = view.findViewById(R.id.tv_like_info);
        TextView tvBrowseInfo = view.findViewById(R.id.tv_browse_info);

        //视频预览图地址；
        if (cover_image != null && !TextUtils.isEmpty(cover_image.getPre_url())) {

            // When there is a preview, the frame wraps its content so the image takes up room in
            // the row.
            flMain.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if(TextUtils.isEmpty(cover_image.getV_url())){
                ivPlay.setVisibility(View.GONE);
            }else{
                ivPlay.setVisibility(View.VISIBLE);
            }

            // The preview url goes through PicUrlParse with the px_238 and px_140 dimension values
            // as the wanted width and height.
            ImageLoadManager.loadImage(view.getContext(), PicUtil.PicUrlParse(cover_image.getPre_url(),
                    view.getResources().getDimensionPixelSize(R.dimen.px_238),
                    view.getResources().getDimensionPixelSize(R.dimen.px_140)), mainPic);
        } else {
            // A width of zero collapses the image frame, so the text gets the whole row when there
            // is no preview.
            flMain.setLayoutParams(new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        tvTitle.setText(article_title);
        tvNickName.setText(left_info);
        // Adding an empty string turns the int counts into text; a bare int passed to setText
        // would be read as a string resource id.
        tvLikeInfo.setText(thumb_up_num+"");
        tvBrowseInfo.setText(exposure_num+"");

        // A new listener is made on each bind and captures this item, so a reused row view opens
        // the link of the item that was last bound to it.
        view.setOnClickListener(new FarmArticleViewItem$1(this));
    }

}

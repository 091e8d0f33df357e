package com.cyrotec.app.mass.quality_match.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.activity.SellerBrandEditActivity;
import com.cyrotec.app.mass.quality_match.apiEntity.BrandQualityEntity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One trademark of BrandQualityList: its name and its pictures. The name is written into the bound
 * entity as it is typed; a tap on the picture uploads more pictures through SellerBrandEditActivity,
 * which hands the uploaded ones back through this view's ItemOperateCallback. Built like
 * ProductQualityView, with the same limit of 15 pictures.
 */
public class BrandQualityView extends LinearLayout {

    public interface ItemOperateCallback {
        void onCompleteUpload(List<VideoPicPreviewEntity> entities);
    }

    private static final int MAX_PICS = 15;

    private final EditText nameView;
    private final ImageView picView;
    private final TextView picNumView;
    private BrandQualityEntity qualityData;

    public BrandQualityView(Context context) {
        this(context, null);
    }

    public BrandQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new EditText(context);
        nameView.setSingleLine();
        nameView.setHint("商标名称");
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout picRow = new LinearLayout(context);
        picRow.setOrientation(HORIZONTAL);
        picView = new ImageView(context);
        picView.setImageResource(R.drawable.add_pic);
        int size = getResources().getDimensionPixelSize(R.dimen.small_product_icon_width);
        picRow.addView(picView, new LayoutParams(size, size));
        picNumView = new TextView(context);
        picRow.addView(picNumView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(picRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (qualityData != null) {
                    qualityData.trademark_name = s.toString().trim();
                }
            }
        });
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int picNum = qualityData.trademark_pic != null ? qualityData.trademark_pic.size() : 0;
                if (picNum < MAX_PICS) {
                    Activity curActivity = YmtPluginApp.getInstance().getCurrentActivity();
                    if (curActivity instanceof SellerBrandEditActivity) {
                        ((SellerBrandEditActivity) curActivity).setItemOperateCallback(operateCallback);
                    }
                    new FileUploadManager().uploadFile("", MAX_PICS - picNum, false, true, true);
                }
            }
        });
    }

    /**
     * A null entity leaves the view as it is. The entity itself is kept and edited in place.
     */
    public void bindData(BrandQualityEntity entity) {
        if (entity == null) {
            return;
        }
        qualityData = entity;
        nameView.setText(entity.trademark_name);
        refreshPics();
    }

    private void refreshPics() {
        List<String> pics = qualityData.trademark_pic;
        if (pics != null && pics.size() > 0) {
            picNumView.setText(pics.size() + "张");
            ImageLoader.getInstance().displayImage(pics.get(pics.size() - 1), picView);
        } else {
            picNumView.setText("");
        }
    }

    private final ItemOperateCallback operateCallback = new ItemOperateCallback() {
        @Override
        public void onCompleteUpload(List<VideoPicPreviewEntity> entities) {
            if (entities != null && entities.size() > 0) {
                if (qualityData.trademark_pic == null) {
                    qualityData.trademark_pic = new ArrayList<>();
                }
                for (VideoPicPreviewEntity entity : entities) {
                    qualityData.trademark_pic.add(entity.getV_url());
                }
                refreshPics();
            }
        }
    };
}

/*
 * Shows one quality certification as an editable card: a title picked from the entity's
 * quality_type, a preview and count of its pictures, and the names of its linked products.
 * bindData stores the entity and redraws both sections, and it must run first because every
 * listener reads qualityData. The upload and product-selection clicks register operateCallback on
 * the current SellerProductQualityEditActivity before launching. Its results arrive through
 * onCompleteUpload or onCompleteSelectProduct, which append to the shared entity and redraw. Both
 * pictures and products are capped at 15 by hiding or disabling the add controls.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.mass.quality_match.QualityMatchApp;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.activity.SellerProductQualityEditActivity;
import com.cyrotec.app.mass.quality_match.apiEntity.ProductBreedInfo;
import com.cyrotec.app.mass.quality_match.apiEntity.ProductQualityEntity;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ProductQualityView extends FrameLayout implements View.OnClickListener {
    /**
     * Codes compared with quality_type in bindData; a value outside 1 to 7 matches no case.
     */
    private final int typeGreenProduct = 1; //绿色产品
    private final int typeOrganicFood = 2; //有机食品
    private final int typeNoPollution = 3; //无公害农产品
    private final int typeGeoIndication = 4; //农产品地理标志
    private final int typeFarmResidue = 5; //农残检测报告
    private final int typeGap = 6;   //gap认证
    private final int typeHaccp = 7; //Haccp认证
    private ImageView picView; //打开图像
    private TextView addProductButton; //添加品种

    TextView productsView; //产品列表
    ProductQualityEntity qualityData; //品质资质相关数据
    private TextView titleView; //品质认证标题
    private TextView productHintView; //品种提示
    private TextView picNumView; //图片数量
    /**
     * Filled only by onCompleteUpload, one preview path per uploaded URL, so its entries line up
     * with the last entries of quality_pic.
     */
    List<String> localPicPaths = new ArrayList<>(); //本地图片路径
    private FrameLayout picsDataLayout; //图片相关布局

    /**
     * Request code handed to the category selector launched by productClickListener.
     */
    public static final int PICK_PRODUCT_REQUEST_CODE = 111;
    private ImageView addCameraView; //添加图片

    public ProductQualityView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public ProductQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public ProductQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this frame and caches its children; all constructors call it, so
     * the refresh methods can assume the fields are set.
     */
    private void initViews(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.view_product_quality, this);
        picView = (ImageView) findViewById(R.id.iv_pq_pics);
        addProductButton = (TextView) findViewById(R.id.tv_pq_add);
        titleView = (TextView) findViewById(R.id.tv_pq_title);
        productHintView = (TextView) findViewById(R.id.tv_product_hint);
        picNumView = (TextView) findViewById(R.id.tv_pq_pic_num);
        productsView = (TextView) findViewById(R.id.fl_pq_products);
        picsDataLayout = (FrameLayout) findViewById(R.id.fl_pq_pics_data);
        addCameraView = (ImageView) findViewById(R.id.iv_add_camera);
    }

    /**
     * 绑定数据
     */
    public void bindData(ProductQualityEntity entity) {
        // A null entity keeps whatever was bound before.
        if (entity == null) {
            return;
        }
        // The entity is held by reference, so the callbacks' additions to quality_pic and
        // product_ids change the caller's object too.
        qualityData = entity;
        // An unmatched type leaves the title text as it was.
        switch (entity.quality_type) {
            case typeGreenProduct:
                titleView.setText("绿色产品认证"); //绿色产品
                break;
            case typeOrganicFood:
                titleView.setText("有机食品认证"); //有机食品
                break;
            case typeNoPollution:
                titleView.setText("无公害农产品"); //无公害农产品
                break;
            case typeGeoIndication:
                titleView.setText("农产品地理标志"); //农产品地理标志
                break;
            case typeFarmResidue:
                titleView.setText("农残检测报告"); //农残检测报告
                break;
            case typeGap:
                titleView.setText("GAP认证");   //GAP认证
                break;
            case typeHaccp:
                titleView.setText("HACCP认证"); //HACCP认证
                break;
                default:
                break;
        }

        refreshPics();
        refreshProducts();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 刷新图片信息
     */
    final void refreshPics() {
        if (qualityData == null) {
            return;
        }
        // Counts stored picture URLs; at 15 or more the camera icon is hidden, for example 15
        // hides it and 14 shows it.
        int picNum = qualityData.quality_pic != null ? qualityData.quality_pic.size() : 0;
        if (picNum >= 15) {
            addCameraView.setVisibility(View.GONE);
        } else {
            addCameraView.setVisibility(View.VISIBLE);
        }
        if (qualityData.quality_pic != null && qualityData.quality_pic.size() > 0) {
            picNumView.setText(qualityData.quality_pic.size() + "张");
            // Pictures uploaded in this session are previewed from their local file. The newest
            // one is decoded down to the configured preview size. Catching Throwable also covers
            // errors such as OutOfMemoryError, and in that case the same file is handed to
            // ImageLoader as a file URI instead.
            if (localPicPaths != null && localPicPaths.size() > 0) {
                try {
                    Bitmap bm = BitmapUtil.decodeSampledBitmapFromFile(localPicPaths.get(localPicPaths.size() - 1), getResources().getInteger(R.integer.upload_pic_preview_size), getResources().getInteger(R.integer.upload_pic_preview_size));
                    if (bm != null) {
                        picView.setImageBitmap(bm);
                    }
                } catch (Throwable e) {
                    ImageLoader.getInstance().displayImage("file://" + localPicPaths.get(localPicPaths.size() - 1), picView); //磁盘将文件加载
                }
            } else {
                // Without local files the newest stored URL is shown, run through PicUtil with the
                // small icon width for both sides.
                String picUrl = qualityData.quality_pic.get(qualityData.quality_pic.size() - 1);
                ImageLoader.getInstance().displayImage(
                        PicUtil.PicUrlParse(picUrl, QualityMatchApp.getInstance().getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                                QualityMatchApp.getInstance().getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)), picView); //网络图片加载
            }
            // With pictures, the data area starts another upload and the preview opens the large
            // viewer. Without pictures, the preview itself starts the upload.
            picsDataLayout.setVisibility(View.VISIBLE);
            picsDataLayout.setOnClickListener(picClickListener);
            picView.setOnClickListener(bigPicClickListener);
        } else {
            picsDataLayout.setVisibility(View.GONE);
            picView.setOnClickListener(picClickListener);
        }
    }

    /**
     * 刷新产品信息
     */
    final void refreshProducts() {
        if (qualityData == null) {
            return;
        }
        if (qualityData.product_ids != null && qualityData.product_ids.size() > 0) {
            productHintView.setVisibility(View.GONE);
            productsView.setVisibility(View.VISIBLE);
            //1.页面展示
            if (qualityData.product_ids.size() < 15) {
                addProductButton.setVisibility(View.VISIBLE);
                addProductButton.setOnClickListener(productClickListener);
            } else {
                addProductButton.setVisibility(View.GONE);
            }
            // A fresh builder is made on each refresh, and every DAO lookup appends its name on
            // the main thread with a two-space separator. The view text is rewritten after each
            // name arrives, so the whole list is rebuilt rather than appended to.
            final StringBuilder builder = new StringBuilder("");
            for (final ProductBreedInfo productIdInfo : qualityData.product_ids) {
                // breed_id 0 marks an entry that onCompleteSelectProduct stored as a third-level
                // product, so its product_id is looked up. Otherwise the breed's own name comes
                // from breed_id.
                if(productIdInfo.breed_id == 0){
                    RxDao.create(IProductDao.class).map(iProductDao -> iProductDao.queryProductNameById(productIdInfo.product_id)).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(prodName -> {
                                if (builder.length() != 0) {
                                    builder.append("  ");
                                }
                                builder.append(prodName);
                                productsView.setText(builder.toString());
                            });
                }else{
                    RxDao.create(IProductDao.class).map(iProductDao -> iProductDao.queryProductNameById(productIdInfo.breed_id)).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(prodName -> {
                                if (builder.length() != 0) {
                                    builder.append("  ");
                                }
                                builder.append(prodName);
                                productsView.setText(builder.toString());
                            });
                }
            }
        } else {
            // With no products, the hint text becomes the entry point for selecting one.
            productHintView.setVisibility(View.VISIBLE);
            productsView.setVisibility(View.GONE);
            addProductButton.setVisibility(View.GONE);
            productHintView.setOnClickListener(productClickListener);
        }
    }


    /**
     * 调起请求拍照上传
     */
    private OnClickListener picClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the free slots are requested: with 12 pictures stored, 15 - 12 = 3 more may be
            // uploaded.
            int picNum = qualityData.quality_pic != null ? qualityData.quality_pic.size() : 0;
            if (picNum < 15) {
                StatServiceUtil.trackEventSingleParam("quality_match_seller_product_quality_edit", "function", "upload_pic");
                Activity curActivity = YmtPluginApp.getInstance().getCurrentActivity();
                // The callback is registered only when the current activity is the edit screen;
                // otherwise the upload still starts but no result reaches this view.
                if (curActivity != null && curActivity instanceof SellerProductQualityEditActivity) {
                    ((SellerProductQualityEditActivity) curActivity).setItemOperateCallback(operateCallback);
                }
                FileUploadManager manager = new FileUploadManager();
                manager.uploadFile("", 15 - picNum, false, true, true);
            }
        }
    };

    /**
     * 添加品种
     */
    private OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatServiceUtil.trackEventSingleParam("quality_match_seller_product_quality_edit", "function", "select_product");
            Activity curActivity = YmtPluginApp.getInstance().getCurrentActivity();
            if (curActivity != null && curActivity instanceof SellerProductQualityEditActivity) {
                ((SellerProductQualityEditActivity) curActivity).setItemOperateCallback(operateCallback);
            }
            // The selected product comes back through onCompleteSelectProduct once the activity
            // forwards it.
            PluginWorkHelper.go2CommonCategorySelectForResult("source_quality_match", PICK_PRODUCT_REQUEST_CODE);
        }
    };

    /**
     * 查看大图
     */
    private OnClickListener bigPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatServiceUtil.trackEventSingleParam("quality_match_seller_product_quality_edit", "function", "scan_big_pic");
            // Slots start as the stored URLs beginning with "http"; any other entry stays null
            // unless a local path covers it below.
            String[] selectBigPicList = new String[qualityData.quality_pic.size()];
            int length = selectBigPicList.length;
            for (int i = 0; i < length; i++) {
                if (qualityData.quality_pic.get(i).startsWith("http")) {
                    selectBigPicList[i] = qualityData.quality_pic.get(i);
                }
            }

            // Overwrites the last localPicPaths.size() slots with local file URIs in order. With 5
            // pictures and 2 local paths, i runs 4 then 3: slot 4 gets local index 1 and slot 3
            // gets index 0. This relies on local paths matching the tail of quality_pic.
            for (int i = length - 1; i > length - localPicPaths.size() - 1; i--) {
                selectBigPicList[i] = "file://" + localPicPaths.get(localPicPaths.size() + i - length);
            }
            // The viewer opens at index 0, with the first stored URL passed alongside.
            PluginWorkHelper.goBigPic(selectBigPicList, 0, qualityData.quality_pic.get(0), "", false);
        }
    };

    /**
     * Implemented by operateCallback and handed to the edit activity, which reports finished
     * uploads and product picks through it.
     */
    public interface ItemOperateCallback {
        public void onCompleteUpload(List<VideoPicPreviewEntity> entities);

        public void onCompleteSelectProduct(Product product);
    }

    ItemOperateCallback operateCallback = new ItemOperateCallback() {
        @Override
        public void onCompleteUpload(List<VideoPicPreviewEntity> entities) {
            // Each entity adds its remote URL and its local preview path together, which keeps
            // quality_pic and localPicPaths aligned at the tail. An empty or null list changes
            // nothing.
            if (entities != null && entities.size() > 0) {
                if (qualityData.quality_pic == null) {
                    qualityData.quality_pic = new ArrayList<>();
                }
                for (VideoPicPreviewEntity entity : entities) {
                    qualityData.quality_pic.add(entity.getV_url());
                    localPicPaths.add(entity.getPre_url());
                }
                refreshPics();
            }
        }

        @Override
        public void onCompleteSelectProduct(Product product) {
            if (product != null) {
                if (qualityData.product_ids == null) {
                    qualityData.product_ids = new ArrayList<>();
                }
                ProductBreedInfo productIdInfo = new ProductBreedInfo();
                // A third-level product is stored under its own id with breed 0. Anything else is
                // stored as its parent id from getUpid, with its own id as the breed.
                if(product.isThirdLevelProduct()){
                    productIdInfo.product_id = product.getId();
                    productIdInfo.breed_id = 0;
                }else{
                    productIdInfo.product_id = product.getUpid();
                    productIdInfo.breed_id = product.getId();
                }
                qualityData.product_ids.add(productIdInfo);
                refreshProducts();
            }
        }
    };
}

package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.plugin.common.entity.SupplyShareInfo;
import com.cyrotec.app.plugin.common.interfaces.BitmapHandler;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

public abstract class ShareBaseView extends LinearLayout {
    protected RelativeLayout ll_share_demo;
    protected ImageView iv_avatar;
    protected ImageView iv_qr_image;
    protected ImageView iv_share_demo_bg,iv_share_demo_supply;
    protected TextView tv_shop_name,tv_price,tv_unit, supply_info_name,tv_price_unit;
    private SupplyShareInfo supplyInfo;
    protected TextView btn_qr_image;
    protected LinearLayout ll_price;

    private float thumbScaleX = 1f;
    private float thumbScaleY = 1f;


    public ShareBaseView(Context context) {
        super(context);
        initViews(context);
    }

    public ShareBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public abstract int layoutId();

    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(layoutId(), this);
        ll_share_demo = findViewById(R.id.ll_share_demo);
        iv_share_demo_supply = findViewById(R.id.iv_share_demo_supply);
        iv_share_demo_bg = findViewById(R.id.iv_share_demo_bg);
        tv_shop_name = findViewById(R.id.tv_shop_name);// 店名
        supply_info_name = findViewById(R.id.supply_info_name);// 说明
        tv_price = findViewById(R.id.tv_price);// 价格
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        iv_qr_image = findViewById(R.id.iv_qr_image);// 二维码
        iv_avatar = findViewById(R.id.iv_avatar);// 头像
        tv_unit = findViewById(R.id.tv_unit);// 单位
        btn_qr_image = findViewById(R.id.btn_qr_image);// 保存图片
        this.setGravity(Gravity.CENTER);

    }

    private void onBitmapLoaded(final BitmapHandler handler, final Bitmap bitmap) {
        onQrImageLoaded(bitmap, handler);
    }

    private void onQrImageLoaded(Bitmap bitmap, final BitmapHandler handler) {
        iv_qr_image.setImageBitmap(bitmap);

        // 稍等一会，让UI完全load
        post(() -> captureBitmap(handler));

    }

    private void captureBitmap(BitmapHandler handler) {

        Bitmap bm = Bitmap.createBitmap(ll_share_demo.getWidth(), ll_share_demo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.TRANSPARENT);
        ll_share_demo.draw(canvas);
        handler.succeedBitmap(bm);
    }

    public void createViewBitmap(String url, BitmapHandler handler) {

            ImageLoadManager.loadBitmap(getContext(), url).subscribe(bitmap -> onBitmapLoaded(handler, bitmap));

    }

    public Bitmap getDefBitmap(){

        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.TRANSPARENT);
        draw(canvas);


        // 按缩略图比例做一个缩放效果

        Bitmap result;

        float scale = Math.min(1/ thumbScaleX, 1 / thumbScaleY);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        result = Bitmap.createBitmap(bm, 0, 0,bm.getWidth(), bm.getHeight(), matrix, true);

        return result;
    }

    /**
     * 绑定获取的数据源进行展示
     * @param testPicEntity
     */
    public void initData(PicTemplateEntity testPicEntity) {
        if(testPicEntity == null)
            return;
        setData(testPicEntity);
        if(testPicEntity.channel!=null) {
            this.setTag(testPicEntity.channel);
        }
    }

    public void setData(PicTemplateEntity data) {
        if(data != null && data.supplyInfo != null){
            this.supplyInfo = data.supplyInfo;

            if(data.url!=null && iv_share_demo_bg!=null) {
                ImageLoadManager.loadImage(getContext(), data.url, iv_share_demo_bg);
            }

            if(supplyInfo.supply_cover!= null && iv_share_demo_supply!=null) {
                ImageLoadManager.loadImage(getContext(), supplyInfo.supply_cover, iv_share_demo_supply);
            }

            if(supplyInfo.title!=null && tv_shop_name!=null){
                tv_shop_name.setText(supplyInfo.title);
            }else {
                if (tv_shop_name != null)
                    tv_shop_name.setText("");
            }

            if(supplyInfo.sub_title!=null && supply_info_name!=null){
                supply_info_name.setText(supplyInfo.sub_title);
            }else {
                if (supply_info_name != null)
                    supply_info_name.setText("");
            }

            if(supplyInfo.price!=null && tv_price!=null){
                tv_price.setText(supplyInfo.price);
            }else {
                if (tv_price != null)
                    tv_price.setText("");
            }

            if(supplyInfo.unit_name!=null && tv_price_unit!=null){
                tv_price_unit.setText("/" + supplyInfo.unit_name);
            }else {
                if (tv_price_unit != null)
                    tv_price_unit.setText("");
            }

            if(supplyInfo.mini_code!=null && iv_qr_image!=null) {
                ImageLoadManager.loadImage(getContext(), supplyInfo.mini_code, iv_qr_image);
            }

            if(supplyInfo.avatar!=null && iv_avatar!=null) {
                ImageLoadManager.loadCircleImage(getContext(), supplyInfo.avatar, iv_avatar);
            }
        }
    }

    public void setThumbStyle(float xScaleFactor, float yScaleFactor) {
        this.thumbScaleX = xScaleFactor;
        this.thumbScaleY = yScaleFactor;


        Resources r = getContext().getResources();

        int width = (int) (r.getDimensionPixelSize(R.dimen.px_558) * xScaleFactor);
        int hight = (int) (r.getDimensionPixelSize(R.dimen.px_827) * yScaleFactor);
        LayoutParams params = new LayoutParams(width, hight);
        ll_share_demo.setLayoutParams(params);

    }
}

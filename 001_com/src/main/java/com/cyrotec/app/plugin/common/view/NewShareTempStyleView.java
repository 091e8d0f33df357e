/*
 * A share card view that inflates its own layout and shows a title, a QR image and a main image
 * loaded by URL. It can snapshot itself as an enlarged bitmap for saving.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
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
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

public class NewShareTempStyleView extends LinearLayout {

    protected RelativeLayout ll_share_demo;
    protected ImageView iv_share_demo_supply;
    protected TextView supply_info_name;
    protected ImageView iv_qr_image;
    protected LinearLayout ll_info;
    protected TextView btn_qr_image;


    public NewShareTempStyleView(Context context) {
        super(context);
        initViews(context);

    }

    public NewShareTempStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * Inflates with this view as root, so every view found below is a child of this LinearLayout.
     */
    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.new_share_temp_style_view, this);
        ll_share_demo = this.findViewById(R.id.ll_share_demo);
        iv_share_demo_supply = (ImageView) this.findViewById(R.id.iv_share_demo_supply);
        supply_info_name = (TextView) this.findViewById(R.id.supply_info_name);
        iv_qr_image = (ImageView) this.findViewById(R.id.iv_qr_image);
        ll_info = (LinearLayout) this.findViewById(R.id.ll_info);
        btn_qr_image = (TextView) this.findViewById(R.id.btn_qr_image);
        setGravity(Gravity.CENTER);
    }

    /**
     * Draws the view into a bitmap of its current size, then scales it by 5/3 with filtering; a
     * 300 by 480 view gives 500 by 800. The view must already be laid out, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap getDefBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        draw(canvas);
        Matrix matrix = new Matrix();
        matrix.postScale(5f / 3f, 5f / 3f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Both images load through ImageLoadManager, and the main image call also passes
     * round_share_image. A snapshot taken before loading ends shows whatever is displayed at that
     * moment.
     */
    public void setData(String title, String qrcodeUrl, String imageUrl) {
        supply_info_name.setText(title);
        ImageLoadManager.loadImage(getContext(), qrcodeUrl, iv_qr_image);
        ImageLoadManager.loadImage(getContext(), imageUrl, iv_share_demo_supply, R.drawable.round_share_image);
    }
}

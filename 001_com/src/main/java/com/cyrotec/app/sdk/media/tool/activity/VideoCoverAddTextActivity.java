/*
 * Hosts a screen where the user types a text caption over a bitmap passed in by the caller, picks
 * a color pair from a horizontal swatch list, and toggles whether that color fills the text box or
 * only tints the text. onCreate reads the extras in initData, wires the views in initView, then
 * showCoverText registers a keyboard listener and applies the starting colors. The entity in
 * currentColor is shared state: the checkbox, the label and the swatch clicks all mutate it in
 * place. saveEditPic stores the trimmed text in it and returns it as the result.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.EditBitmapEntity;
import com.cyrotec.app.plugin.common.listener.KeyboardChangeListener;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "工具-新版本封面编辑", pageSubtitle = "")
@Router(path = "video_cover_edit")
public class VideoCoverAddTextActivity extends YmtPluginActivity {

    /**
     * Passed to setResult on save, so the caller receives 101 rather than RESULT_OK (-1) and must
     * match on this value.
     */
    private static final int RESPONSE_CODE = 101;

    private ImageView iv_image_check;
    private CheckBox cb_txt_bg;
    private TextView tv_txt_bg;
    private RecyclerView rv_tv_color;
    private MyAdapter adapter;
    private EditText et_cover_text;
    private RelativeLayout fl_image_cover;
    private TextView tv_save_pic;
    private TextView tv_click_cancel;
    private LinearLayout ll_bottom_container_text;
    private Bitmap bitmap;
    private TextWatcher editWatcher;
    /**
     * The entity received as the "data" extra: selected id, bgcolor/txtcolor, the isCheckedBg fill
     * flag, the palette list colorEntity and the saved content; it is modified in place and sent
     * back on save.
     */
    private EditBitmapEntity currentColor;
    private KeyboardChangeListener listener;
    private YmtCardLayout ycl_edit_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        //设计颜色状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0); //状态栏白色
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);   //状态栏小图标灰色

        setContentView(R.layout.video_acivity_add_picture_text_1);
        // Order matters: initView needs bitmap from initData, and showCoverText needs
        // et_cover_text and the adapter created by initView.
        initData();
        initView();
        showCoverText();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 创建editText的文本监听器
     * 文本为空时清除提示文字
     */
    private void MyEditTextWatch() {
        // Records the text before each change; when it was empty, meaning the first character is
        // being typed, the hint is cleared. Example: box empty, user types "a", beforeText is ""
        // so the hint becomes "". Nothing here restores the hint after the text is deleted again.
        editWatcher = new TextWatcher() {

            private CharSequence beforeText = null;
            private int currentIndexLines = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(beforeText)) {
                    et_cover_text.setHint("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {   //发生变化之后
            }
        };
    }

    /**
     * 取消编辑图片
     */
    private void cancelPic() {
        finishPage();
    }

    /**
     * 结束页面操作
     */
    private void finishPage() {
        overridePendingTransition(R.anim.anim_struct_no, R.anim.anim_struct_no);
        finish();
    }

    /**
     * 初始化参数
     */
    private void initData() {
        Intent intent = getIntent();

        // finish() only schedules the close; onCreate still runs initView and showCoverText with
        // bitmap and currentColor left null, which the null checks there tolerate.
        if (intent != null && getIntent().getExtras() != null) {
            // The bitmap arrives as a Parcelable extra under the key "image_url".
            bitmap = getIntent().getParcelableExtra("image_url");
            currentColor = (EditBitmapEntity) getIntent().getSerializableExtra("data");
        } else {
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        tv_click_cancel = findViewById(R.id.tv_click_cancel);
        tv_save_pic = findViewById(R.id.tv_save_pic);
        tv_save_pic.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            saveEditPic();
            NBSActionInstrumentation.onClickEventExit();
        });
        tv_click_cancel.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            cancelPic();
            NBSActionInstrumentation.onClickEventExit();
        });
        fl_image_cover = findViewById(R.id.fl_image_cover);
        ll_bottom_container_text = findViewById(R.id.ll_bottom_container_text); //编辑布局
        rv_tv_color = findViewById(R.id.rv_tv_color);
        et_cover_text = findViewById(R.id.et_cover_text); //编辑的EditText
        cb_txt_bg = findViewById(R.id.cb_txt_bg); //编辑框颜色
        tv_txt_bg = findViewById(R.id.tv_txt_bg); //编辑框文本
        ycl_edit_txt = findViewById(R.id.ycl_edit_txt);
        iv_image_check = findViewById(R.id.iv_image_check);
        MyEditTextWatch();
        et_cover_text.addTextChangedListener(editWatcher);
        // Returning false lets each key still reach the EditText. Delete on blank text clears the
        // hint. Enter removes every newline, moves the cursor to the end and hides the keyboard,
        // so the caption stays on one logical line.
        et_cover_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {  //删除按钮
                    if (TextUtils.isEmpty(et_cover_text.getText().toString().trim())) {
                        et_cover_text.setHint("");
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    et_cover_text.setText(et_cover_text.getText().toString().replace("\n", ""));
                    et_cover_text.setSelection(et_cover_text.getText().toString().length());
                    hideImm();
                }
                return false;
            }
        });

        // Copies the new checked state into currentColor and repaints. It also fires whenever
        // setChecked changes the state programmatically, as in the label click and
        // setInitTextColor.
        cb_txt_bg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheckedBg) {
                if (currentColor == null) {
                    return;
                }
                currentColor.isCheckedBg = isCheckedBg;
                setCoverTextColor(currentColor);
            }
        });

        tv_txt_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click guard is keyed on this listener's hashCode, and the tap is
                // ignored until an entity exists.
                if (currentColor == null || XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoCoverAddTextActivity$3");
                // Toggling the flag and then calling setChecked fires the checkbox listener, which
                // writes the same value and repaints. The following setCoverTextColor repaints
                // once more with the same result.
                currentColor.isCheckedBg = !currentColor.isCheckedBg;
                cb_txt_bg.setChecked(currentColor.isCheckedBg);
                setCoverTextColor(currentColor);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (iv_image_check != null && bitmap != null) {
            iv_image_check.setImageBitmap(bitmap);
        }

        if (ycl_edit_txt != null) {
            // Eight hex digits are ARGB with zero alpha, so the card is fully transparent.
            ycl_edit_txt.setBackgroundColor("#00000000");
        }

        if (rv_tv_color != null) {
            // The same horizontal manager is handed to the adapter and to the RecyclerView.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            adapter = new MyAdapter(this, linearLayoutManager);
            rv_tv_color.setLayoutManager(linearLayoutManager);
            rv_tv_color.setAdapter(adapter);
        }

    }

    /**
     * 获取到编辑的文本内容，并作为结果返回
     */
    private void saveEditPic() {
        // The text is trimmed, so whitespace-only input counts as empty and shows the prompt
        // dialog instead. When currentColor is null the result intent carries no "data" extra.
        if (!TextUtils.isEmpty(et_cover_text.getText().toString().trim())) {
            Intent intent = new Intent();
            if (currentColor != null) {
                currentColor.content = et_cover_text.getText().toString().trim();
                intent.putExtra("data", currentColor);
            }
            setResult(RESPONSE_CODE, intent);
            finishPage();
        } else {
            YMTDialogUtil.showDialog_204(BaseYMTApp.getInstance().getCurrentActivity(), "还没输入介绍内容，说说你的想法也可以", "好的", null);
        }
    }

    /**
     * 设置字体颜色和背景颜色
     *
     * @param EditBitmapEntity
     */
    private void setCoverTextColor(EditBitmapEntity EditBitmapEntity) {
        // In fill mode the box takes bgcolor and the text and hint take txtcolor. Otherwise the
        // drawable background is used and the text and hint take bgcolor. Example: bgcolor
        // "#FF0000", txtcolor "#FFFFFF": checked gives a red box with white text, unchecked gives
        // red text on the drawable. Color.parseColor throws IllegalArgumentException for malformed
        // strings.
        if (EditBitmapEntity.isCheckedBg) {
            if (EditBitmapEntity.bgcolor != null) {
                et_cover_text.setBackgroundColor(Color.parseColor(EditBitmapEntity.bgcolor));
            }
            if (EditBitmapEntity.txtcolor != null) {
                et_cover_text.setTextColor(Color.parseColor(EditBitmapEntity.txtcolor));
                et_cover_text.setHintTextColor(Color.parseColor(EditBitmapEntity.txtcolor));
            }
        } else {
            if (EditBitmapEntity.bgcolor != null) {
                et_cover_text.setBackgroundResource(R.drawable.video_bottom_container);
            }

            if (EditBitmapEntity.bgcolor != null) {
                et_cover_text.setTextColor(Color.parseColor(EditBitmapEntity.bgcolor));
                et_cover_text.setHintTextColor(Color.parseColor(EditBitmapEntity.bgcolor));
            }
        }
    }

    /**
     * 改变当前的颜色
     *
     * @param entity
     */
    private void setCurrentColor(EditBitmapEntity entity) {
        // Creates the holder on first use, then copies only the four color fields, so content and
        // colorEntity already in currentColor are kept.
        if (currentColor == null) {
            currentColor = new EditBitmapEntity();
        }
        currentColor.bgcolor = entity.bgcolor;
        currentColor.txtcolor = entity.txtcolor;
        currentColor.id = entity.id;
        currentColor.isCheckedBg = entity.isCheckedBg;
    }

    /**
     * 获取初始化文字颜色
     */
    private void setInitTextColor() {
        if(currentColor != null) {
            // A complete saved pair is reapplied as is. Otherwise the first palette entry becomes
            // the selection, copied into currentColor and painted.
            if (!TextUtils.isEmpty(currentColor.bgcolor) && !TextUtils.isEmpty(currentColor.txtcolor)) {
                setCoverTextColor(currentColor);
            } else if (!ListUtil.isEmpty(currentColor.colorEntity)) {
                setCurrentColor(currentColor.colorEntity.get(0));
                setCoverTextColor(currentColor.colorEntity.get(0));
            }

            // The adapter gets the palette and draws a border around the swatch whose id matches
            // currentColor.id.
            if(adapter != null && !ListUtil.isEmpty(currentColor.colorEntity)) {
                adapter.updateData(currentColor.colorEntity);
            }

            if (!TextUtils.isEmpty(currentColor.content)) {
                et_cover_text.setText(currentColor.content);
                // Restores earlier text with the cursor at the end.
                et_cover_text.setSelection(et_cover_text.getText().toString().length());
            }

            if(cb_txt_bg != null){
                // May trigger the checkbox listener, which repaints with the same entity.
                cb_txt_bg.setChecked(currentColor.isCheckedBg);
            }
        }
    }

    /**
     * 进入编辑字体的状态
     */
    private void showCoverText() {
        // Places the cursor at the end of whatever text is already in the box.
        et_cover_text.setSelection(et_cover_text.getText().length());
        listener = new KeyboardChangeListener(BaseYMTApp.getInstance().getCurrentActivity());
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // On each keyboard change the cover is scaled from its top edge, centered
                // horizontally, so the image shrinks upward and leaves room below.
                fl_image_cover.clearAnimation();
                fl_image_cover.setPivotX(iv_image_check.getWidth() / 2);
                fl_image_cover.setPivotY(0);
                // The scale is the share of the cover height left above the keyboard. Example:
                // height 1600 and keyboard 600 give (1600 - 600) / 1600 = 0.625.
                float scale = (float) (fl_image_cover.getHeight() - keyboardHeight) / fl_image_cover.getHeight();
                ObjectAnimator animatorX, animatorY;
                // This copy, built from the static ViewGroup.LayoutParams type, keeps only width
                // and height. The bottom margin and ALIGN_PARENT_BOTTOM are therefore set again
                // below.
                RelativeLayout.LayoutParams paramsChild = new RelativeLayout.LayoutParams(ll_bottom_container_text.getLayoutParams());
                if (isShow) {
                    if (et_cover_text != null) {
                        et_cover_text.setCursorVisible(true);  //显示光标
                    }
                    animatorX = ObjectAnimator.ofFloat(fl_image_cover, "scaleX", 1, scale);
                    animatorY = ObjectAnimator.ofFloat(fl_image_cover, "scaleY", 1, scale);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animatorX, animatorY);
                    set.setDuration(150);
                    set.start();
                    // A bottom margin equal to the keyboard height lifts the text bar just above
                    // the keyboard.
                    paramsChild.setMargins(0, 0, 0, keyboardHeight);  //调整提到输入布局的高
                } else {
                    if (et_cover_text != null) {
                        et_cover_text.setCursorVisible(false);  //隐藏光标
                    }
                    // Animating from 1 to 1 snaps the cover back to full size; the margin is reset
                    // to zero below.
                    animatorX = ObjectAnimator.ofFloat(fl_image_cover, "scaleX", 1, 1);
                    animatorY = ObjectAnimator.ofFloat(fl_image_cover, "scaleY", 1, 1);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animatorX, animatorY);
                    set.setDuration(150);
                    set.start();
                    paramsChild.setMargins(0, 0, 0, 0);
                }
                paramsChild.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ll_bottom_container_text.setLayoutParams(paramsChild);
            }
        });

        // The initial colors are applied after the listener is set, once initView has created the
        // adapter and checkbox.
        setInitTextColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (et_cover_text != null && editWatcher != null) {
            // Detaches the watcher from the EditText when the activity is destroyed.
            et_cover_text.removeTextChangedListener(editWatcher);  //移除监听 防止内存泄露
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page the same way cancel does, with no result set.
        finishPage();
    }

    class MyAdapter extends BaseRecyclerViewAdapter {

        public MyAdapter(Context context, LinearLayoutManager linearLayoutManager) {
            super(context, linearLayoutManager);
        }

        @Override
        public void configViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Assumes the base adapter's list holds only EditBitmapEntity items.
            final EditBitmapEntity data = (EditBitmapEntity) dataItemList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (data != null && viewHolder != null) {
                viewHolder.iv_color.setRoundCircle(SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24), CommonRoundImageView.Type.TYPE_ALL);
                // The swatch shows the entry's bgcolor, parsed with Color.parseColor.
                viewHolder.iv_color.setBackgroundColor(Color.parseColor(data.bgcolor));
                // The border marks the swatch whose id matches the current selection. This reads
                // currentColor without a null check; it stays non-null once setInitTextColor fills
                // the list, because setCurrentColor creates it.
                if (currentColor.id == data.id) {
                    viewHolder.iv_circle_border.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_circle_border.setVisibility(View.GONE);
                }

                viewHolder.iv_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoCoverAddTextActivity$MyAdapter$1");

                        // The tapped entry inherits the current fill flag so the mode survives a
                        // color change. It is painted, copied into currentColor, and the whole
                        // list is redrawn to move the border.
                        data.isCheckedBg = currentColor.isCheckedBg;
                        setCoverTextColor(data);
                        setCurrentColor(data);
                        MyAdapter.this.notifyDataSetChanged();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Each swatch row is inflated without attaching it to the parent, as RecyclerView
            // expects.
            View view = LayoutInflater.from(context).inflate(R.layout.activity_add_pic_text_color_item_view, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private CommonRoundImageView iv_color;
            private ImageView iv_circle_border;

            public ViewHolder(View view) {
                super(view);

                iv_color = view.findViewById(R.id.iv_color);
                iv_circle_border = view.findViewById(R.id.iv_circle_border);
            }
        }
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        // Hides the keyboard whenever the page stops.
        hideImm();
        super.onStop();
    }

    /**
     * This and the lifecycle overrides below only wrap the platform calls in instrumentation
     * hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}

/*
 * Builds one row holding two clickable labels followed by a credit rating bar, all styled from XML
 * attributes. The constructor reads the attributes and creates the two TextViews and a
 * SupplyCreditRatingbar. It chains them left to right with RelativeLayout rules, then attaches
 * click handlers that forward to an optional DescriptionViewClickListener. After that, the public
 * setters change the text, drawable and visibility of each piece. Rating calls pass through to the
 * embedded SupplyCreditRatingbar, whose rating setters act only on its normal bar.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.util.DisplayUtil;

public class SupplyAdRelatedFieldView extends RelativeLayout {

    /**
     * Fixed ids give the two labels anchors for the RIGHT_OF rules in initView. RelativeLayout
     * resolves those rules among its own children, so the ids only need to differ from each other
     * here.
     */
    private static final int LEFT_TEXTVIEW_ID = 1;
    private static final int CONTENT_TEXT_ID = 2;

    private TextView leftTextView;
    private TextView centerTextView;

    private SupplyCreditRatingbar ratingBarRoot;

    private LayoutParams leftParams;
    private LayoutParams centerParams;
    private LayoutParams ratingbarParams;

    /**
     * Stays null until setDescriptionViewListener is called. Both click handlers check it, so a
     * click before then is only traced.
     */
    DescriptionViewClickListener listener;

    public void setDescriptionViewListener(DescriptionViewClickListener mListener) {
        this.listener = mListener;
    }

    /**
     * Only the inflation constructor exists, so creating this view from code needs an
     * AttributeSet. initView must run before registerListener, because the handlers are set on the
     * TextViews that initView creates.
     */
    public SupplyAdRelatedFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        registerListener();
    }

    private void registerListener() {
        leftTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every click is reported to NBSEventTrace first, whether or not a listener is
                // set.
                NBSEventTrace.onClickEvent(v);
                if (listener != null) {
                    listener.liftClick(v);
                }
            }
        });
        centerTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (listener != null) {
                    listener.centerCilck(v);
                }
            }
        });
    }

    private void initView(Context context, AttributeSet attrs) {

        // Attributes are read by position in the SupplyAdRelatedFieldView styleable array: indices
        // 5 to 9 style the left label and indices 0 to 4 style the center label.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SupplyAdRelatedFieldView);

        int lColor = a.getColor(8, 0);
        Drawable lDrawable = a.getDrawable(6);
        String ltext = a.getString(5);
        // Text size is read as a plain integer, not a dimension. It is later passed to
        // setTextSize, which treats it as sp, and an absent attribute gives 0.
        float lTextSize = a.getInt(9, 0);
        float lPadding = a.getDimension(7, 0);

        int cColor = a.getColor(3, 0);
        Drawable cDrawable = a.getDrawable(1);
        String ctext = a.getString(0);
        float cTextSize = a.getInt(4, 0);
        float cPadding = a.getDimension(2, 0);

        // Recycled once every value has been copied out; the TypedArray must not be read after
        // this point.
        a.recycle();

        leftTextView = new TextView(context);
        centerTextView = new TextView(context);

        ratingBarRoot = new SupplyCreditRatingbar(context);

        leftTextView.setTextColor(lColor);
        // The drawable attribute must be present, because setBounds is called on it with no null
        // check. Bounds are set to the minimum size because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws with whatever bounds the drawable already has.
        lDrawable.setBounds(0, 0, lDrawable.getMinimumWidth(),
                lDrawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(lDrawable, null, null, null);
        leftTextView.setTextSize(lTextSize);
        leftTextView.setText(ltext);
        leftTextView.setGravity(Gravity.CENTER);
        // The id must be set before centerParams reads it through getId for its RIGHT_OF rule.
        leftTextView.setId(LEFT_TEXTVIEW_ID);
        leftTextView.setCompoundDrawablePadding((int) lPadding);

        centerTextView.setTextColor(cColor);
        cDrawable.setBounds(0, 0, cDrawable.getMinimumWidth(),
                cDrawable.getMinimumHeight());
        centerTextView.setCompoundDrawables(cDrawable, null, null, null);
        centerTextView.setTextSize(cTextSize);
        centerTextView.setText(ctext);
        centerTextView.setCompoundDrawablePadding((int) cPadding);
        centerTextView.setId(CONTENT_TEXT_ID);
        centerTextView.setGravity(Gravity.CENTER);

        // 布局参数
        leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftParams.leftMargin = DisplayUtil.dpToPx(2.0f);
        leftParams.rightMargin = DisplayUtil.dpToPx(10.0f);
        addView(leftTextView, leftParams);

        centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Places the center label to the right of the left label. The rating bar is then placed to
        // the right of the center label the same way, giving the order left label, center label,
        // stars.
        centerParams.addRule(RelativeLayout.RIGHT_OF, leftTextView.getId());
        centerParams.leftMargin = DisplayUtil.dpToPx(2.0f);
        centerParams.rightMargin = DisplayUtil.dpToPx(10.0f);
        addView(centerTextView, centerParams);

        ratingbarParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ratingbarParams.addRule(RelativeLayout.RIGHT_OF, centerTextView.getId());
        // The value -1 equals RelativeLayout.TRUE, so this centres the wrap-content rating bar
        // vertically while both labels fill the full height.
        ratingbarParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        ratingbarParams.leftMargin = DisplayUtil.dpToPx(2.0f);
        // A step of 1.0 makes the normal bar snap to whole stars; the gold bar's step is left
        // unchanged.
        ratingBarRoot.setStepSize(1.0f);
        addView(ratingBarRoot, ratingbarParams);

    }


    public void setLeftTextSize(float size) {
        leftTextView.setTextSize(size);
    }

    public void setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setLeftText(CharSequence s) {
        leftTextView.setText(s);
    }

    public void setLeftText(int ResId) {
        leftTextView.setText(ResId);
    }


    /**
     * Uses the same minimum-size bounds as initView, so a replacement icon draws at the size an
     * XML one would. The right, top and bottom compound slots are cleared.
     */
    public void setLeftTextViewDrawableLeft(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Returns a trimmed String copy, so styling spans and surrounding spaces are lost; for
     * example, text " abc " comes back as "abc".
     */
    public CharSequence getLeftText() {
        return leftTextView.getText().toString().trim();
    }

    public void setCenterTextSize(float size) {
        centerTextView.setTextSize(size);
    }

    public void setCenterTextColor(int color) {
        centerTextView.setTextColor(color);
    }

    public void setCenterText(CharSequence s) {
        centerTextView.setText(s);
    }

    public void setCenterText(int ResId) {
        centerTextView.setText(ResId);
    }


    public void setcenterTextViewDrawableLeft(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        centerTextView.setCompoundDrawables(drawable, null, null, null);
    }

    public CharSequence getCenterText() {
        return centerTextView.getText().toString().trim();
    }
    /**
     * Forwards to the normal bar only; the gold bar keeps the indicator mode SupplyCreditRatingbar
     * gave it.
     */
    public void setIsIndicator(boolean mode){
        ratingBarRoot.setIsIndicator(mode);
    }
    /**
     * Rating reads and writes go only to the normal bar; the gold bar keeps its own value.
     */
    public void setRating(float rating){
        ratingBarRoot.setRating(rating);
    }
    public float getRating(){

        return ratingBarRoot.getRating();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden label takes up no space in the row.
     */
    public void setCenterVisible(boolean isVisible){
        if(isVisible){
            centerTextView.setVisibility(VISIBLE);
        }else{
            centerTextView.setVisibility(GONE);
        }
    }
    public void setLeftTextViewVisible(boolean isVisible){
        if(isVisible){
            leftTextView.setVisibility(VISIBLE);
        }else{
            leftTextView.setVisibility(GONE);
        }
    }
    /**
     * Chooses which bar shows: 0 hides both, 1 shows only the normal bar and 2 shows only the gold
     * bar. Any other value leaves both bars as they are, and the SupplyCreditRatingbar container
     * itself stays visible in every case.
     */
    public void setRatingBarVisible(int visible){ // 0:gone  1:normal  2:gold
        switch (visible){
            case 0:
                ratingBarRoot.getRatingBar().setVisibility(GONE);
                ratingBarRoot.getRatingBarGold().setVisibility(GONE);
                break;
            case 1:
                ratingBarRoot.getRatingBar().setVisibility(VISIBLE);
                ratingBarRoot.getRatingBarGold().setVisibility(GONE);
                break;
            case 2:
                ratingBarRoot.getRatingBar().setVisibility(GONE);
                ratingBarRoot.getRatingBarGold().setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public RatingBar getRatingBar(){
        return ratingBarRoot.getRatingBar();
    }

    public RatingBar getRatingBarGold(){
        return ratingBarRoot.getRatingBarGold();
    }

    /**
     * Callback for the two labels: liftClick fires for the left label and centerCilck for the
     * center label, and each receives the clicked TextView.
     */
    public interface DescriptionViewClickListener {

        void liftClick(View v);

        void centerCilck(View v);

    }

}

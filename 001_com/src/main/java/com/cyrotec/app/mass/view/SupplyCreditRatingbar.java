/*
 * Wraps an inflated pair of rating bars, one normal and one gold, in a LinearLayout and sets both
 * to the same pixel height from an integer resource. Both bars start as read-only indicators. The
 * setters and getters for rating, step, star count, indicator mode and change listener act only on
 * the normal bar, so callers reach the gold bar through getRatingBarGold.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.cyrotec.app.mass.R;

public class SupplyCreditRatingbar extends LinearLayout{
    private RatingBar ratingBar;
    private RatingBar ratingBarGold;

    private Context context;

    public SupplyCreditRatingbar(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public SupplyCreditRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
     private void initView(Context context) {
        // Inflated with no parent, then added as this layout's only child at the end of initView,
        // after both bars have been looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.supply_credit_ratingbar,null);
        ratingBar=(RatingBar)view.findViewById(R.id.ratingbar_supply_credit);
        // The cast assumes each bar's parent in supply_credit_ratingbar is a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LayoutParams) ratingBar.getLayoutParams();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts the resource value from dp to pixels, rounding to the nearest pixel: a value of
        // 13 at density 1.5 gives 13 * 1.5 + 0.5 = 20.0, so 20 px.
        params.height=(int) (context.getResources().getInteger(R.integer.supplier_ratingbar_image_height)*density+0.5f);
        ratingBar.setLayoutParams(params);
        // Starts read-only; a later setIsIndicator(false) on this class re-enables touch only on
        // the normal bar.
        ratingBar.setIsIndicator(true);


        ratingBarGold=(RatingBar)view.findViewById(R.id.ratingbar_supply_credit_gold);
        LinearLayout.LayoutParams paramsgold = (LayoutParams) ratingBarGold.getLayoutParams();
        float densityGold = context.getResources().getDisplayMetrics().density;
        paramsgold.height=(int) (context.getResources().getInteger(R.integer.supplier_ratingbar_image_height)*densityGold+0.5f);
        ratingBarGold.setLayoutParams(paramsgold);
        ratingBarGold.setIsIndicator(true);
        addView(view);

    }

    public void  setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener){
        ratingBar.setOnRatingBarChangeListener(listener);
    }
    /**
     * Both overloads set only the normal bar; the int form is widened to float.
     */
    public void setRating(float rating){
        ratingBar.setRating(rating);
    }
    public void setRating(int rating){
        ratingBar.setRating(rating);
    }
    public float getRating(){
        return ratingBar.getRating();
    }


    public void setIsIndicator(boolean indicator){
        ratingBar.setIsIndicator(indicator);
    }
    public void setStepSize(float stepSize){
        ratingBar.setStepSize(stepSize);
    }
    public void setNumStars(int numStars){
        ratingBar.setNumStars(numStars);
    }
    public int getNumStars(){
        return ratingBar.getNumStars();
    }
    public RatingBar getRatingBar(){
        return ratingBar;
    }
    public RatingBar getRatingBarGold(){
        return ratingBarGold;
    }
}

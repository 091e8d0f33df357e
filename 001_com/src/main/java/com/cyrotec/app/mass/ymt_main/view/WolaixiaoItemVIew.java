/*
 * Shows one row of a feed card. Construction inflates the row layout into this view and caches its
 * children, and callers then fill it through setters that each return this, so they can be chained
 * in one expression as the feed view does. Every setter first checks that its child view was found
 * and otherwise changes nothing.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class WolaixiaoItemVIew extends LinearLayout {


    private CommonRoundImageView headImage;
    private ImageView iconView;
    private TextView tagsView;
    private TextView fromLocView;
    private TextView toLocView;
    private TextView descView;

    public WolaixiaoItemVIew(Context context) {
        super(context);
        // Only a weak reference to the context is stored in this public field; the view itself
        // still reaches its context through getContext.
        contextRef = new WeakReference<>(context);
        initData(context);
    }

    public WolaixiaoItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        initData(context);
    }

    public WeakReference<Context> contextRef;

    public void initData(Context context) {
        View.inflate(context, R.layout.ymt_main_wolaixao_item, this);

        headImage = (CommonRoundImageView)findViewById(R.id.headImage);
        iconView = (ImageView)findViewById(R.id.iconView);
        tagsView = (TextView)findViewById(R.id.tagsView);
        fromLocView = (TextView)findViewById(R.id.fromLocView);
        toLocView = (TextView)findViewById(R.id.toLocView);
        descView = (TextView)findViewById(R.id.descView);
    }

    public WolaixiaoItemVIew setDesc(String desc){
        if(descView!=null){
            descView.setText(desc);
        }
        return this;
    }

    public WolaixiaoItemVIew setFromLoc(String fromLoc){
        if(fromLocView!=null){
            fromLocView.setText(fromLoc);
        }
        return this;
    }

    public WolaixiaoItemVIew setToloc(String toLoc){
        if(toLocView!=null){
            toLocView.setText(toLoc);
        }
        return this;
    }

    public WolaixiaoItemVIew setFromLocAndToLoc(String fromLoc , String toLoc){
        // Keeps both names whole when together they fit in 7 characters. Otherwise a from name
        // longer than 4 characters is cut to its first 4, while toLoc is never shortened. Example:
        // "ABCDEF" and "GHI" total 9, and 6 > 4, so the row shows "ABCD" and "GHI".
        if(fromLoc.length() + toLoc.length() <= 7) {
            setFromLoc(fromLoc).setToloc(toLoc);
        }else{
            if(fromLoc.length() <= 4) {
                setFromLoc(fromLoc).setToloc(toLoc);
            }else{
                setFromLoc(fromLoc.substring(0,4)).setToloc(toLoc);
            }
        }
        return this;
    }

    public WolaixiaoItemVIew setImageInfo(String url){
        if(headImage!=null){
            // The px_12 dimension is used as the radius on both axes for all corners, and it is
            // set before loading so the image is drawn rounded.
            headImage.setRoundCircle(getContext().getResources().getDimensionPixelSize(R.dimen.px_12),getContext().getResources().getDimensionPixelSize(R.dimen.px_12), CommonRoundImageView.Type.TYPE_ALL);
            ImageLoadManager.loadImage(getContext(),url,headImage);
        }
        return this;
    }

    public WolaixiaoItemVIew setTags(List<String> tags){
        if(tagsView!=null){
            StringBuilder tagTest = new StringBuilder();
            // Tags are joined with single spaces and trim drops the trailing one, so ["a", "b"]
            // becomes "a b", and an empty list gives empty text.
            for(String tag : tags){
                tagTest.append(tag).append(" ");
            }
            tagsView.setText(tagTest.toString().trim());
        }
        return this;
    }


}

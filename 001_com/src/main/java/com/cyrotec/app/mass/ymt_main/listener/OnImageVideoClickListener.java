/*
 * Callback for a tap on an image or video of a business-circle entity, giving the preview list and
 * the tapped index.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.List;

public interface OnImageVideoClickListener {

    public void onImageVideoClick(List<VideoPicPreviewEntity> imagesList, UserBusinessCircleEntity entity,int index);


}

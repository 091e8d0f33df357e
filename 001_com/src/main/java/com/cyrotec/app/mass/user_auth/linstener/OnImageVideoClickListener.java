/*
 * Callback that delivers a list of VideoPicPreviewEntity previews, a UserBusinessCircleEntity and
 * an int position together in one onImageVideoClick call.
 */
package com.cyrotec.app.mass.user_auth.linstener;

import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.List;

public interface OnImageVideoClickListener {

    void onImageVideoClick(List<VideoPicPreviewEntity> list, UserBusinessCircleEntity userBusinessCircleEntity, int position);
}

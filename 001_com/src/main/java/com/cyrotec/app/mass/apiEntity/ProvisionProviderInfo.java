/*
 * Holds a provider's images, text and a Geo value. isEmpty is true when the text is null or empty
 * or when no image is present.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.Geo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvisionProviderInfo{
	public List<PicNameEntity> provider_imgs = new ArrayList<PicNameEntity>();
	public String provider_info = "";
	public Geo geo = new Geo();
	public boolean isEmpty(){
		return TextUtils.isEmpty(provider_info) || provider_imgs.size() == 0;
	}
}

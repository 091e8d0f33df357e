/*
 * Serializable banner with a nullable image and the nullable URL it links to.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LiveBannerEntity implements Serializable {

	@Nullable public String target_url;
	@Nullable public String img;
}

/*
 * Web-related subset of the versions: two long stamps and a nullable cache version string.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class UpdateConfigVersionWebEntity {

	public long hq_category_version;

	@Nullable
	public String webview_resource_cache_version;

	public long webview_dns_config_version;
}

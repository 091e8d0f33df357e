/*
 * Version stamps from an update config response, all long except the nullable
 * webview_resource_cache_version string; several names match fields in UpdateConfigStartupEntity.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class UpdateConfigVersionEntity {
	public long class_version;
	public long category_version;
	public long evaluate_questions_version;
	public long comment_questions_version;
	public long universal_bank_version;
	public long close_file_obverser;
	public long is_finish_main;
	public long product_version;
	public long hq_category_version;
	public long quality_match_service_options_version;
	public long ymt_tags_config_version;
	public long ir_promotion_page_struct_version;
	public long universal_config_version;

	//	webview相关
	@Nullable
	public String webview_resource_cache_version;
}

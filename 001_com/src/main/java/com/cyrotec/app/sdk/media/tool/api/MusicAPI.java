/*
 * Declares request and response pairs for media-tool endpoints: a background music list, a paged
 * supply list, a template list, a template detail and a challenge activity list. Each request
 * class names its response type through YmtRequest's type argument and carries its path in a Post
 * or Get annotation. Its fields hold the parameters. Two of the endpoints set useCache to false.
 */
package com.cyrotec.app.sdk.media.tool.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.sdk.media.tool.entity.ChallengeEntity;
import com.cyrotec.app.sdk.media.tool.entity.MusicEntity;
import com.cyrotec.app.sdk.media.tool.entity.TemplateDetailEntity;
import com.cyrotec.app.sdk.media.tool.entity.VideoSupplyItemEntity;
import com.cyrotec.app.sdk.media.tool.entity.VideoTemplateEntity;

import java.util.List;

public class MusicAPI {
	@Post("uc/ucenter/dynamic/get_bgm_list.json")
	public static class AppBmListRequest extends YmtRequest<AppBmListResponse> {

	}

	public static class AppBmListResponse extends YmtResponse {
		@Nullable
		public List<MusicEntity> data;

	}

	/**
	 * 获取素材列表
	 */
	@Post(value = "/biz-net/v1/get_supply_list")
	public static class GetMySupplyListResult extends YmtRequest<GetMySupplyListResponse> {
		/**
		 * Both fields are package-private and set only through the constructor. Its argument order
		 * is start, then page_size.
		 */
		int page_size;
		int start;

		public GetMySupplyListResult(int start, int page_size) {
			this.start = start;
			this.page_size = page_size;
		}
	}

	public static class GetMySupplyListResponse extends YmtResponse {
		@Nullable
		public List<VideoSupplyItemEntity> list;
	}

	/**
	 *  获取模板列表
	 */
	@Post(value = "/crm-square-core/bizNet/v2/quotesTemplate")
	public static class QuotesTemplateRequest extends YmtRequest<QuotesTemplateResponse> {
		public int template_id;
		public String source_page;
		public String appHint;
		public String actParam;
		public String redirect_switch;

		/**
		 * Arguments go straight into the public fields without checks, so null strings stay null.
		 */
		public QuotesTemplateRequest(int template_id, String source_page,String appHint, String actParam, String redirect_switch) {
			this.template_id = template_id;
			this.source_page = source_page;
			this.appHint = appHint;
			this.actParam = actParam;
			this.redirect_switch = redirect_switch;
		}
	}

	/**
	 * Besides the template list, the response carries selection hints (tab, template, id and
	 * name), an ab_tag and a target_url.
	 */
	public static class QuotesTemplateResponse extends YmtResponse {
		@Nullable
		public List<VideoTemplateEntity> result;

		@Nullable
		public String ab_tag; // AB分组标识
		@Nullable
		public boolean isSkuAB;
		@Nullable
		public int selected_tab;
		@Nullable
		public int selected_template;
		@Nullable
		public int selected_id;//模板id
		@Nullable
		public String selected_name;//模板name
		@Nullable
		public String appHint;
		@Nullable
		public String target_url;
	}

	/**
	 *  获取模板详情
	 */
	@Post(value = "/crm-square-core/bizNet/v1/getTemplateDetail", useCache = false)
	public static class GetTemplateDetailRequest extends YmtRequest<GetTemplateDetailResponse> {
		/**
		 * These fields are package-private, unlike the public fields of the template list request.
		 */
		int template_id;
		long questionId;
		String actParam;

		/**
		 * Parameter order here is template_id, actParam, questionId, which differs from the field
		 * order, so callers must pass them in this order.
		 */
		public GetTemplateDetailRequest(int template_id, String actParam, long questionId) {
			this.template_id = template_id;
			this.actParam = actParam;
			this.questionId = questionId;
		}
	}

	public static class GetTemplateDetailResponse extends YmtResponse {
		@Nullable
		public TemplateDetailEntity result;
	}

	/**
	 * 获取视频挑战活动列表
	 */
	@Get(value = "/crm-square-core/bizNet/list_challenge_activities", useCache = false)
	public static class ListChallengeActivitiesRequest extends YmtRequest<ListChallengeActivitiesResponse> {

	}

	public static class ListChallengeActivitiesResponse extends YmtResponse {
		@Nullable
		public List<ChallengeEntity> result;
	}
}

package com.cyrotec.app.mass.news.fragment;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class NewsColumnListFragment$4 extends APICallback {

	final NewsColumnListFragment this$0;
	final int val$mode;

	NewsColumnListFragment$4(NewsColumnListFragment newsColumnListFragment, int mode) {
		this.this$0=newsColumnListFragment;
		this.val$mode=mode;
	}

	@Override
	public void completedResponse(IAPIRequest request, IAPIResponse response) {
		// Loading is dismissed for every reply, even an error. Only a non-null reply without a
		// status error is merged, using the mode captured when the request was made.
		this.this$0.dismissLoading();
		this.this$0.response = (NewsApi.NewsColumnResponse) response;
		if (this.this$0.response !=null && !this.this$0.response.isStatusError()) {
			this.this$0.handleResponse(this.this$0.response, this.val$mode);
		}
	}

}

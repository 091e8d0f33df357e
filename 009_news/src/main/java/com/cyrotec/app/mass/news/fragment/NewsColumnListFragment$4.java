/*
 * Callback for one column page request. It keeps the refresh or load-more mode so the reply is
 * merged at the right end of the list.
 */
package com.cyrotec.app.mass.news.fragment;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class NewsColumnListFragment$4 extends APICallback {

	final NewsColumnListFragment fragment;
	final int mode;

	NewsColumnListFragment$4(NewsColumnListFragment newsColumnListFragment, int mode) {
		this.fragment=newsColumnListFragment;
		this.mode=mode;
	}

	@Override
	public void completedResponse(IAPIRequest request, IAPIResponse response) {
		this.fragment.dismissLoading();
		// The reply is stored on the fragment before it is checked. A null reply or an error reply
		// still closes the progress UI but leaves the list unchanged.
		this.fragment.response = (NewsApi.NewsColumnResponse) response;
		if (this.fragment.response !=null && !this.fragment.response.isStatusError()) {
			this.fragment.handleResponse(this.fragment.response, this.mode);
		}
	}

}

package com.cyrotec.app.mass.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.YMTNewsActivity;
import com.cyrotec.app.mass.news.YMTNewsApp;
import com.cyrotec.app.mass.news.adapter.RecommendNewsAdapter;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.news.apiEntity.NewsDetailEntity;
import com.cyrotec.app.mass.news.apiEntity.RecommendNewsEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.List;

/**
 * One article, opened by its news id from the column list, the search results and the navigation
 * images: its title, and the recommended articles below it, each of which opens this page again.
 */
@PageID("page_news_detail")
public class NewsDetailActivity extends YMTNewsActivity {

    private static final String NEWS_ID = "news_id";

    TextView titleView;
    TextView labelView;
    RecommendNewsAdapter adapter;
    List<RecommendNewsEntity> recommendNews;

    public static Intent getIntent2Me(String newsId) {
        Intent intent = newIntent(NewsDetailActivity.class);
        intent.putExtra(NEWS_ID, newsId);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_news_detail);
        titleView = (TextView) findViewById(R.id.tv_news_detail_title);
        labelView = (TextView) findViewById(R.id.tv_news_detail_label);
        ListView listView = (ListView) findViewById(R.id.lv_news_detail_recommend);
        setTitleText(YMTNewsApp.getInstance().getString(R.string.news));

        adapter = new RecommendNewsAdapter(this);
        adapter.setItemClickListener(new RecommendNewsAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(View view, int position) {
                startActivity(getIntent2Me(recommendNews.get(position).getId()));
            }
        });
        listView.setAdapter(adapter);

        String newsId = getIntent().getStringExtra(NEWS_ID);
        if (TextUtils.isEmpty(newsId)) {
            finish();
            return;
        }
        fetchDetail(newsId);
    }

    void fetchDetail(String newsId) {
        DialogHelper.showProgressDialog(getActivity());
        API.fetch(new NewsApi.NewsDetailRequest(newsId), new APICallback<NewsApi.NewsDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NewsApi.NewsDetailResponse response) {
                DialogHelper.dismissProgressDialog();
                if (response == null || response.isStatusError() || response.getResult() == null) {
                    ToastUtil.showInCenter(YMTNewsApp.getInstance().getString(R.string.request_failure));
                    return;
                }
                showDetail(response.getResult());
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] errorHeader) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showInCenter(YMTNewsApp.getInstance().getString(R.string.request_failure));
            }
        });
    }

    void showDetail(NewsDetailEntity detail) {
        if (detail.getUrl_item() != null) {
            titleView.setText(detail.getUrl_item().getTitle());
        }
        if (detail.getRecommend_label() != null) {
            labelView.setText(TextUtils.join(" ", detail.getRecommend_label()));
        }
        if (detail.getRecommend_news() != null) {
            recommendNews = detail.getRecommend_news();
            adapter.setNewsEntities(recommendNews);
        }
    }
}

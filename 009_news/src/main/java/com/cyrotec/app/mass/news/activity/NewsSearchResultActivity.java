/*
 * Shows paged news search results for a key word taken from the launching Intent. onCreate goes
 * through EventHandler's page hook via a closure that calls setupPage, which reads the key word,
 * closes the page if it is empty, and requests the first page. fetchResults asks for up to
 * PAGE_SIZE entries from an offset; showResults builds the adapter and pull-up loading on the
 * first non-empty page and appends later pages. Failures show a toast and, before anything is
 * listed, the empty view.
 */
package com.cyrotec.app.mass.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.YMTNewsActivity;
import com.cyrotec.app.mass.news.YMTNewsApp;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.news.apiEntity.NewsSearchResultEntity;
import com.cyrotec.app.mass.news.manager.NewsSearchHistoryManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName(value = "资讯搜索结果页|示例资讯搜索结果页")
@PageID("page_news_search_result")
public class NewsSearchResultActivity extends YMTNewsActivity {

    /**
     * Intent extra name written by getIntent2Me and read by setupPage.
     */
    private static final String KEY_WORD = "key_word";
    /**
     * Entries per request; a first page with fewer than this turns off pull-up loading.
     */
    private static final int PAGE_SIZE = 20;
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    PullToRefreshListView listView;
    TextView emptyView;
    String keyWord;
    /**
     * Set from the first successful response and grown by later pages; its size is the offset for
     * the next request.
     */
    ArrayList<NewsSearchResultEntity> results;
    /**
     * Null until the first non-empty page arrives, which is how callbacks tell a first load from a
     * later one.
     */
    private BaseAdapter adapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsSearchResultActivity.java", NewsSearchResultActivity.class);
        onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.news.activity.NewsSearchResultActivity", "android.os.Bundle", "bundle", "", "void"), 54);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // the page setup runs through the page-event aspect
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        // The state order (activity, bundle, join point) must match the indices read in
        // NewsSearchResultActivity$AjcClosure1.run.
        EventHandler.aspectOf().onPageEvent(new NewsSearchResultActivity$AjcClosure1(new Object[]{this, bundle, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void setupPage(NewsSearchResultActivity activity, Bundle bundle, JoinPoint joinPoint) {
        // Base onCreate runs first, then the layout is set so findViewById below finds the list
        // and the empty view.
        activity.super$onCreate(bundle);
        activity.setContentView(R.layout.activity_news_search_result);

        activity.listView = (PullToRefreshListView) activity.findViewById(R.id.lv_news_search_result);
        activity.emptyView = (TextView) activity.findViewById(R.id.tv_news_search_no_result);

        // getStringExtra gives null for a missing extra, which TextUtils.isEmpty below treats like
        // an empty string.
        activity.keyWord = activity.getIntent().getStringExtra(KEY_WORD);

        // finish() only schedules closing, so setup stops here when the key word is empty.
        if (TextUtils.isEmpty(activity.keyWord)) {
            //如果搜索词为空这直接结束
            activity.finish();
            return;
        }

        activity.setTitleText(YMTNewsApp.getInstance().getString(R.string.search_news));
        activity.emptyView.setText(YMTNewsApp.getInstance().getString(R.string.search_news_no_data));
        //开始搜索
        activity.fetchResults(activity.keyWord, 0);
        StatServiceUtil.trackEventV5("ymt_news", "action", "news_search_list", "", "");
    }

    /**
     * 请求搜索结果
     *
     * @param keyWord
     * @param from    分页起始偏移量
     */
    void fetchResults(String keyWord, int from) {
        // The request uses the keyWord field, not the parameter; both callers pass that same
        // field.
        NewsApi.NewsSearchRequest request = new NewsApi.NewsSearchRequest(this.keyWord, from, PAGE_SIZE);
        DialogHelper.showProgressDialog(getActivity());
        API.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse iresponse) {
                NewsApi.NewsSearchResponse response = (NewsApi.NewsSearchResponse) iresponse;
                if (response.isStatusError()) {
                    ToastUtil.showInCenter(YMTNewsApp.getInstance().getString(R.string.request_failure));
                    if (adapter == null) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only the first successful response sets results; later pages are appended in
                    // showResults.
                    if (results == null) {
                        results = response.getResult();
                    }
                    showResults(response.getResult());
                }
                if (listView != null) {

                    listView.onRefreshComplete();
                }
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] errorHeader) {
                ToastUtil.showInCenter(YMTNewsApp.getInstance().getString(R.string.request_failure));
                // With no adapter yet, a failed first load swaps the list for the empty view; a
                // failed later page keeps the rows already shown.
                if (adapter == null) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    void showResults(final ArrayList<NewsSearchResultEntity> list) {
        // The branch depends on whether the adapter exists, not on the offset: the first non-empty
        // page builds the UI, later calls append.
        if (adapter == null) {
            if (list == null || list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                // The key word is saved to search history only when its first page had at least
                // one result.
                NewsSearchHistoryManager.getInstance().addKeyword(keyWord);
                adapter = new SearchResultAdapter(this, keyWord, list);
                listView.getRefreshableView().setAdapter(adapter);
                listView.getRefreshableView().setOnItemClickListener(new NewsSearchResultActivity$2(this, list));

                // Example: a first page of 12 entries disables pulling; a page of exactly 20
                // enables pull-from-end even if nothing more exists.
                if (list.size() < PAGE_SIZE) {
                    //当前页数据不足pagesize 不提供加载更多
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // After 20 loaded entries this asks for offset 20; onPullDownToRefresh
                            // does nothing because only PULL_FROM_END is enabled.
                            fetchResults(keyWord, results.size());
                        }
                    });
                }
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            results.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取打开资讯搜索结果话面的Intent
     * @param ctx
     * @param keyWord
     * @return
     */
    public static Intent getIntent2Me(Context ctx, String keyWord) {
        Intent intent = newIntent(NewsSearchResultActivity.class);
        intent.putExtra(KEY_WORD, keyWord);
        return intent;
    }

    /**
     * Lists title and date rows, tinting each occurrence of the search keyword in the title.
     */
    private static class SearchResultAdapter extends BaseAdapter {

        private ArrayList<NewsSearchResultEntity> entries;
        private Context context;
        /**
         * One holder field is shared by all getView calls and reassigned each time, from a new row
         * or the recycled row's tag.
         */
        private ViewHolder holder;
        private String keyword;

        public SearchResultAdapter(Context context, String keyword, ArrayList<NewsSearchResultEntity> entries) {
            this.entries = entries;
            this.context = context;
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            return entries == null ? 0 : entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries == null ? null : entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsSearchResultEntity searchResultEntity = entries.get(position);
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_news_search_result, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.dateView = (TextView) view.findViewById(R.id.date);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            // Titles under 20 characters are shown whole; longer ones may be trimmed around the
            // keyword first.
            if (searchResultEntity.getTitle().length() < 20) {
                holder.titleView.setText(highlightKeyword(searchResultEntity.getTitle()));
            } else {
                holder.titleView.setText(highlightKeyword(abbreviateAroundKeyword(searchResultEntity.getTitle())));
            }

            holder.dateView.setText(searchResultEntity.getDate());
            return view;
        }

        private CharSequence highlightKeyword(String source) {
            SpannableString span = new SpannableString(source);
            // Pattern.quote makes the keyword match literally, so characters like '.' or '+' are
            // not regex syntax.
            Pattern p = Pattern.compile(Pattern.quote(keyword));
            Matcher m = p.matcher(span);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // Opaque ARGB colour; exclusive flags stop the span from growing when text is
                // inserted at its edges.
                span.setSpan(new ForegroundColorSpan(0xFFFD5900), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return span;
        }

        private String abbreviateAroundKeyword(String source) {
            int pos = source.indexOf(keyword);
            // Trimming happens only when the keyword starts past index 20; if it is absent,
            // indexOf gives -1 and the title is returned unchanged.
            if (pos > 20) {
                // Example: keyword at index 25 in a 40-character title gives "..." plus characters
                // 5 to 38, keeping 20 characters before the keyword; the final character is not
                // included.
                return "..." + source.subSequence(pos - 20, source.length() - 1);
            }
            return source;
        }

        private static class ViewHolder {
            public TextView titleView;
            public TextView dateView;
        }
    }

    /**
     * Lets the static setupPage reach the base class onCreate, which a static method cannot call
     * through super.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

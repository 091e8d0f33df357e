/*
 * Handles taps on search result rows. onItemClick packs its arguments and a join point into an
 * around closure and hands it to EventHandler's interaction hook, and the closure's run calls
 * openDetail. openDetail records a stat event and starts NewsDetailActivity for the tapped entry's
 * id. The join point's static part is built once in the static initializer, before any click.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.news.apiEntity.NewsSearchResultEntity;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class NewsSearchResultActivity$2 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    final NewsSearchResultActivity activity;
    final ArrayList list;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsSearchResultActivity.java", NewsSearchResultActivity$2.class);
        onItemClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.cyrotec.app.mass.news.activity.NewsSearchResultActivity$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 126);
    }

    NewsSearchResultActivity$2(NewsSearchResultActivity newsSearchResultActivity, ArrayList arrayList) {
        this.activity = newsSearchResultActivity;
        this.list = arrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(id)});
        EventHandler.aspectOf().onInteractionEvent(new NewsSearchResultActivity$2$AjcClosure1(new Object[]{this, adapterView, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void openDetail(NewsSearchResultActivity$2 listener, AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint) {
        StatServiceUtil.trackEventV5("ymt_news", "action", "news_search_list_item", "", "");
        // The row position is shifted down by one, so position 1 opens list element 0; the numeric
        // id becomes a String by concatenation with an empty string.
        listener.activity.startActivity(NewsDetailActivity.getIntent2Me("" + ((NewsSearchResultEntity) listener.list.get(position - 1)).getId()));
    }
}

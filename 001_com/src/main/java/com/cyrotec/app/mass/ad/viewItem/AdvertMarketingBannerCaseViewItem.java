/*
 * Builds and binds a list item that shows a marketing banner above a tabbed showcase of three
 * cases. onCreateView inflates the layout at full screen width, and onConfigView fills it: it
 * loads the static banner image, decodes the animated GIF banner in the background, selects the
 * first case tab and wires the click listeners. The three radio buttons act as tabs over one
 * shared case image and three indicator icons. Each tab handler unchecks the other two, moves the
 * visible indicator and reloads the image, while a click on the image reads which radio is checked
 * to decide which case to open. The GIF load's Subscription is kept as the GIF view's tag, so a
 * later bind of the same view cancels it first.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.graphics.Movie;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AdvertMarketingBannerCaseViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Supplies the bottom image url, the GIF url and the target url that both banner views open.
     */
    public AdvertMarketingEntity.Banner banners;
    /**
     * Must hold at least three entries, because onConfigView reads indexes 0, 1 and 2 without
     * checks; a shorter list throws IndexOutOfBoundsException during binding.
     */
    public ArrayList<AdvertMarketingEntity.Case> cases;

    public AdvertMarketingBannerCaseViewItem(AdvertMarketingEntity.Banner banners, ArrayList<AdvertMarketingEntity.Case> cases) {
        this.banners = banners;
        this.cases = cases;
    }

    /**
     * Patch hook checked at the top of every method and listener; when PatchProxy reports a call
     * as supported, the patched result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1610, new Class[]{Context.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // Inflated with a null parent, so the layout's root params are not applied; the next line
        // sets the width to the screen width and the height to wrap content.
        View view = View.inflate(context, R.layout.item_advert_marketing_activity_banner, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    @Override
    public void onConfigView(View view) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1611, new Class[]{View.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Children are looked up by id, so the view passed in must come from the layout inflated
        // in onCreateView.
        ImageView banner_bottom = (ImageView) ViewHolderUtil.get(view, R.id.banner_bottom);
        final GifView banner_top = (GifView) ViewHolderUtil.get(view, R.id.banner_top);
        final ImageView caseimage_icon = (ImageView) ViewHolderUtil.get(view, R.id.caseimage_icon);
        ImageView caseimage_icon1 = (ImageView) ViewHolderUtil.get(view, R.id.caseimage_icon1);
        ImageView caseimage_icon2 = (ImageView) ViewHolderUtil.get(view, R.id.caseimage_icon2);
        final RadioButton radio1 = (RadioButton) ViewHolderUtil.get(view, R.id.radio_1);
        final RadioButton radio2 = (RadioButton) ViewHolderUtil.get(view, R.id.radio_2);
        final RadioButton radio3 = (RadioButton) ViewHolderUtil.get(view, R.id.radio_3);
        ImageView advert_marketing_image = (ImageView) ViewHolderUtil.get(view, R.id.advert_marketing_image);

        ImageLoadManager.loadImage(view.getContext(), banners.pic_url, banner_bottom);
        // The first case's image is shown at first, which matches radio1 being checked below.
        ImageLoadManager.loadImage(view.getContext(), cases.get(0).pic_url, advert_marketing_image);
        // The tab state is reset on every bind, because the same view may be bound again while
        // another tab is still selected.
        radio1.setChecked(true);
        radio2.setChecked(false);
        radio3.setChecked(false);
        caseimage_icon.setVisibility(View.VISIBLE);
        caseimage_icon1.setVisibility(View.INVISIBLE);
        caseimage_icon2.setVisibility(View.INVISIBLE);

        // Both banner views open the same target url, so a click on either one leads to the same
        // place.
        banner_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, AdvertMarketingBannerCaseViewItem.this, changeQuickRedirect, false, 1615, new Class[]{View.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                PluginWorkHelper.jump(banners.target_url);
            }
        });
        banner_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, AdvertMarketingBannerCaseViewItem.this, changeQuickRedirect, false, 1614, new Class[]{View.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                PluginWorkHelper.jump(banners.target_url);
            }
        });
        // A previous bind may have left a GIF load running in the tag; unsubscribing stops its
        // late result from replacing the movie set by this bind.
        Object oldSubscription = banner_top.getTag();
        if (oldSubscription instanceof Subscription) {
            ((Subscription) oldSubscription).unsubscribe();
        }
        // Emits gif_url, downloads and decodes it on the io scheduler, then sets and plays the
        // movie on the main thread; the returned Subscription becomes the tag that the next bind
        // cancels.
        banner_top.setTag(Observable.just(banners.gif_url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Movie>() {
                    @Override
                    public Movie call(String url) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 1613, new Class[]{String.class}, Movie.class);
                        if (patchProxyResult.isSupported) {
                            return (Movie) patchProxyResult.result;
                        }
                        // The returned bitmap is ignored; the next line reads the GIF back from
                        // ImageLoader's disk cache so that Movie can decode the raw file stream.
                        ImageLoader.getInstance().loadImageSync(url);
                        File gifCacheFile = ImageLoader.getInstance().getDiskCache().get(url);
                        FileInputStream fis = null;
                        Movie movie = null;
                        // Any failure, including a missing cache file or an undecodable stream, is
                        // logged and leaves movie null, and that null is still passed downstream.
                        try {
                            fis = new FileInputStream(gifCacheFile);
                            movie = Movie.decodeStream(fis);
                        } catch (Throwable e) {
                            LocalLog.log(e, "com/ymt360/app/mass/ad/viewItem/AdvertMarketingBannerCaseViewItem");
                        } finally {
                            // The stream is closed whether or not decoding succeeded; fis stays
                            // null when opening the file failed.
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    LocalLog.log(e, "com/ymt360/app/mass/ad/viewItem/AdvertMarketingBannerCaseViewItem");
                                    e.printStackTrace();
                                }
                            }
                        }
                        return movie;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Movie>() {
                    @Override
                    public void call(Movie movie) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{banner_top, movie}, null, changeQuickRedirect, true, 1612, new Class[]{GifView.class, Movie.class}, Void.TYPE);
                        if (patchProxyResult.isSupported) {
                            return;
                        }
                        // Runs on the main thread because of observeOn; movie may be null here if
                        // decoding failed.
                        banner_top.setMovie(movie);
                        banner_top.play();
                    }
                }));

        // The case shown is not stored separately; it is taken from whichever radio is checked at
        // click time.
        advert_marketing_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1616, new Class[]{View.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/ad/viewItem/AdvertMarketingBannerCaseViewItem$1");
                // For example, after radio2 is tapped only radio2 is checked, so this logs
                // cases.get(1).pic_url and opens cases.get(1).target_url; if no radio is checked,
                // nothing is opened.
                if (radio1.isChecked()) {
                    StatServiceUtil.trackEventFull("bid_advert_marketing", "function","click_case","source",cases.get(0).pic_url);
                    PluginWorkHelper.jump(cases.get(0).target_url);
                } else if (radio2.isChecked()) {
                    StatServiceUtil.trackEventFull("bid_advert_marketing", "function","click_case","source",cases.get(1).pic_url);
                    PluginWorkHelper.jump(cases.get(1).target_url);
                } else if (radio3.isChecked()) {
                    StatServiceUtil.trackEventFull("bid_advert_marketing", "function","click_case","source",cases.get(2).pic_url);
                    PluginWorkHelper.jump(cases.get(2).target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each tab is titled from the case at the same index.
        radio1.setText(cases.get(0).title);
        // A RadioButton checks itself when clicked, so this handler only unchecks the other two,
        // shows the indicator icon for this tab, logs the tab title and loads this case's image.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1617, new Class[]{View.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/ad/viewItem/AdvertMarketingBannerCaseViewItem$2");
                radio2.setChecked(false);
                radio3.setChecked(false);
                caseimage_icon.setVisibility(View.VISIBLE);
                caseimage_icon1.setVisibility(View.INVISIBLE);
                caseimage_icon2.setVisibility(View.INVISIBLE);
                StatServiceUtil.trackEventFull("bid_advert_marketing", "function","click_case_tab","source",cases.get(0).title);
                // Uses the context of the bound item view captured from onConfigView.
                ImageLoadManager.loadImage(view.getContext(), cases.get(0).pic_url, advert_marketing_image);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        radio2.setText(cases.get(1).title);
        // Same pattern as radio1 for index 1: the middle indicator icon becomes visible and the
        // second case's image is loaded.
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1618, new Class[]{View.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/ad/viewItem/AdvertMarketingBannerCaseViewItem$3");
                radio1.setChecked(false);
                radio3.setChecked(false);
                caseimage_icon.setVisibility(View.INVISIBLE);
                caseimage_icon1.setVisibility(View.VISIBLE);
                caseimage_icon2.setVisibility(View.INVISIBLE);
                StatServiceUtil.trackEventFull("bid_advert_marketing", "function","click_case_tab","source",cases.get(1).title);
                ImageLoadManager.loadImage(view.getContext(), cases.get(1).pic_url, advert_marketing_image);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        radio3.setText(cases.get(2).title);
        // Same pattern for index 2, which is why cases needs a third entry.
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1619, new Class[]{View.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/ad/viewItem/AdvertMarketingBannerCaseViewItem$4");
                radio2.setChecked(false);
                radio1.setChecked(false);
                caseimage_icon.setVisibility(View.INVISIBLE);
                caseimage_icon1.setVisibility(View.INVISIBLE);
                caseimage_icon2.setVisibility(View.VISIBLE);
                StatServiceUtil.trackEventFull("bid_advert_marketing", "function","click_case_tab","source",cases.get(2).title);
                ImageLoadManager.loadImage(view.getContext(), cases.get(2).pic_url, advert_marketing_image);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}

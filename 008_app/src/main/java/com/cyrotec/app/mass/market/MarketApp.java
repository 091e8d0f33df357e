/*
 * Plugin application that stores itself in a static field on creation, sets up MarketPrefrences,
 * then starts two independent requests whose responses are saved as the JiuCuo tag config and the
 * banner config.
 */
package com.cyrotec.app.mass.market;

import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.RxAPI;

/**
 * 市场插件
 */
public class MarketApp extends YmtPluginApp {

    public static MarketApp instance;

    public static MarketApp getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Runs before fetchConfigs, so the preferences are set up before any response callback
        // saves into them.
        MarketPrefrences.getInstance().init(this);

        fetchConfigs();
    }

    /**
     * 拉取纠错标签配置和横幅配置
     */
    private void fetchConfigs() {
        RxAPI.fetch(new MarketApi.MarketJiuCuoTagConfigRequest())
                .subscribe(response -> {
                    MarketPrefrences.getInstance().saveJiuCuoConfig(response);
                }, response -> {
                });

        RxAPI.fetch(new MarketApi.MarketBannerRequest())
                .subscribe(response -> {
                    MarketPrefrences.getInstance().saveBannerConfig(response);
                }, response -> {
                });

    }
}

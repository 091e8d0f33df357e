/*
 * Builds route strings for the main, select and SMS login pages and opens them through YmtRouter.
 * For the main and select pages, the given page URL is URL-encoded into the ymtpage query
 * parameter. openHomePage and openMainPageWithVideoAd read the login state from the app's user
 * info provider: logged-out users get the select page and logged-in users get the main page.
 */
package com.cyrotec.app.mass.router;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;

import java.net.URLEncoder;

public class MainRouter extends BaseRouter {
    public static void openMainPage(String ymtPageEncodedUrl){
        YmtRouter.open(
                "main_page?ymtpage="
                        + URLEncoder.encode(ymtPageEncodedUrl));
    }
    public static void openMainPageWithLaunch(String ymtPageEncodedUrl, boolean launch){
        if (!launch) {
            openMainPage(ymtPageEncodedUrl);
        } else {
            // A true launch flag only appends from_launch=true. For example, "a/b" becomes
            // "main_page?ymtpage=a%2Fb&from_launch=true".
            YmtRouter.open("main_page?ymtpage="
                    + URLEncoder.encode(ymtPageEncodedUrl) + "&from_launch=true");
        }
    }

    public static void openSelectPage(String ymtPageEncodedUrl,boolean launch){
        if (!launch) {
            openPage("ide_select_page?ymtpage="
                    + URLEncoder.encode(ymtPageEncodedUrl));
        } else {
            openPage("ide_select_page?ymtpage="
                    + URLEncoder.encode(ymtPageEncodedUrl) + "&from_launch=true");
        }
    }

    /**
     * Only logged-in buyers get the ad parameters. Here from_launch is written as literal true or
     * false, while the other builders omit it when launch is false.
     */
    public  static void openMainPageWithVideoAd(String ymtPageEncodedUrl, String adUrl, String jumpUrl, boolean launch){
        if (BaseYMTApp.getApp().getUserInfoProvider().isLoggedIn()) {
            //视频广告只播放给买家
            if ("buyer".equals(BaseYMTApp.getApp().getUserInfoProvider().getUserType())){
                YmtRouter.open(
                        "main_page?ymtpage=" + URLEncoder.encode(ymtPageEncodedUrl) + "&from_launch="
                                + launch + "&ad_video_url=" + URLEncoder.encode(adUrl) + "&ad_jump_url=" + URLEncoder.encode(jumpUrl) + "&video_ad=1");
            }else {
                openMainPageWithLaunch(ymtPageEncodedUrl,launch);
            }
        } else {
            // Logged-out users reach the select page whether or not an ad was given.
            openSelectPage(ymtPageEncodedUrl,launch);

        }
    }

    public  static void openHomePage(String ymtPageEncodedUrl,boolean launch){
        if (BaseYMTApp.getApp().getUserInfoProvider().isLoggedIn()) {
            openMainPageWithLaunch(ymtPageEncodedUrl,launch);
        }else {
            openSelectPage(ymtPageEncodedUrl,launch);
        }
    }


    public  static void openSmsLogin(String phoneUrl, int requestCode){
        // phoneUrl is appended without encoding, and requestCode lets the caller receive the login
        // result.
        YmtRouter.openRoute("ymtpage://com.cyrotec.app.mass/sms_login?phone_no=" + phoneUrl,requestCode);
    }
}

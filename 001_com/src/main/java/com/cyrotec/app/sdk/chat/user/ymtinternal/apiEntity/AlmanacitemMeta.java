/*
 * Plain data holder for a dated card with month, day, year, pictures, auspicious and inauspicious
 * title lists and subtitles, a blessing, and a button with its target URL; all but titlePic and
 * year are marked nullable.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class AlmanacitemMeta {
    @Nullable
    public String month;
    @Nullable
    public String day;
    @Nullable
    public String backgroundPic;
    @Nullable
    public  String festivalPic;
    @Nullable
    public ArrayList<String> auspiciouTitles;
    @Nullable
    public ArrayList<String> inauspiciouTitles;
    @Nullable
    public String auspiciouSubTitle;
    @Nullable
    public String inauspiciouSubTitle;
    @Nullable
    public String targetUrl;
    @Nullable
    public String buttonName;
    @Nullable
    public String blessing;
    public String titlePic;
    public String year;

}

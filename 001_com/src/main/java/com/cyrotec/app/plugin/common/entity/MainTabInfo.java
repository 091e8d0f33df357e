/*
 * Describes how the five-tab bottom bar looks: a background gradient (start, end, angle), text and
 * selected-text colors, and for each tab a title plus a local icon path and a remote icon url, in
 * normal and selected state. The setters route a 0-based tab position to the numbered fields.
 * isCacheSucceed and isEffective decide whether all ten local icon paths are recorded and present
 * on disk. objectEquals turns a MainPageStructEntity into a fresh instance and compares it with
 * equalsChild. Instances can travel in a Parcel through CREATOR and writeToParcel, or be
 * Java-serialized.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MainTabInfo implements Parcelable , Serializable {
    /**
     * Background gradient end colors for the bar; objectEquals copies them from
     * displayDesc.bgGradient together with angle.
     */
    @Nullable
    public String start;
    @Nullable
    public String end;
    public int angle;
    /**
     * Tab text colors. objectEquals sets both only when both source values are non-empty, so a
     * single value never fills either field.
     */
    @Nullable
    public String fontColor;
    @Nullable
    public String selectedColor;
    /**
     * Tab titles for positions 0 to 4 as set by setTitle; title_1 is position 0.
     */
    @Nullable
    public String title_1;
    @Nullable
    public String title_2;
    @Nullable
    public String title_3;
    @Nullable
    public String title_4;
    @Nullable
    public String title_5;

    /**
     * Local icon paths. isCacheSucceed requires all ten icon and selected_icon values to be
     * non-empty, and isEffective checks each one as a file on disk.
     */
    @Nullable
    public String icon_1;
    @Nullable
    public String icon_2;
    @Nullable
    public String icon_3;
    @Nullable
    public String icon_4;
    @Nullable
    public String icon_5;
    @Nullable
    public String selected_icon_1;
    @Nullable
    public String selected_icon_2;
    @Nullable
    public String selected_icon_3;
    @Nullable
    public String selected_icon_4;
    @Nullable
    public String selected_icon_5;

    /**
     * Remote icon urls, compared by both equals and equalsChild but left out of hashCode.
     */
    @Nullable
    public String icon_1_url;
    @Nullable
    public String icon_2_url;
    @Nullable
    public String icon_3_url;
    @Nullable
    public String icon_4_url;
    @Nullable
    public String icon_5_url;
    @Nullable
    public String selected_icon_1_url;
    @Nullable
    public String selected_icon_2_url;
    @Nullable
    public String selected_icon_3_url;
    @Nullable
    public String selected_icon_4_url;
    @Nullable
    public String selected_icon_5_url;

    /**
     * Number of tabs. objectEquals ignores node lists of any other length, and the setters handle
     * positions 0 to TAB_SIZE - 1.
     */
    public static final int TAB_SIZE = 5;
    /**
     * Leaves every string null and angle 0. objectEquals relies on this empty state for any field
     * the source data does not supply.
     */
    public MainTabInfo() {
    }

    /**
     * Returns true only when path names an existing file or directory. Any exception, such as the
     * NullPointerException that File throws for a null path, is logged and reported as false.
     */
    private boolean fileIsExists(String path) {

        try {
            if (new File(path).exists()) {
                return true;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/entity/MainTabInfo");
            return false;
        }
        return false;

    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Compares all thirty fields, the local icon paths included. The getClass check makes an
     * instance of any subclass unequal to a plain MainTabInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MainTabInfo other = (MainTabInfo) o;

        
        return angle == other.angle &&
                Objects.equals(start, other.start) &&
                Objects.equals(end, other.end) &&
                Objects.equals(fontColor, other.fontColor) &&
                Objects.equals(selectedColor, other.selectedColor) &&
                Objects.equals(title_1, other.title_1) &&
                Objects.equals(title_2, other.title_2) &&
                Objects.equals(title_3, other.title_3) &&
                Objects.equals(title_4, other.title_4) &&
                Objects.equals(title_5, other.title_5) &&
                Objects.equals(icon_1, other.icon_1) &&
                Objects.equals(icon_2, other.icon_2) &&
                Objects.equals(icon_3, other.icon_3) &&
                Objects.equals(icon_4, other.icon_4) &&
                Objects.equals(icon_5, other.icon_5) &&
                Objects.equals(selected_icon_1, other.selected_icon_1) &&
                Objects.equals(selected_icon_2, other.selected_icon_2) &&
                Objects.equals(selected_icon_3, other.selected_icon_3) &&
                Objects.equals(selected_icon_4, other.selected_icon_4) &&
                Objects.equals(selected_icon_5, other.selected_icon_5) &&
                Objects.equals(icon_1_url, other.icon_1_url) &&
                Objects.equals(icon_2_url, other.icon_2_url) &&
                Objects.equals(icon_3_url, other.icon_3_url) &&
                Objects.equals(icon_4_url, other.icon_4_url) &&
                Objects.equals(icon_5_url, other.icon_5_url) &&
                Objects.equals(selected_icon_1_url, other.selected_icon_1_url) &&
                Objects.equals(selected_icon_2_url, other.selected_icon_2_url) &&
                Objects.equals(selected_icon_3_url, other.selected_icon_3_url) &&
                Objects.equals(selected_icon_4_url, other.selected_icon_4_url) &&
                Objects.equals(selected_icon_5_url, other.selected_icon_5_url);
    }
    /**
     * Same as equals except that the ten local icon paths are skipped. This lets objectEquals
     * match a candidate whose local paths are null against an instance whose icon files are
     * already cached.
     */
    public boolean equalsChild(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MainTabInfo other = (MainTabInfo) o;

        return angle == other.angle &&
                Objects.equals(start, other.start) &&
                Objects.equals(end, other.end) &&
                Objects.equals(fontColor, other.fontColor) &&
                Objects.equals(selectedColor, other.selectedColor) &&
                Objects.equals(title_1, other.title_1) &&
                Objects.equals(title_2, other.title_2) &&
                Objects.equals(title_3, other.title_3) &&
                Objects.equals(title_4, other.title_4) &&
                Objects.equals(title_5, other.title_5) &&
                Objects.equals(icon_1_url, other.icon_1_url) &&
                Objects.equals(icon_2_url, other.icon_2_url) &&
                Objects.equals(icon_3_url, other.icon_3_url) &&
                Objects.equals(icon_4_url, other.icon_4_url) &&
                Objects.equals(icon_5_url, other.icon_5_url) &&
                Objects.equals(selected_icon_1_url, other.selected_icon_1_url) &&
                Objects.equals(selected_icon_2_url, other.selected_icon_2_url) &&
                Objects.equals(selected_icon_3_url, other.selected_icon_3_url) &&
                Objects.equals(selected_icon_4_url, other.selected_icon_4_url) &&
                Objects.equals(selected_icon_5_url, other.selected_icon_5_url);
    }
    /**
     * Hashes twenty values: the gradient, both colors, the titles and the local icon paths,
     * leaving out the ten url fields. Objects equal under equals agree on all twenty, so their
     * hashes match.
     */
    @Override
    public int hashCode() {
        return Objects.hash(start,end,angle,fontColor,selectedColor,title_1,title_2,title_3,title_4,title_5,
                icon_1,icon_2,icon_3,icon_4,icon_5,selected_icon_1,selected_icon_2,selected_icon_3,selected_icon_4,selected_icon_5);
    }

    /**
     * 是否完全架子啊完成
     */
    public boolean isCacheSucceed() {
        // Checks the five normal local paths in order and returns false at the first one that is
        // null or empty.
        if (icon_1 == null || TextUtils.isEmpty(icon_1)) {
            return false;
        } else if (icon_2 == null || TextUtils.isEmpty(icon_2)) {
            return false;
        } else if (icon_3 == null || TextUtils.isEmpty(icon_3)) {
            return false;
        } else if (icon_4 == null || TextUtils.isEmpty(icon_4)) {
            return false;
        } else if (icon_5 == null || TextUtils.isEmpty(icon_5)) {
            return false;
        }

        // Then checks the five selected local paths the same way; the url fields play no part in
        // this check.
        if (selected_icon_1 == null || TextUtils.isEmpty(selected_icon_1)) {
            return false;
        } else if (selected_icon_2 == null || TextUtils.isEmpty(selected_icon_2)) {
            return false;
        } else if (selected_icon_3 == null || TextUtils.isEmpty(selected_icon_3)) {
            return false;
        } else if (selected_icon_4 == null || TextUtils.isEmpty(selected_icon_4)) {
            return false;
        } else if (selected_icon_5 == null || TextUtils.isEmpty(selected_icon_5)) {
            return false;
        }

        // Reached only when all ten local paths hold text.
        return true;
    }

    /**
     * 是否有效
     */
    public boolean isEffective() {
        // && evaluates left to right and stops at the first false. fileIsExists therefore runs
        // only after isCacheSucceed has confirmed all ten paths are non-empty, and the disk checks
        // end at the first missing file.
        return isCacheSucceed() && fileIsExists(icon_1) && fileIsExists(icon_2) && fileIsExists(icon_3)
                && fileIsExists(icon_4) && fileIsExists(icon_5) && fileIsExists(selected_icon_1) && fileIsExists(selected_icon_2)
                && fileIsExists(selected_icon_3) && fileIsExists(selected_icon_4) && fileIsExists(selected_icon_5);

    }

    /**
     * Returns true when the bar described by data matches this instance in gradient, colors,
     * titles and icon urls. Example: with five nodes where node 2 has icon "a" and selectedIcon
     * "b", the candidate gets icon_3_url "a" and selected_icon_3_url "b". The result is true only
     * if this instance holds those same urls and matches on every other compared field.
     */
    public boolean objectEquals(MainPageStructEntity data) {
        // Starts from the empty state, so any value the data lacks is compared as null, or as 0
        // for angle.
        MainTabInfo newTabInfo = new MainTabInfo();
        // If data is null or holds anything other than exactly five nodes, the candidate stays
        // empty. The result is then true only if this instance also has angle 0 and null in every
        // field equalsChild compares.
        if (data != null && data.nodes != null && !ListUtil.isEmpty(data.nodes) && data.nodes.size() == MainTabInfo.TAB_SIZE) {
            //底部的bar背景
            if (data.displayDesc != null && data.displayDesc.bgGradient != null) {
                newTabInfo.start = data.displayDesc.bgGradient.start;
                newTabInfo.end = data.displayDesc.bgGradient.end;
                newTabInfo.angle = data.displayDesc.bgGradient.getAngle();
                //字体的颜色
                if (data.displayDesc.fontColor != null && data.displayDesc.selectedColor != null
                        && !TextUtils.isEmpty(data.displayDesc.fontColor)
                        && !TextUtils.isEmpty(data.displayDesc.selectedColor)) {
                    newTabInfo.fontColor = data.displayDesc.fontColor;
                    newTabInfo.selectedColor = data.displayDesc.selectedColor;
                }

            }


            // Node index i is the tab position, so the first node fills title_1, icon_1_url and
            // selected_icon_1_url.
            for (int i = 0; i < data.nodes.size(); i++) {
                MainPageStructEntity structEntity = data.nodes.get(i);
                // Null nodes, and nodes without displayDesc, leave that tab's title and urls null.
                if (structEntity != null && structEntity.displayDesc != null) {
                    //如果title内容有效
                    if (structEntity.displayDesc.title != null && !TextUtils.isEmpty(structEntity.displayDesc.title)) {
                        newTabInfo.setTitle(i, structEntity.displayDesc.title);
                    }

                    // Logs once for every node that has displayDesc, whether or not a title was
                    // copied.
                    Log.e("zkh", "tab内容区域title缓存成功", "com/ymt360/app/plugin/common/entity/MainTabInfo");
                    //选定后的图标
                    if (structEntity.displayDesc.icon != null && structEntity.displayDesc.selectedIcon != null
                            && !TextUtils.isEmpty(structEntity.displayDesc.icon) && !TextUtils.isEmpty(structEntity.displayDesc.selectedIcon)) {
                        // Both urls are stored only when icon and selectedIcon are both non-empty.
                        // The local paths are passed as null, and equalsChild never compares them.
                        newTabInfo.setSelectedIcon(i, null, structEntity.displayDesc.selectedIcon);
                        newTabInfo.setIcon(i, null, structEntity.displayDesc.icon);
                    }
                }
            }

        }


        // The candidate is always a plain MainTabInfo, so when this is a subclass instance the
        // getClass check in equalsChild makes the result false.
        return equalsChild(newTabInfo);
    }

    /**
     * Stores the local path and url for the normal icon at 0-based pos. For example, setIcon(2, p,
     * u) sets icon_3 and icon_3_url. Any pos outside 0 to 4 changes nothing.
     */
    public void setIcon(int pos, @Nullable String local, @Nullable String url) {

        if (pos == 0) {
            icon_1 = local;
            icon_1_url = url;
        } else if (pos == 1) {
            icon_2 = local;
            icon_2_url = url;
        } else if (pos == 2) {
            icon_3 = local;
            icon_3_url = url;
        } else if (pos == 3) {
            icon_4 = local;
            icon_4_url = url;
        } else if (pos == 4) {
            icon_5 = local;
            icon_5_url = url;
        }
    }

    /**
     * Uses the same mapping as setIcon for the selected-state fields. Both fields at pos are
     * overwritten, so passing null for local clears a stored path.
     */
    public void setSelectedIcon(int pos, @Nullable String local, @Nullable String url) {

        if (pos == 0) {
            selected_icon_1 = local;
            selected_icon_1_url = url;
        } else if (pos == 1) {
            selected_icon_2 = local;
            selected_icon_2_url = url;
        } else if (pos == 2) {
            selected_icon_3 = local;
            selected_icon_3_url = url;
        } else if (pos == 3) {
            selected_icon_4 = local;
            selected_icon_4_url = url;
        } else if (pos == 4) {
            selected_icon_5 = local;
            selected_icon_5_url = url;
        }
    }

    /**
     * Sets title_1 to title_5 for pos 0 to 4 and ignores any other pos.
     */
    public void setTitle(int pos, @Nullable String title) {

        if (pos == 0) {
            title_1 = title;
        } else if (pos == 1) {
            title_2 = title;
        } else if (pos == 2) {
            title_3 = title;
        } else if (pos == 3) {
            title_4 = title;
        } else if (pos == 4) {
            title_5 = title;
        }
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor, and sizes arrays for
     * typed Parcel reads.
     */
    public static final Parcelable.Creator<MainTabInfo> CREATOR = new Parcelable.Creator<MainTabInfo>() {
        @Override
        public MainTabInfo createFromParcel(Parcel source) {
            return new MainTabInfo(source);
        }

        @Override
        public MainTabInfo[] newArray(int size) {
            return new MainTabInfo[size];
        }
    };

    /**
     * Writes 29 strings and one int in a fixed order. The Parcel constructor must read them back
     * in exactly this order, or every later field would receive its neighbour's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeInt(this.angle);
        dest.writeString(this.fontColor);
        dest.writeString(this.selectedColor);
        dest.writeString(this.title_1);
        dest.writeString(this.title_2);
        dest.writeString(this.title_3);
        dest.writeString(this.title_4);
        dest.writeString(this.title_5);
        dest.writeString(this.icon_1);
        dest.writeString(this.icon_2);
        dest.writeString(this.icon_3);
        dest.writeString(this.icon_4);
        dest.writeString(this.icon_5);
        dest.writeString(this.selected_icon_1);
        dest.writeString(this.selected_icon_2);
        dest.writeString(this.selected_icon_3);
        dest.writeString(this.selected_icon_4);
        dest.writeString(this.selected_icon_5);
        dest.writeString(this.icon_1_url);
        dest.writeString(this.icon_2_url);
        dest.writeString(this.icon_3_url);
        dest.writeString(this.icon_4_url);
        dest.writeString(this.icon_5_url);
        dest.writeString(this.selected_icon_1_url);
        dest.writeString(this.selected_icon_2_url);
        dest.writeString(this.selected_icon_3_url);
        dest.writeString(this.selected_icon_4_url);
        dest.writeString(this.selected_icon_5_url);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, with angle as the single int in
     * third place. Adding a field means changing both methods at the same position.
     */
    protected MainTabInfo(Parcel in) {
        this.start = in.readString();
        this.end = in.readString();
        this.angle = in.readInt();
        this.fontColor = in.readString();
        this.selectedColor = in.readString();
        this.title_1 = in.readString();
        this.title_2 = in.readString();
        this.title_3 = in.readString();
        this.title_4 = in.readString();
        this.title_5 = in.readString();
        this.icon_1 = in.readString();
        this.icon_2 = in.readString();
        this.icon_3 = in.readString();
        this.icon_4 = in.readString();
        this.icon_5 = in.readString();
        this.selected_icon_1 = in.readString();
        this.selected_icon_2 = in.readString();
        this.selected_icon_3 = in.readString();
        this.selected_icon_4 = in.readString();
        this.selected_icon_5 = in.readString();
        this.icon_1_url = in.readString();
        this.icon_2_url = in.readString();
        this.icon_3_url = in.readString();
        this.icon_4_url = in.readString();
        this.icon_5_url = in.readString();
        this.selected_icon_1_url = in.readString();
        this.selected_icon_2_url = in.readString();
        this.selected_icon_3_url = in.readString();
        this.selected_icon_4_url = in.readString();
        this.selected_icon_5_url = in.readString();
    }
}

/*
 * Describes a course: cover and detail images, prices kept as strings, the author, total duration
 * and its lessons.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FarmLessonDataEntity {
    @Nullable
    public String coverImg;
    @Nullable
    public ArrayList<FarmImageEntity> detailImg;
    public int amount;
    @Nullable
    public String originalPrice;
    @Nullable
    public String salePrice;
    @Nullable
    public String title;
    public long customerId;
    @Nullable
    public String customerName;
    @Nullable
    public String customerIntro;
    public int id;
    /**
     * duration and durationStr are filled separately; nothing here keeps them in step.
     */
    public int duration;
    @Nullable
    public String durationStr;
    @Nullable
    public String introduction;
    @Nullable
    public String portrait;
    /**
     * Each lesson of the course, in list order.
     */
    @Nullable
    public ArrayList<FarmLessonEntity> courseDetailDomains;
}

/*
 * A display item that adds a video-icon flag to the BaseDisplay fields.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

/**
 * 学院默认样式Display
 */
public class CollegeChildDisplay extends BaseDisplay {
    private int is_video;//是否有视频图标

    public int getIs_video() {
        return is_video;
    }


    @Override
    public String toString() {
        // Prints this class's field first, then appends the base class text after the closing
        // brace.
        return "CollegeChildDisplay{" +
                "is_video=" + is_video +
                '}' + super.toString();
    }
}

package com.cyrotec.app.mass.weex.entity;

import java.util.List;

//pic	image	图片信息
//pic.backgroundImg	string	图片显示的背景图
//pic.buttonUrl	string	按钮上的文字
//pic.content	string	图片上的文字
//pic.coverImg	string	图片的封面图
//pic.timeString	string	图片上的时间
//pic.buttonOffsetEnd	array	按钮的X轴，Y轴坐标（相对图片左上角的偏移量）
//pic.buttonOffsetStart	array	按钮起始位置X轴，Y轴(相对图片左上角的偏移量)
//title	string	弹窗内容的主标题
//subTitle	string	弹窗内容的副标题 可空不展示
//button 按钮的文字
public class NewSupplyMediaPopup {

    /**
     * title : 想在供需获得高排名？
     * subTitle : 赶快发一个吧！
     * num : 1
     * button: 去选品
     */

    public PicInfo pic;
    public String title;
    /**
     * May be empty, in which case it is not shown.
     */
    public String subTitle;
    public int num;
    public String button;

    /**
     * Picture block of the popup. Pixel offsets below are measured from the picture's top-left
     * corner.
     */
    public static class PicInfo {
        /**
         * buttonUrl : 供需规则
         * content : 这是一段危险的文字默认文字大小14，最多两行这是一段危险的文字
         * id : 0
         * timeString : 周五 5：50PM
         */

        public String backgroundImg;
        public String buttonUrl;
        public String content;
        public String coverImg;
        public int id;
        public String timeString;

        /**
         * Each list holds X then Y, so index 0 is X and index 1 is Y.
         */
        public List<Integer> buttonOffsetEnd;
        public List<Integer> buttonOffsetStart;

        public String buttonTargetUrl;

        public String showType;

        public String portrait;
    }
}

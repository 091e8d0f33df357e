/*
 * Seller main page layout data: an optional reminder with text, two keywords and one button, plus
 * two lists of function entries.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.List;

public class SellerMainPageDynamicInfoEntity {
    public static class Reminder{
        public String text ="";
        public String keyword_min ="";
        public String keyword_max ="";
        public String btn_text = "";
        public String btn_action ="";
    }
    public Reminder reminder;

    public List<MainPageFunctionDynamicInfoEntity> main_function;

    public List<MainPageFunctionDynamicInfoEntity> sub_functios;
}

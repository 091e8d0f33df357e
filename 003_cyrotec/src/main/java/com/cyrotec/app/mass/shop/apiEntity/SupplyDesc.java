/*
 * Read-only supplier rating data, exposed only through getters: show_score5 and show_star5, a
 * description, an assessment count and a credit value.
 */
package com.cyrotec.app.mass.shop.apiEntity;

public class SupplyDesc {

    double show_score5; //显示得分
    String supply_desc;
    int assessment_num;
    double credit;

    int show_star5;

    public double getShow_score5() {
        return show_score5;
    }

    public int getShow_star5() {
        return show_star5;
    }

    public String getSupply_desc() {
        return supply_desc;
    }

    public double getCredit() {
        return credit;
    }

    public int getAssessment_num() {
        return assessment_num;
    }
}

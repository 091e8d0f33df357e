/*
 * Credit summary extending TestableEntity: five-point score, star count and assessment count.
 */
package com.cyrotec.app.mass.user.apiEntity;

public class CreditEntity extends TestableEntity {
    public double show_score5;
    public int show_star5;
    public int assessment_num;
}

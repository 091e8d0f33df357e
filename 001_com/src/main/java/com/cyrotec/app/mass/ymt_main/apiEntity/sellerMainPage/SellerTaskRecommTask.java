/*
 * Adds only a task type to BaseDisplay; it reads -1 until setTask_type stores another value.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

/**
 * 任务推荐
 */
public class SellerTaskRecommTask extends BaseDisplay {

    private int task_type = -1;

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }
}

/*
 * Describes one seller header task card, which can nest: displayDesc holds another task and nodes
 * holds a list of tasks, so one object may form a tree. Button, content and background strings
 * default to empty text, while link, color, points and task fields start null. The points and task
 * fields have getters but no setters. toString prints the card and button fields and walks the
 * nested tasks.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;

import java.util.List;

public class SellerHeaderTask extends BaseDisplay {
    /**
     * These empty-text defaults make the getters return "" rather than null unless a setter passes
     * null.
     */
    private String background_img = "";
    private String content = "";
    private String button_text = "";
    private String button_color = "";
    /**
     * This is zero when not set, and it is stored as a long with no unit conversion here.
     */
    private long count_down = 0;// 挂牌的
    private String target_url;
    private String button_text_color;
    /**
     * A nested task of the same type, which is null when absent.
     */
    private SellerHeaderTask displayDesc;
    private List<SellerHeaderTask> nodes;//签约的

    // 积分的
    private String text;
    private String sub_title;
    private String level;
    private String tag;
    private String tag_cn;

    // 买卖新任务
    private String taskCode = "";
    private String taskDesc;
    private int taskProgressId;
    private int taskDefinitionId;

    public SellerHeaderTask getDisplayDesc() {
        return displayDesc;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_cn() {
        return tag_cn;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this task.
     */
    public List<SellerHeaderTask> getNodes() {
        return nodes;
    }

    public String getText() {
        return text;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public int getTaskProgressId() {
        return taskProgressId;
    }

    public int getTaskDefinitionId() {
        return taskDefinitionId;
    }

    public String getButton_text_color() {
        return button_text_color;
    }

    public String getTarget_url() {
        return target_url;
    }

    public long getCount_down() {
        return count_down;
    }

    public String getButton_color() {
        return button_color;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getContent() {
        return content;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public void setButton_text_color(String button_text_color) {
        this.button_text_color = button_text_color;
    }

    public void setDisplayDesc(SellerHeaderTask displayDesc) {
        this.displayDesc = displayDesc;
    }

    public void setNodes(List<SellerHeaderTask> nodes) {
        this.nodes = nodes;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_cn(String tag_cn) {
        this.tag_cn = tag_cn;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Recurses into nodes and displayDesc through their own toString, so the nesting must be
        // acyclic for this to finish. A null nested value prints as "null", and the points and
        // task fields are not printed.
        return "SellerHeaderTask{" +
                "background_img='" + background_img + '\'' +
                ", content='" + content + '\'' +
                ", button_text='" + button_text + '\'' +
                ", button_color='" + button_color + '\'' +
                ", count_down=" + count_down +
                ", target_url='" + target_url + '\'' +
                ", button_text_color='" + button_text_color + '\'' +
                ", nodes=" + nodes +
                ", displayDesc=" + displayDesc +
                '}';
    }
}

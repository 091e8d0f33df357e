/*
 * Serializable bundle of a product name with a template name and template content for publishing.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import java.io.Serializable;

public class LocalPublishEntity implements Serializable{
    public String product_name;
    public String template_name;
    public String template_content;

}

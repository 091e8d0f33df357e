/*
 * Serializable button label with the URL it redirects to.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;

public class ButtonActionEntity implements Serializable {
    public String title;
    public String redirect_url;
}

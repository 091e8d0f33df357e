/*
 * Carries four text fields describing a template and can be serialized. Its toString first asks
 * PatchProxy for a replacement result and otherwise formats the fields.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class TemplateEntity implements Serializable {

    public String title;
    public String subtitle;
    public String content;
    public String template;

    @Override
    public String toString() {
        // The empty argument and type arrays match toString taking no parameters, and String.class
        // is the expected return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25788, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null field prints as null inside the quotes.
        return "TemplateEntity{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", content='" + content + '\'' +
                ", template='" + template + '\'' +
                '}';
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}

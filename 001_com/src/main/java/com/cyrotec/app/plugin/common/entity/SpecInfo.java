/*
 * Pairs a spec title with its list of spec strings.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

public class SpecInfo {
    public String spec_title;
    public List<String> spec_list;
}

/*
 * One card's content text, location name, display name and portrait string.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class VoiceQuotationCardItemEntity {
    public String card_content;
    public String location_name;
    public String name;
    public String portrait;
}

/*
 * Groups a list of voice quotation card items with one target URL.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.List;

public class VoiceQuotationCardEntity {
    public List<VoiceQuotationCardItemEntity> card_list;
    public String target_url;
}

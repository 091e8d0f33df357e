/*
 * Single shared instance that collects album URL entries and provision entries to delete. Each
 * one-item setter records the item and appends it to the matching list, so repeated calls build
 * the list up until a list setter replaces it.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.ArrayList;
import java.util.List;

public class SaveProviderShopAlbumEntity {
    private static SaveProviderShopAlbumEntity entity;

    private SaveProviderShopAlbumEntity() {
    }

    private List<UrlFileNameEntity> provider_urls = new ArrayList<>();
    private UrlFileNameEntity urlEntity;

    public List<UrlFileNameEntity> getProvider_urls() {
        return provider_urls;
    }

    public void setProvider_urls(List<UrlFileNameEntity> provider_urls) {
        this.provider_urls = provider_urls;
    }


    /**
     * Appends on every call, including null or an entry already present, so duplicates are kept.
     */
    public void setUrlEntity(UrlFileNameEntity urlEntity) {
        this.urlEntity = urlEntity;
        provider_urls.add(urlEntity);
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static SaveProviderShopAlbumEntity getInstance() {
        if (entity == null) {
            entity = new SaveProviderShopAlbumEntity();
        }
        return entity;
    }

    private List<DelProvisionEntity> delProvisionList = new ArrayList<>();
    private DelProvisionEntity provisionEntity;


    public List<DelProvisionEntity> getDelProvisionList() {
        return delProvisionList;
    }

    /**
     * Later setProvisionEntity calls append to the list given here, so it must be non-null and
     * modifiable.
     */
    public void setDelProvisionList(List<DelProvisionEntity> delProvisionList) {
        this.delProvisionList = delProvisionList;
    }

    public void setProvisionEntity(DelProvisionEntity provisionEntity) {
        this.provisionEntity = provisionEntity;
        delProvisionList.add(provisionEntity);
    }
}

/*
 * Receives either a loaded list of AdMateriel entries or a bare failure.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.cyrotec.app.plugin.common.entity.AdMateriel;

import java.util.List;

public interface AdDataCallback {

    void onSuccess(List<AdMateriel> ymtAdMaterielList);

    void onError();
}

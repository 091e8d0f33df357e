package com.cyrotec.app.plugin.common.listener;

import com.cyrotec.app.plugin.common.entity.SubLocationEntity;

import java.util.List;

/**
 * Receives the sub-locations of a location.
 */
public interface LocationListener {
    void locationCallBack(List<SubLocationEntity> locations);
}

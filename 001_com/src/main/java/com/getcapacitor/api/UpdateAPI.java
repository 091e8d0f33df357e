package com.getcapacitor.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.getcapacitor.apiEntity.AssetItem;
import com.getcapacitor.apiEntity.AssetRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Asks which page packages have newer versions.
 */
public class UpdateAPI {

    @Post("hybrid/resource_update")
    public static class ResourceUpdateRequest extends YmtRequest<ResourceUpdateResponse> {
        private final List<AssetItem> assets;

        public ResourceUpdateRequest(Collection<AssetItem> assets) {
            this.assets = new ArrayList<>(assets);
        }
    }

    public static class ResourceUpdateResponse extends YmtResponse {
        public List<AssetRes> assets;
    }
}

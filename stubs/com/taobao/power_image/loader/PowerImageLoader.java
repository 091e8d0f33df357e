// Stand-in for the power_image Flutter plugin (com.taobao.power_image): the image loaders by kind. A page's
// image request (or a run's) goes to the loader registered for its kind.
package com.taobao.power_image.loader;

import com.taobao.power_image.request.PowerImageRequestConfig;

import java.util.HashMap;
import java.util.Map;

public class PowerImageLoader {
    private static final PowerImageLoader sInstance = new PowerImageLoader();
    private final Map<String, PowerImageLoaderProtocol> loaders = new HashMap<>();

    public static PowerImageLoader getInstance() {
        return sInstance;
    }

    public synchronized void registerImageLoader(PowerImageLoaderProtocol loader, String imageType) {
        loaders.put(imageType, loader);
    }

    public synchronized PowerImageLoaderProtocol getImageLoader(String imageType) {
        return loaders.get(imageType);
    }

    public void handleRequest(PowerImageRequestConfig request, PowerImageLoaderProtocol.PowerImageResponse response) {
        PowerImageLoaderProtocol loader = getImageLoader(request.imageType());
        if (loader == null) {
            response.a(PowerImageResult.a("no loader for image type " + request.imageType()));
            return;
        }
        loader.a(request, response);
    }
}

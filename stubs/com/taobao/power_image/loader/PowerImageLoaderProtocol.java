// Stand-in for the power_image Flutter plugin (com.taobao.power_image): loads the images of one kind; a()
// takes the request and answers through the response's a().
package com.taobao.power_image.loader;

import com.taobao.power_image.request.PowerImageRequestConfig;

public interface PowerImageLoaderProtocol {
    void a(PowerImageRequestConfig request, PowerImageResponse response);

    interface PowerImageResponse {
        void a(PowerImageResult result);
    }
}

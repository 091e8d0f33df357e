// Stand-in for the RTC engine's texture-to-YUV converter; the conversion shader is part of the
// engine, so the buffer is left as it is.
package org.webrtc.ali;

import java.nio.ByteBuffer;

public class YuvConverter {
    public YuvConverter(int textureType) {
    }

    public void convert(ByteBuffer buf, int width, int height, int stride, int textureId, int textureType, float[] transformMatrix) {
    }

    public void release() {
    }
}

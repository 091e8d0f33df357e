// Stand-in for the RTC engine's GL texture helpers.
package org.webrtc.ali;

import android.opengl.GLES20;

public class GlTextureUtils {
    public static int generateTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Copies a camera (OES) texture into a plain texture; the copy shader is part of the engine, so
     * no copy is made here.
     */
    public static class TextureCopier {
        public void init(int width, int height) {
        }

        public void resize(int width, int height) {
        }

        public boolean copy(int oesTextureId, int textureId, float[] transformMatrix) {
            return false;
        }

        public void release() {
        }
    }
}

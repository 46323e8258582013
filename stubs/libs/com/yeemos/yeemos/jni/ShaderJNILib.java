// Stand-in for the native shader renderer (ShaderJNILib): no native library is loaded; it only keeps the
// settings it is given (not the real library).
package com.yeemos.yeemos.jni;

public class ShaderJNILib {
    private static int sShaderType;
    private static int sPlatform;
    private static float sXOffset;
    private static int sXOffsetIndex;

    public static synchronized void setShaderType(int type) {
        sShaderType = type;
    }

    public static synchronized void setPlatform(int platform) {
        sPlatform = platform;
    }

    public static synchronized void resetXOffset(float offset, int index) {
        sXOffset = offset;
        sXOffsetIndex = index;
    }

    /** Drops the current source and its offset; the shader type and platform stay. */
    public static synchronized void destroySource() {
        sXOffset = 0f;
        sXOffsetIndex = 0;
    }
}

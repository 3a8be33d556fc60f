// Stand-in for the Triver camera's OpenglHandler: draws a camera frame (NV21: a Y texture and a VU texture)
// as RGBA with ShaderManager's frame program, on the current EGL context, through a scale transform.
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OpenglHandler {
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] TEX_COORDS_FLIPPED = {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f};

    private static final float[] sMatrix = new float[16];
    private static final int[] sTextures = new int[2];
    private static FloatBuffer sPositions;
    private static FloatBuffer sTexCoords;
    private static int sProgram;
    private static int sPositionHandle;
    private static int sTexCoordHandle;
    private static int sMatrixHandle;

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public static void initShader() {
        sProgram = ShaderManager.getProgram();
        sPositionHandle = GLES20.glGetAttribLocation(sProgram, "aPosition");
        sTexCoordHandle = GLES20.glGetAttribLocation(sProgram, "aTexCoord");
        sMatrixHandle = GLES20.glGetUniformLocation(sProgram, "uMatrix");
        Matrix.setIdentityM(sMatrix, 0);
    }

    public static void generateTexture() {
        GLES20.glGenTextures(2, sTextures, 0);
        for (int texture : sTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    /** The quad's corners, and its texture corners mirrored left to right for a flipped (front camera) frame. */
    public static void updateVertexParam(boolean flipX) {
        sPositions = floats(POSITIONS);
        sTexCoords = floats(flipX ? TEX_COORDS_FLIPPED : TEX_COORDS);
    }

    public static void identity() {
        Matrix.setIdentityM(sMatrix, 0);
    }

    public static void scale(float x, float y, float z) {
        Matrix.scaleM(sMatrix, 0, x, y, z);
    }

    public static void clearBackground() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(sProgram);
        GLES20.glUniformMatrix4fv(sMatrixHandle, 1, false, sMatrix, 0);
        GLES20.glEnableVertexAttribArray(sPositionHandle);
        GLES20.glVertexAttribPointer(sPositionHandle, 2, GLES20.GL_FLOAT, false, 0, sPositions);
        GLES20.glEnableVertexAttribArray(sTexCoordHandle);
        GLES20.glVertexAttribPointer(sTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, sTexCoords);
    }

    /** Uploads the frame: buffers[0] the Y plane (width x height), buffers[1] the VU plane (half size, two bytes a texel). */
    public static void uploadTexture(int width, int height, Buffer[] buffers) {
        GLES20.glUniformMatrix4fv(sMatrixHandle, 1, false, sMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffers[0]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(sProgram, "yTexture"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sTextures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, buffers[1]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(sProgram, "uvTexture"), 1);
    }

    public static void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glFlush();
    }

    public static void release() {
        GLES20.glDeleteTextures(2, sTextures, 0);
        if (sProgram != 0) {
            GLES20.glDeleteProgram(sProgram);
            sProgram = 0;
        }
    }
}

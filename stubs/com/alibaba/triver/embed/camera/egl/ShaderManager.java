// Stand-in for the Triver camera's ShaderManager: compiles a vertex and a fragment shader and links them.
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class ShaderManager {
    private static final String TAG = "ShaderManager";

    // The camera frame's shaders: a quad with a transform, and NV21 (Y plane + interleaved VU) to RGBA.
    private static final String FRAME_VERTEX = "uniform mat4 uMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n"
            + "void main() { gl_Position = uMatrix * aPosition; vTexCoord = aTexCoord; }\n";
    private static final String FRAME_FRAGMENT = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D yTexture;\nuniform sampler2D uvTexture;\n"
            + "void main() {\n"
            + "  float y = texture2D(yTexture, vTexCoord).r;\n"
            + "  vec4 vu = texture2D(uvTexture, vTexCoord);\n"
            + "  float u = vu.a - 0.5;\n  float v = vu.r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";
    private static String sVertexSource;
    private static String sFragmentSource;
    private static int sProgram;

    /** Takes the camera frame's shader sources (built in here: no shader files ship with the stand-in). */
    public static void loadFromFile(android.content.res.Resources resources) {
        sVertexSource = FRAME_VERTEX;
        sFragmentSource = FRAME_FRAGMENT;
    }

    /** Compiles and links the loaded shaders into the frame program. */
    public static void compileShader() {
        sProgram = createProgram(sVertexSource, sFragmentSource);
    }

    public static int getProgram() {
        return sProgram;
    }

    /** The linked program's id, or 0 when a shader does not compile or the program does not link. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            RVLogger.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            RVLogger.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}

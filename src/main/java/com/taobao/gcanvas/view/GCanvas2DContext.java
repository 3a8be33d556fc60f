/*
 * Records 2D drawing calls as a compact text command stream in mCommand, and calls native code
 * only for operations that return something. Each recording method appends a one-letter opcode,
 * comma-separated arguments and a closing ';', e.g. fillRect(1, 2, 3, 4) appends "n1,2,3,4;".
 * Pending commands are read and emptied by getAndFlushCommand or replaced by setCommand, while
 * flushCommand asks the proxy to flush. Methods that read or write pixels, measure text or bind
 * images flush first, then return a default when the native handle is 0. Texture ids are cached
 * per native handle inside each GImage.
 */
package com.taobao.gcanvas.view;

import android.text.TextUtils;

import java.util.List;

public class GCanvas2DContext {
    /**
     * Copied from the proxy at construction and zeroed by detach; while 0, native-backed methods
     * return defaults and bindImage returns 0.
     */
    private long mNativeHandle;
    private GCanvasNativeProxy nativeViewProxy;
    /**
     * Accumulates commands until getAndFlushCommand or setCommand replaces its contents; drawing
     * calls only append here.
     */
    private StringBuilder mCommand = new StringBuilder();

    /**
     * Escape sequences for text arguments, with '!' as the escape mark. Because '!' itself is
     * doubled, every '!' in escaped text starts exactly one two-character pair, e.g. "a!,b"
     * becomes "a!!!,b".
     */
    private String replaceBangText = "!!";
    private String replaceCommaText = "!,";
    private String replaceSemicolonText = "!;";

    public GCanvas2DContext(GCanvasNativeProxy nativeViewProxy) {
        this.nativeViewProxy = nativeViewProxy;
        this.mNativeHandle = nativeViewProxy.getNativeHandle();
    }

    /**
     * After this, recording methods still append to the buffer, but every method that checks
     * mNativeHandle short-circuits.
     */
    void detach() {
        mNativeHandle = 0;
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * c mode, focus on repaint-ment
     */
    public void clear() {
        // Uses the proxy's current canvas size, e.g. a 300x150 canvas records "c0,0,300,150;".
        clearRect(0, 0, nativeViewProxy.getCanvasWidth(), nativeViewProxy.getCanvasHeight());
    }

    public void clearRect(int x, int y, int width, int height) {
        mCommand.append('c');
        mCommand.append(x).append(',').append(y);
        mCommand.append(',').append(width).append(',').append(height);
        mCommand.append(';');
    }

    /**
     * W mode, focus line width of path
     *
     * @param lineWidth
     */
    public void setLineWidth(float lineWidth) {
        mCommand.append('W');
        // Floats are appended in Java's string form, so 2f is written as "2.0".
        mCommand.append(lineWidth);
        mCommand.append(';');
    }

    /**
     * S mode, focus color of stroke
     *
     * @param color
     */
    public void setStrokeStyle(String color) {
        mCommand.append('S');
        mCommand.append(color);
        mCommand.append(';');
    }

    /**
     * s mode, focus on stroke a rect
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void strokeRect(int x, int y, int width, int height) {
        mCommand.append('s');
        mCommand.append(x).append(',').append(y);
        mCommand.append(',').append(width).append(',').append(height);
        mCommand.append(';');
    }

    /**
     * x mode, focus stroke of a path
     */
    public void stroke() {
        mCommand.append('x');
        mCommand.append(';');
    }

    /**
     * b mode, focus on path
     */
    public void beginPath() {
        mCommand.append('b');
        mCommand.append(';');
    }

    /**
     * g mode, focus on move path
     */
    public void moveTo(float x, float y) {
        mCommand.append('g');
        mCommand.append(x).append(',').append(y);
        mCommand.append(';');
    }

    /**
     * o mode, focus on close path
     */
    public void closePath() {
        mCommand.append('o');
        mCommand.append(';');
    }

    /**
     * i mode, focus on line path
     */
    public void lineTo(float x, float y) {
        mCommand.append('i');
        mCommand.append(x).append(',').append(y);
        mCommand.append(';');
    }

    /**
     * p mode, focus on clip path
     */
    public void clip() {
        mCommand.append('p');
        mCommand.append(';');
    }

    /**
     * u mode, focus on quadraticCurveTo
     */
    public void quadraticCurveTo(float cpx, float cpy, float x, float y) {
        mCommand.append('u');
        mCommand.append(cpx).append(',').append(cpy);
        mCommand.append(',').append(x).append(',').append(y);
        mCommand.append(';');
    }

    /**
     * z mode, focus on bezierCurveTo
     */
    public void bezierCurveTo(float cp1x, float cp1y, float cp2x, float cp2y, float x, float y) {
        mCommand.append('z');
        mCommand.append(cp1x).append(',').append(cp1y);
        mCommand.append(',').append(cp2x).append(',').append(cp2y);
        mCommand.append(',').append(x).append(',').append(y);
        mCommand.append(';');
    }

    /**
     * y mode, focus on arc
     */
    public void arc(
            float x, float y, float radius, float startAngle, float endAngle, boolean anticlockwise
    ) {
        mCommand.append('y');
        mCommand.append(x).append(',').append(y);
        mCommand.append(',').append(radius);
        mCommand.append(',').append(startAngle).append(',').append(endAngle);
        // The direction flag is encoded as 1 for anticlockwise and 0 otherwise.
        mCommand.append(',').append(anticlockwise ? 1 : 0);
        mCommand.append(';');
    }

    /**
     * h mode, focus on arc with control points
     */
    public void arcTo(float x1, float y1, float x2, float y2, float radius) {
        mCommand.append('h');
        mCommand.append(x1).append(',').append(y1);
        mCommand.append(',').append(x2).append(',').append(y2);
        mCommand.append(',').append(radius);
        mCommand.append(';');
    }

    /**
     * w mode, focus on add rect in path
     */
    public void rect(int x, int y, int width, int height) {
        mCommand.append('w');
        mCommand.append(x).append(',').append(y);
        mCommand.append(',').append(width).append(',').append(height);
        mCommand.append(';');
    }

    /**
     * k mode, focus scale of path
     */
    public void scale(float x, float y) {
        mCommand.append('k');
        mCommand.append(x).append(',').append(y);
        mCommand.append(';');
    }

    /**
     * r mode, focus rotate of path
     */
    public void rotate(float rotate) {
        mCommand.append('r');
        mCommand.append(rotate);
        mCommand.append(';');
    }

    /**
     * l mode, focus translate of path
     */
    public void translate(float x, float y) {
        mCommand.append('l');
        mCommand.append(x).append(',').append(y);
        mCommand.append(';');
    }

    /**
     * f mode, focus on transform path
     */
    public void transform(float a, float b, float c, float d, float e, float f) {
        mCommand.append('f');
        mCommand.append(a).append(',').append(b);
        mCommand.append(',').append(c).append(',').append(d);
        mCommand.append(',').append(e).append(',').append(f);
        mCommand.append(';');
    }

    /**
     * t mode, focus on setTransform path
     */
    public void setTransform(float a, float b, float c, float d, float e, float f) {
        mCommand.append('t');
        mCommand.append(a).append(',').append(b);
        mCommand.append(',').append(c).append(',').append(d);
        mCommand.append(',').append(e).append(',').append(f);
        mCommand.append(';');
    }

    /**
     * L mode, focus on fill of path
     */
    public void fill() {
        mCommand.append('L');
        mCommand.append(';');
    }

    /**
     * F mode, focus on fill color of path
     */
    public void setFillStyle(String color) {
        mCommand.append('F');
        mCommand.append(color);
        mCommand.append(';');
    }

    /**
     * n mode, focus on fill a rect
     */
    public void fillRect(int x, int y, int width, int height) {
        mCommand.append('n');
        mCommand.append(x).append(',').append(y);
        mCommand.append(',').append(width).append(',').append(height);
        mCommand.append(';');
    }

    /**
     * D mode, focus on fill linearGradient
     */
    public void setFillStyle(GLinearGradient gradient) {
        setShaderLineGradient(gradient, false);
    }

    public void setStrokeStyle(GLinearGradient gradient) {
        setShaderLineGradient(gradient, true);
    }

    /**
     * G mode, focus on fill pattern
     */
    public void setFillStyle(GPattern pattern) {
        setShaderPattern(pattern, false);
    }

    /**
     * d mode, focus on draw image
     */
    public void drawImage(GImage image, float dx, float dy) {
        // image.mBitmap must be non-null; its natural size becomes the destination size.
        int imageWidth = image.mBitmap.getWidth();
        int imageHeight = image.mBitmap.getHeight();
        drawImage(image, dx, dy, imageWidth, imageHeight);
    }

    public void drawImage(GImage image, float dx, float dy, float dWidth, float dHeight) {
        int imageWidth = image.mBitmap.getWidth();
        int imageHeight = image.mBitmap.getHeight();
        // The whole bitmap serves as the source rectangle.
        drawImage(image, 0, 0, imageWidth, imageHeight, dx, dy, dWidth, dHeight);
    }

    public void drawImage(
            GImage image, float sx, float sy, float sWidth, float sHeight,
                                 float dx, float dy, float dWidth, float dHeight
    ) {
        // When the image is not yet bound to this canvas, bindImage flushes pending commands
        // before the 'd' command is appended. A detached context yields 0, which is recorded as
        // the texture id.
        int textureId = bindImage(image);
        int imageWidth = image.mBitmap.getWidth();
        int imageHeight = image.mBitmap.getHeight();
        drawImage(textureId, imageWidth, imageHeight, sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight);
    }

    public void drawImage(int textureId, float imageWidth, float imageHeight, float sx, float sy,
                             float sWidth, float sHeight, float dx, float dy, float dWidth, float dHeight) {
        drawImage(String.valueOf(textureId), imageWidth, imageHeight, sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight);
    }

    public void drawImage(String textureId, float imageWidth, float imageHeight, float sx, float sy,
                                 float sWidth, float sHeight, float dx, float dy, float dWidth, float dHeight) {
        mCommand.append('d');
        mCommand.append(textureId).append(',');
        mCommand.append(imageWidth).append(',').append(imageHeight);
        mCommand.append(',').append(sx).append(',').append(sy);
        mCommand.append(',').append(sWidth).append(',').append(sHeight);
        mCommand.append(',').append(dx).append(',').append(dy);
        mCommand.append(',').append(dWidth).append(',').append(dHeight);
        mCommand.append(';');
    }

    public int getImageTextureId(GImage image) {
        if (mNativeHandle == 0 || image == null) {
            return 0;
        }
        // The map is keyed by native handle, so one GImage can hold a separate texture for each
        // canvas. Unlike bindImage, this lookup never binds.
        if (image.mTextureIdMap.containsKey(mNativeHandle)) {
            return image.mTextureIdMap.get(mNativeHandle);
        }
        return 0;
    }

    /**
     * Binds the image to this canvas and returns its texture id, or 0 if none.
     */
    public int bindImage(GImage image) {
        if (mNativeHandle == 0) {
            return 0;
        }
        int textureId = 0;
        if (image.mTextureIdMap.containsKey(mNativeHandle)) {
            return image.mTextureIdMap.get(mNativeHandle);
        } else {
            // Pending commands are flushed before the proxy uploads the bitmap.
            flushCommand();

            try {
                String textureIds = nativeViewProxy.bindImage(image.mBitmap);
                if (!TextUtils.isEmpty(textureIds)) {
                    // The id comes back as a decimal string. An empty result, a parse failure or
                    // any other exception leaves 0 and caches nothing, so the next call tries
                    // again.
                    textureId = Integer.valueOf(textureIds);
                    image.mTextureIdMap.put(mNativeHandle, textureId);
                }
            } catch (Exception e) {
            }
        }
        return textureId;
    }

    /**
     * G mode, focus on stroke pattern
     */
    public void setStrokeStyle(GPattern pattern) {
        setShaderPattern(pattern, true);
    }

    /**
     * H mode, focus on fill radialGradient
     */
    public void setFillStyle(GRadialGradient gradient) {
        setShaderRadialStyle(gradient, false);
    }

    public void setStrokeStyle(GRadialGradient gradient) {
        setShaderRadialStyle(gradient, true);
    }

    /**
     * C mode, focus on cap of line
     */
    public void setLineCap(String cap) {
        mCommand.append('C');
        mCommand.append(cap);
        mCommand.append(';');
    }

    /**
     * J mode, focus on join of line
     */
    public void setLineJoin(String join) {
        mCommand.append('J');
        mCommand.append(join);
        mCommand.append(';');
    }

    /**
     * I mode, focus on dash of path
     */
    public void setLineDash(float[] dash) {
        mCommand.append('I');
        // The count is written before the values, e.g. {4, 2} records "I2,4.0,2.0;".
        mCommand.append(dash.length);
        for (float d : dash) {
            mCommand.append(',');
            mCommand.append(d);
        }
        mCommand.append(';');
    }

    /**
     * N mode, focus on dashOffset of path
     */
    public void setLineDashOffset(float dashOffset) {
        mCommand.append('N');
        mCommand.append(dashOffset);
        mCommand.append(';');
    }

    /**
     * M mode, focus on miterLimit of path
     */
    public void setMiterLimit(float miterLimit) {
        mCommand.append('M');
        mCommand.append(miterLimit);
        mCommand.append(';');
    }

    /**
     * j mode, focus on text font of path
     *
     * @param text
     */
    public void setFont(String text) {
        // Font text is escaped like drawn text, so commas in a font list don't split the command.
        String escapedText = replaceText(text);
        mCommand.append('j');
        mCommand.append(escapedText);
        mCommand.append(';');
    }

    /**
     * A mode, focus on text align of path
     *
     * @param align
     */
    public void setTextAlign(String align) {
        int index;
        // An unknown name falls to index 0, like "start"; a null align throws, as a string switch
        // does.
        switch (align) {
            case "end":
                index = 1;
                break;
            case "left":
                index = 2;
                break;
            case "center":
                index = 3;
                break;
            case "right":
                index = 4;
                break;
            case "start":
            default:
                index = 0;
                break;
        }

        mCommand.append('A');
        mCommand.append(index);
        mCommand.append(';');
    }

    /**
     * E mode, focus on text baseLine of path
     *
     * @param baseline
     */
    public void setTextBaseline(String baseline) {
        int index;
        // The default sits among the cases, but an unmatched name still lands there and writes 0,
        // like "alphabetic".
        switch (baseline) {
            case "top":
                index = 2;
                break;
            case "middle":
                index = 1;
                break;
            case "bottom":
                index = 4;
                break;
            case "alphabetic":
            default:
                index = 0;
                break;
            case "hanging":
                index = 3;
                break;
            case "ideographic":
                index = 5;
                break;
        }

        mCommand.append('E');
        mCommand.append(index);
        mCommand.append(';');
    }

    /**
     * T mode, focus on fill text path
     *
     * @param text
     * @param x
     * @param y
     * @param maxWidth
     */
    public void fillText(String text, float x, float y, float maxWidth) {
        String escapedText = replaceText(text);
        mCommand.append('T');
        mCommand.append(escapedText);
        mCommand.append(',');
        // e.g. fillText("a,b", 1, 2, 50) records "Ta!,b,1.0,2.0,50.0;".
        mCommand.append(x).append(',').append(y).append(',').append(maxWidth);
        mCommand.append(';');
    }

    /**
     * T mode, focus on fill text path
     *
     * @param text
     * @param x
     * @param y
     */
    public void fillText(String text, float x, float y) {
        String escapedText = replaceText(text);
        mCommand.append('T');
        mCommand.append(escapedText);
        mCommand.append(',');
        // Float.MAX_VALUE stands in for no width limit and is written as "3.4028235E38".
        mCommand.append(x).append(',').append(y).append(',').append(Float.MAX_VALUE);
        mCommand.append(';');
    }

    private String replaceText(String text) {
        // '!' must be replaced first; otherwise the '!' marks added for ',' and ';' would be
        // doubled again.
        return text.replace("!", replaceBangText).replace(",", replaceCommaText).replace(";", replaceSemicolonText);
    }

    /**
     * U mode, for stroke text path
     *
     * @param text
     * @param x
     * @param y
     * @param maxWidth
     */
    public void strokeText(String text, float x, float y, float maxWidth) {
        String escapedText = replaceText(text);
        mCommand.append('U');
        mCommand.append(escapedText);
        mCommand.append(',');
        mCommand.append(x).append(',').append(y).append(',').append(maxWidth);
        mCommand.append(';');
    }

    /**
     * U mode, for stroke text path
     *
     * @param text
     * @param x
     * @param y
     */
    public void strokeText(String text, float x, float y) {
        String escapedText = replaceText(text);
        mCommand.append('U');
        mCommand.append(escapedText);
        mCommand.append(',');
        // Same layout as fillText, with opcode 'U'.
        mCommand.append(x).append(',').append(y).append(',').append(Float.MAX_VALUE);
        mCommand.append(';');
    }

    /**
     * V mode, for global composite operation
     *
     * @param type Composite operation type
     */
    public void setGlobalCompositeOperation(String type) {
        mCommand.append('V');
        mCommand.append(type);
        mCommand.append(';');
    }

    public float measureText(String text) {
        // The flush happens even when detached, before the handle check.
        flushCommand();
        if (mNativeHandle == 0) {
            return 0;
        } else {
            return measureText(mNativeHandle, text);
        }
    }

    /**
     * (Pull)
     * getImageData
     */
    public GImageData getImageData(int sx, int sy, int sw, int sh) {
        flushCommand();
        if (mNativeHandle == 0) {
            return null;
        }
        // width and height record the requested size; they aren't checked against the length of
        // the returned bytes.
        GImageData imageData = new GImageData();
        imageData.width = sw;
        imageData.height = sh;
        imageData.pixels = getImageData(mNativeHandle, sx, sy, sw, sh);
        return imageData;
    }

    /**
     * (Pull)
     */
    public void putImageData(GImageData imageData, int dx, int dy) {
        flushCommand();
        if (mNativeHandle == 0) {
            return;
        }
        // The whole image is used as the dirty region.
        putImageData(mNativeHandle, imageData.pixels, imageData.width, imageData.height, dx, dy,
                0, 0, imageData.width, imageData.height);
    }

    /**
     * (Pull)
     */
    public void putImageData(GImageData imageData, int dx, int dy,
                             int dirtyX, int dirtyY, int dirtyWidth, int dirtyHeight) {
        flushCommand();
        if (mNativeHandle == 0) {
            return;
        }
        putImageData(mNativeHandle, imageData.pixels, imageData.width, imageData.height, dx, dy,
                dirtyX, dirtyY, dirtyWidth, dirtyHeight);
    }

    /**
     * a mode, for global alpha
     */
    public void setGlobalAlpha(float alpha) {
        mCommand.append('a');
        mCommand.append(alpha);
        mCommand.append(';');
    }

    public void save() {
        mCommand.append('v');
        mCommand.append(';');
    }

    public void restore() {
        mCommand.append('e');
        mCommand.append(';');
    }

    public void setShadowColor(String color) {
        mCommand.append('K');
        mCommand.append(color);
        mCommand.append(';');
    }

    public void setShadowBlur(int blur) {
        mCommand.append('Z');
        mCommand.append(blur);
        mCommand.append(';');
    }

    public void setShadowOffsetX(float offset) {
        mCommand.append('X');
        mCommand.append(offset);
        mCommand.append(';');
    }

    public void setShadowOffsetY(float offset) {
        mCommand.append('Y');
        mCommand.append(offset);
        mCommand.append(';');
    }

    public void drawCanvas(String token, float... args) {
        mCommand.append('R');
        // The token is written unescaped; each extra float adds ",value", so no args gives
        // "R<token>;".
        mCommand.append(token);
        for (float arg : args) {
            mCommand.append(',');
            mCommand.append(arg);
        }
        mCommand.append(';');
    }

    public void setCommand(String command) {
        // Discards any pending commands before installing the given string.
        mCommand.setLength(0);
        mCommand.append(command);
    }

    public String getCommand() {
        return mCommand.toString();
    }

    /**
     * Returns the pending commands and empties the buffer, so a command string is handed out once.
     */
    public String getAndFlushCommand() {
        String s = mCommand.toString();
        mCommand.setLength(0);
        return s;
    }

    public void flushCommand() {
        // Leaves mCommand untouched itself; any effect on it comes from the proxy.
        nativeViewProxy.flushCommands();
    }

    public boolean hasClip() {
        if (mNativeHandle == 0) {
            return false;
        }
        return nHasClip(mNativeHandle);
    }

    public String getCanvasStateString() {
        if (mNativeHandle == 0) {
            return "";
        }
        return nGetCanvasStateString(mNativeHandle);
    }

    private static native byte[] getImageData(long nativeCanvas, int sx, int sy, int sw, int sh);

    private static native void putImageData(long nativeCanvas, byte[] dst,
                                            int width, int height, int x, int y,
                                            int dirtyX, int dirtyY, int dirtyWidth, int dirtyHeight);

    private static native boolean nHasClip(long nCanvas);

    private static native float measureText(long nCanvas, String text);

    private static native String nGetCanvasStateString(long nCanvas);

    private static native int bindImage(long nCanvas, int[] data, int width, int height);

    private void setShaderLineGradient(GLinearGradient gradient, boolean isFillOrStroke) {
        // Layout is x0,y0,x1,y1,count, then count positions, then every color, then ",1" only for
        // stroke. The color count isn't written, e.g. two stops as fill give
        // "D0.0,0.0,10.0,0.0,2,0.0,1.0,red,blue;".
        mCommand.append('D');
        mCommand.append(gradient.mX0).append(',').append(gradient.mY0);
        mCommand.append(',').append(gradient.mX1).append(',').append(gradient.mY1).append(',');
        List<Float> positions = gradient.mPositions;
        mCommand.append(positions.size());
        for (Float position : positions) {
            mCommand.append(',').append(position);
        }
        for (String color : gradient.mColors) {
            mCommand.append(',').append(color);
        }
        if (isFillOrStroke) {
            mCommand.append(',').append(1);
        }
        mCommand.append(';');
    }

    private void setShaderRadialStyle(GRadialGradient gradient, boolean isFillOrStroke) {
        // Same layout as the linear case, with each radius after its center:
        // x0,y0,r0,x1,y1,r1,count,positions,colors[,1].
        mCommand.append('H');
        mCommand.append(gradient.mX0).append(',').append(gradient.mY0);
        mCommand.append(',').append(gradient.mR0);
        mCommand.append(',').append(gradient.mX1).append(',').append(gradient.mY1);
        mCommand.append(',').append(gradient.mR1).append(',');
        List<Float> positions = gradient.mPositions;
        mCommand.append(positions.size());
        for (Float position : positions) {
            mCommand.append(',').append(position);
        }
        for (String color : gradient.mColors) {
            mCommand.append(',').append(color);
        }
        if (isFillOrStroke) {
            mCommand.append(',').append(1);
        }
        mCommand.append(';');
    }

    private void setShaderPattern(GPattern pattern, boolean isFillOrStroke) {
        // A positive logicTextureId is used as is; otherwise the pattern's image is bound, which
        // may flush pending commands.
        int textureId = pattern.logicTextureId;
        if (textureId <= 0) {
            textureId = bindImage(pattern.mImage);
        }
        mCommand.append('G');
        mCommand.append(textureId).append(',');
        // Width and height are written as 0 when the pattern has no image.
        mCommand.append(pattern.mImage != null ? pattern.mImage.mBitmap.getWidth() : 0).append(',');
        mCommand.append(pattern.mImage != null ? pattern.mImage.mBitmap.getHeight() : 0).append(',');
        mCommand.append(pattern.mMode);
        if (isFillOrStroke) {
            mCommand.append(',').append(1);
        }
        mCommand.append(';');
    }
}

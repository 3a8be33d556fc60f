/*
 * Pattern record. The constructor sets only the texture id and the mode, so mImage stays null
 * until it is assigned.
 */
package com.taobao.gcanvas.view;

/**
 * 图案填充：已绑定的纹理 id（或图片）与重复方式
 */
public class GPattern {
    public int logicTextureId;
    public GImage mImage;
    public String mMode;

    public GPattern(int logicTextureId, String mode) {
        this.logicTextureId = logicTextureId;
        this.mMode = mode;
    }
}

// Stand-in for the Pissarro image picker's Image: one chosen picture, by its file path.
package com.taobao.android.pissarro.external;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

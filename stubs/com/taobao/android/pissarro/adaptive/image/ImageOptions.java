// Stand-in for the Pissarro image picker SDK's image load options (com.taobao.android.pissarro).
package com.taobao.android.pissarro.adaptive.image;

public class ImageOptions {
}

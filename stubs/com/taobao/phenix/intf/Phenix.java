// Stand-in for the Phenix image library's entry (see PhenixCreator: no image is loaded here).
package com.taobao.phenix.intf;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();

    public static Phenix instance() {
        return INSTANCE;
    }

    /** The context the image loader was started with; it is never started here. */
    public android.content.Context applicationContext() {
        return null;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(url);
    }
}

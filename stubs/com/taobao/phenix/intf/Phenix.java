// Stand-in for Taobao's Phenix image library (no registry serves it): Phenix.instance().load(url)
// builds a request whose fetch() loads the image through Universal Image Loader.
package com.taobao.phenix.intf;

import android.content.Context;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();
    private Context applicationContext;

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        applicationContext = context.getApplicationContext();
        return this;
    }

    public Context applicationContext() {
        return applicationContext;
    }

    public void build() {
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }
}

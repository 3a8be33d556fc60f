// Stand-in for the Atlas container framework's Atlas class: the app is not run inside Atlas, so the class
// only marks the class loader that loads the app.
package android.taobao.atlas.framework;

public class Atlas {
}

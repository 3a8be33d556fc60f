// Stand-in for ShareSDK's Platform: one share/sign-in platform, known by its name.
package cn.sharesdk.framework;

public abstract class Platform {
    public abstract String getName();
}

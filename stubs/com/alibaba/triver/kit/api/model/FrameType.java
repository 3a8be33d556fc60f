// Stand-in for the Triver kit API's FrameType: the kind of a mini app's frame ("PUB", "PRI", "TOOL").
package com.alibaba.triver.kit.api.model;

public class FrameType {
    public static final String PUB = "PUB";
    public static final String PRI = "PRI";
    public static final String TOOL = "TOOL";

    public static boolean isPub(String type) {
        return PUB.equalsIgnoreCase(type);
    }

    public static boolean isPri(String type) {
        return PRI.equalsIgnoreCase(type);
    }

    public static boolean isTool(String type) {
        return TOOL.equalsIgnoreCase(type);
    }
}

// Stand-in for the Ariver kernel's Node (App and Page are nodes; a call is made from one).
package com.alibaba.ariver.kernel.api.node;

public interface Node {
    /** The node this one is a child of (a page's app); null for a root. */
    default Node getParentNode() {
        return null;
    }

    /** This node or the nearest of its parents that is of the class; null if none is. */
    default <T extends Node> T bubbleFindNode(Class<T> clazz) {
        for (Node node = this; node != null; node = node.getParentNode()) {
            if (clazz.isInstance(node)) {
                return clazz.cast(node);
            }
        }
        return null;
    }
}

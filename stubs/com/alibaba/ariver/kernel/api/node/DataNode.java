// Stand-in for the Ariver kernel's DataNode: a node that keeps data by class (apps and pages are data nodes).
package com.alibaba.ariver.kernel.api.node;

public interface DataNode extends Node {
    <T> T getData(Class<T> clazz);

    <T> void setData(Class<T> clazz, T data);
}

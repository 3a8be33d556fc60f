// Stand-in for the Phenix image library's event listener (true = handled).
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {
    boolean onHappen(T event);
}

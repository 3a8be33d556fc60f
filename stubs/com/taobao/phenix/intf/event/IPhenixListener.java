// Stand-in for Phenix's IPhenixListener: told of an event of an image load; true consumes it.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {
    boolean onHappen(T event);
}

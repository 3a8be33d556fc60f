/*
 * Runs a linked chain of handlers: excute passes each node's handle result to the next node, and
 * the last node's result, cast to OUT_PARAM, comes back to the caller.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.taobao.message.kit.util.MessageLog;

public abstract class ChainNode<IN_PARAM, OUT_PARAM> {
    private ChainNode<Object, OUT_PARAM> next;

    /**
     * Returns its argument, so a.nextNode(b).nextNode(c) links a, b and c in that order.
     */
    public ChainNode nextNode(ChainNode<Object, OUT_PARAM> node) {
        this.next = node;
        return node;
    }

    public abstract Object handle(IN_PARAM param);

    public OUT_PARAM excute(IN_PARAM param) {
        Object ret = null;
        try {
            if (this.next == null){
                ret = handle(param);
                return (OUT_PARAM)ret;
            }else{
                Object handlerParam = handle(param);
                ret =next.excute(handlerParam);
                return (OUT_PARAM)ret;
            }
        } catch (Throwable t) {
            // A throw in any later node also lands here, so the whole call returns null.
            MessageLog.e("mmonitors", t.toString());
            return null;
        }
    }

}

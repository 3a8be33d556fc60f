/*
 * Subclasses pass their kind to the constructor; it stays an enum and becomes its constant's name
 * only when read, or null when none was given.
 */
package com.alibaba.ariver.tools.message;

/**
 * A message to the IDE, of one kind.
 */
public class BaseRequest {
    protected MessageType messageType;

    public BaseRequest(MessageType messageType) {
        this.messageType = messageType;
    }

    /** The kind's name, as the message carries it. */
    public String getMessageType() {
        return messageType == null ? null : messageType.name();
    }
}

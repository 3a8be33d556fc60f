/*
 * The constant's name is the wire form: BaseRequest sends name() and MessageHelper reads it back
 * with valueOf, so renaming a constant changes the protocol.
 */
package com.alibaba.ariver.tools.message;

/**
 * The kinds of message between the tools and the IDE; a message carries its kind by name in
 * "messageType".
 */
public enum MessageType {
    HANDSHAKE,
    HEARTBEAT,
    RESTART_APP,
    JSAPI_CALL,
    JSAPI_MOCK,
    JSAPI_EXECUTE_DELAY_CONFIG,
    HTTP_INJECT_TEST_CONFIG,
    HTTP_INJECT_TEST_FINISH,
    SWITCH,
    SWITCH_MOCK,
    STARTUP_TIME,
    T2,
    RESOURCE,
    BLANK_SCREEN,
    PAGE_EXIT,
    PAGE_HIDE,
    WORKER_ERROR
}

/*
 * Contract for a runtime context that can report its identifier string.
 */
package com.taobao.windmill.basic;

/**
 * 带有唯一标识的运行上下文
 */
public interface IBasicContext {
    String getContextId();
}

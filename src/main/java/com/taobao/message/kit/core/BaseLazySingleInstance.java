/*
 * Lazily computes one value per instance using double-checked locking.
 */
package com.taobao.message.kit.core;

/**
 * 延迟初始化的单例：首次 getLazy 时执行一次 costlyIdempotentOperation
 */
public abstract class BaseLazySingleInstance<T> {
    /**
     * volatile, so a thread that skips the lock still sees a fully built value.
     */
    private volatile T instance;

    protected abstract T costlyIdempotentOperation();

    public T getLazy() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                // A null result is not stored, so the operation runs again on the next call.
                if (result == null) {
                    result = costlyIdempotentOperation();
                    instance = result;
                }
            }
        }
        return result;
    }
}

package com.taobao.message.kit.threadpool;

/**
 * 线程池，由宿主注入
 */
public interface IThreadPoolExecutorProvider {
}

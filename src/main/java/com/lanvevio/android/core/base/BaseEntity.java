package com.lanvevio.android.core.base;

import java.io.Serializable;

/**
 * 实体基类: 可序列化, 以便在页面间通过 Intent/Bundle 传递
 */
public class BaseEntity implements Serializable {
}

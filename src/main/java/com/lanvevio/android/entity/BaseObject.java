package com.lanvevio.android.entity;

import java.io.Serializable;

/**
 * 实体基类: 可序列化, 以便在页面间通过 Intent/Bundle 传递
 */
public class BaseObject implements Serializable {
}

package com.lanvevio.android.entity;

public class BaseManifestItem extends BaseObject {
}

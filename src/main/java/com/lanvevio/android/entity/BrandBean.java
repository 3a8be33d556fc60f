/*
 * Empty serializable type with no fields or behavior of its own.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class BrandBean implements Serializable {
}

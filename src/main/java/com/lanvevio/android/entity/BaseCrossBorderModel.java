/*
 * Empty common supertype for cross-border models, adding nothing to HomePageBaseModel.
 */
package com.lanvevio.android.entity;

public class BaseCrossBorderModel extends HomePageBaseModel {

}

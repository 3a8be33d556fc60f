/*
 * Empty common supertype of the beauty-channel models, adding nothing to HomePageBaseModel.
 */
package com.lanvevio.android.entity;

public class BaseBeautyModel extends HomePageBaseModel {
}

/*
 * Base type for courier list items; its ViewType enum gives items with the same layout the same
 * int code (0, 1 or 2) through getType.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class CourierBaseModel implements Serializable {
    /**
     * 描述：视图类型，相同的视图对应同一个类型
     */
    public enum ViewType {
        /**
         * 空视图
         */
        VIEW_TYPE_EMPTY(0),
        /**
         * 普通的Courier样式
         */
        VIEW_TYPE_COURIER_COMMON(1),
        /**
         * 单列显示的Courier数组
         */
        VIEW_TYPE_COURIER_SINGLE(2);

        private int type;

        ViewType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

}

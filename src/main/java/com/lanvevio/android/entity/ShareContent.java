/*
 * Four private string fields with no constructor logic or accessors here. All of them start null.
 */
package com.lanvevio.android.entity;

/**
 * 下单成功页的分享内容: 标题、文案、图片和链接 (由 Gson 从接口返回填充)
 */
public class ShareContent extends BaseObject {
    private String title;
    private String content;
    private String imgUrl;
    private String url;
}

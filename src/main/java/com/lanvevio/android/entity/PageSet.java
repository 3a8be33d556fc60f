/*
 * Tracks paging as a mutable counter that starts at 1, with the total page count set from the
 * response.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

/**
 * 分页状态: 当前页 (从 1 开始) 和服务器返回的总页数
 */
public class PageSet implements Serializable {
    private int page = 1;
    private int pageCount = 0;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    /** 翻到下一页 */
    public void pageDown() {
        // No check against pageCount; callers compare getPage with getPageCount themselves.
        page++;
    }

    /** 回到上一页 (加载失败) */
    public void pageUp() {
        // Stops at 1, so page never drops below the first page.
        if (page > 1) page--;
    }

    /** 回到第一页 (刷新) */
    public void pageFirst() {
        page = 1;
    }
}

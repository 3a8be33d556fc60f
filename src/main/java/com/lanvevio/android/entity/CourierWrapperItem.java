/*
 * Wraps either a single model or a list of models of type T, with a section title and a view type
 * that stays VIEW_TYPE_EMPTY until set. Because the wrapper is itself a CourierBaseModel, it can
 * be stored as another wrapper's innerModel.
 */
package com.lanvevio.android.entity;

import java.util.List;

/**
 * 包装 innerModel 或 innerModelList，并带有视图类型和标题
 */
public class CourierWrapperItem<T extends CourierBaseModel>  extends CourierBaseModel{
    private ViewType viewType = ViewType.VIEW_TYPE_EMPTY;
    /**
     * Typed as the base class rather than T, so any model fits here and callers must cast it.
     */
    private CourierBaseModel innerModel;
    private List<T> innerModelList;
    /** 章节题目 */
    private String title;

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public CourierBaseModel getInnerModel() {
        return innerModel;
    }

    public void setInnerModel(CourierBaseModel innerModel) {
        this.innerModel = innerModel;
    }

    public List<T> getInnerModelList() {
        return innerModelList;
    }

    public void setInnerModelList(List<T> innerModelList) {
        this.innerModelList = innerModelList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

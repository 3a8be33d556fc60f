/*
 * Groups local images under one directory path and a display name.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * PhotoFloder
 */
public class PhotoFloder extends BaseObject {
    private String dirPath;
    private String name;
    /**
     * Starts as an empty list, so getPhotoList never returns null unless setPhotoList was given
     * null; the getter returns the live list, so adds go straight into this object.
     */
    private List<ImageInfo> photoList = new ArrayList<>();

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageInfo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<ImageInfo> photoList) {
        this.photoList = photoList;
    }

}

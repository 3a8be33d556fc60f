/*
 * Holds one shared, ordered list of picked images, plus a placeholder entry (tag 1) that stands
 * for an empty slot beside the real images (tag 0, with a path). getInstance creates the single
 * instance on first use with AppDelegate.app. resetWithPlaceholder must run before
 * updatePlaceholderPosition, addPlaceholder or getImagesWithoutPlaceholder can find a placeholder,
 * because the field stays null until then.
 */
package com.lanvevio.android.util;

import android.content.Context;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectionManager extends ImageUploader {
    private static ImageSelectionManager instance;
    private List<ImageInfo> images = new ArrayList<>();

    private ImageInfo placeholder;
    public Context context;

    private ImageSelectionManager(Context context) {
        this.context = context;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public static ImageSelectionManager getInstance() {
        if (instance == null)
            instance = new ImageSelectionManager(AppDelegate.app);

        return instance;
    }

    public void clearImages() {
        images.clear();
        // uploadedPaths comes from ImageUploader and is emptied together with the list, so the two
        // stay in step.
        uploadedPaths.clear();
    }

    /**
     * Reset the state of the manager
     */
    public void resetWithPlaceholder() {
        images.clear();

        placeholder = new ImageInfo();
        placeholder.tag = 1;
        images.add(placeholder);
    }


    /**
     * The list is replaced only when it is non-empty and its first element is an ImageInfo. The
     * caller's list object itself is kept, so later changes to it show up here.
     */
    public void setImages(List images) {
        if (images.size() > 0 && images.get(0) instanceof ImageInfo)
            this.images = images;
    }

    public void addImagePath(String path) {
        ImageInfo newImage = new ImageInfo();
        newImage.tag = 0;
        newImage.imagePath = path;
        // contains compares with ImageInfo.equals, so whether two entries with the same path count
        // as duplicates depends on that method.
        if (!images.contains(newImage)) {
            images.add(newImage);
        } else {
            ToastUtil.show("请勿上传重复图片");
        }
    }

    public void removeImage(ImageInfo image) {
        if (images.contains(image))
            images.remove(image);
    }

    public void updatePlaceholderPosition() {
        if (getImages().contains(placeholder))
            getImages().remove(placeholder);
        // The placeholder is moved to the end and kept only while fewer than three entries remain.
        // For example, two images get it as the third entry, and three images leave none.
        if (getImages().size() < 3)
            getImages().add(placeholder);
    }

    public void addPlaceholder() {
        if (!getImages().contains(placeholder))
            getImages().add(placeholder);
    }

    public List<ImageInfo> getImagesWithoutPlaceholder() {
        List<ImageInfo> states = new ArrayList<>();
        states.addAll(getImages());
        if (states.contains(placeholder))
            states.remove(placeholder);

        return states;
    }
}

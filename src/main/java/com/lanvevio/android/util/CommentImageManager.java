/*
 * Holds the state of the comment-writing screens. There is a list of comments, each with its own
 * image list, plus a parallel list of placeholder images (tag 1): one per comment, at the same
 * index, standing for the add-image tile. Methods that act on the current comment use
 * currentIndex, so comments must hold that index before addImage, removeImage, getCurrentImages or
 * isOverLimit run. Before submitting, collectImages strips the placeholders and gathers the real
 * images, updateUploadImgs copies upload results into each comment, and validateComments checks
 * the texts.
 */
package com.lanvevio.android.util;

import android.content.Context;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.CommentLocalInfo;
import com.lanvevio.android.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 评价
 */
public class CommentImageManager extends ImageUploader {

    public static CommentImageManager instance;

    private List<CommentLocalInfo> comments = new ArrayList<>();
    //临时记录
    private List<ImageInfo> images = new ArrayList<>();
    //选中的图片
    private List<ImageInfo> selectedImages = new ArrayList<>();
    //限制最大张数
    private int maxImages = 5;

    //当前行（评论）
    private int currentIndex;

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public Context context;

    public List<CommentLocalInfo> getComments() {
        return comments;
    }

    public void setComments(List<CommentLocalInfo> comments) {
        this.comments = comments;
    }

    /**
     * Creation is lazy and unsynchronized, so two threads calling at once can each build an
     * instance.
     */
    public static CommentImageManager getInstance() {
        if (instance == null) {
            instance = new CommentImageManager(AppDelegate.app);
        }
        return instance;
    }

    public CommentImageManager(
            Context context) {
        this.context = context;
    }

    /**
     * uploadedPaths belongs to ImageUploader, so reset also drops earlier upload results.
     * currentIndex goes back to 0 and the limit back to 5.
     */
    public void reset() {
        comments.clear();
        images.clear();
        selectedImages.clear();
        uploadedPaths.clear();
        currentIndex = 0;
        maxImages = 5;
    }

    public void clearSelected() {
        selectedImages.clear();
    }

    public void removeSelected() {
        // Removes the images the user has just picked from the current comment, then forgets that
        // selection.
        getCurrentImages().removeAll(selectedImages);
        clearSelected();
    }

    /**
     * 单个评论（订单页）
     */
    public void initSingleImage() {
        // After reset, currentIndex is 0, so the loop's single comment is the current one and gets
        // its placeholder in its image list.
        reset();

        for (int i = 0; i < 1; i++) {
            CommentLocalInfo vo = new CommentLocalInfo(null, null);
            comments.add(vo);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.tag = 1;
            images.add(imageInfo);

            comments.get(currentIndex).getImageList().add(imageInfo);
        }
    }

    /**
     * 批量评价
     */
    public void setCommentsAndInit(List<CommentLocalInfo> comments) {
        // Appends one placeholder per comment to images without putting any into the comments'
        // image lists; addPlaceholder does that per index. images is not cleared here, so
        // placeholders line up with comments only when images was empty before the call.
        setComments(comments);

        for (int i = 0; i < getComments().size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.tag = 1;
            images.add(imageInfo);
        }
    }

    public List<ImageInfo> getCurrentImages() {
        return comments.get(currentIndex).getImageList();
    }

    /**
     * Adding an image that is already present changes neither list. The image also joins
     * selectedImages, so removeSelected can undo the latest picks.
     */
    public void addImage(ImageInfo imageInfo) {
        if (!comments.get(currentIndex).getImageList().contains(imageInfo)) {
            comments.get(currentIndex).getImageList().add(imageInfo);
        }
        if (!selectedImages.contains(imageInfo)) {
            selectedImages.add(imageInfo);
        }
    }

    public void removeImage(ImageInfo imageInfo) {
        if (comments.get(currentIndex).getImageList().contains(imageInfo)) {
            comments.get(currentIndex).getImageList().remove(imageInfo);
        }
        if (selectedImages.contains(imageInfo)) {
            selectedImages.remove(imageInfo);
        }
    }

    public void removeImageAt(ImageInfo imageInfo, int index) {
        if (comments.get(index).getImageList().contains(imageInfo)) {
            comments.get(index).getImageList().remove(imageInfo);
        }
    }

    /**
     * Counts every entry in the current list, including the placeholder if it is there. With
     * maxImages 5, a list of 6 shows the toast and returns true.
     */
    public boolean isOverLimit() {
        boolean isOver = false;
        if (getCurrentImages().size() > maxImages) {
            ToastUtil.show("您最多只能选择" + maxImages + "张");
            isOver = true;
        }
        return isOver;
    }

    /**
     * Returns true when the current list holds exactly one entry, and also when reading it throws,
     * for example when comments is empty.
     */
    public boolean isSingleImage() {
        boolean isOne = true;
        try {
            isOne = getCurrentImages().size() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOne;
    }

    /**
     * Moves the current placeholder to the end of imgs, but re-adds it only while imgs has at most
     * 4 entries after removal. With 5 images the add tile is left out.
     */
    public void addCoverImage(List<ImageInfo> imgs) {
        if (imgs.contains(images.get(currentIndex))) {
            imgs.remove(images.get(currentIndex));
        }
        if (imgs.size() <= 4) {
            imgs.add(images.get(currentIndex));
        }
    }

    public void addPlaceholder(List<ImageInfo> imgs, int index) {
        if (!imgs.contains(images.get(index))) {
            imgs.add(images.get(index));
        }
    }

    public List<ImageInfo> collectImages() {
        List<ImageInfo> imageList = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            // Permanently removes each placeholder from its comment's list, so afterwards the
            // lists hold only real images.
            comments.get(i).getImageList().remove(images.get(i));
            imageList.addAll(comments.get(i).getImageList());
        }
        return imageList;
    }

    public void updateUploadImgs() {
        try {
            for (CommentLocalInfo vo : comments) {
                // Clears each comment's upload field, then passes every image's uploadImg to
                // setUploadImgs in list order; how several values combine depends on that setter.
                vo.setUploadImgs("");
                List<ImageInfo> realImageList = vo.getImageList();
                for (ImageInfo imageInfo : realImageList) {
                    vo.setUploadImgs(imageInfo.uploadImg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean validateComments() {
        boolean isValid = true;
        // Stops at the first failing comment, so only one toast appears. The checks run in order:
        // empty text, more than 500 characters, then illegal characters.
        for (CommentLocalInfo vo : comments) {
            if (StringUtils2.isEmpty(vo.getComment())) {
                ToastUtil.show("请填写评价内容");
                isValid = false;
                break;
            } else if (vo.getComment().length() > 500) {
                ToastUtil.show("评价内容不能超过500个字哦~");
                isValid = false;
                break;
            } else if (StringUtils2.hasIllegalChars(vo.getComment())) {
                ToastUtil.show("评价内容暂不支持换行和特殊表情符号");
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    public boolean hasImages() {
        boolean hasImage = false;
        for (int i = 0; i < comments.size(); i++) {

            CommentLocalInfo vo = comments.get(i);
            // A comment that still holds its placeholder needs more than one entry to count as
            // having images; without the placeholder, any entry counts.
            if (vo.getImageList().contains(images.get(i))) {
                if (vo.getImageList().size() > 1) {
                    hasImage = true;
                    break;
                }
            } else {
                if (vo.getImageList().size() > 0) {
                    hasImage = true;
                    break;
                }
            }
        }
        return hasImage;
    }
}

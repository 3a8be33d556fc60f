/*
 * Provides app storage paths and a gallery model built from the MediaStore images table.
 * loadImages clears the folders map and adds the "所有图片" aggregate first. It then groups each image
 * by its parent directory, keyed by absolute path, and also adds the image to the aggregate.
 * showFolderPopup lists those folders in map order; choosing one sets currentFolderName to that
 * folder's dirPath, which getCurrentFolder uses as the map key. The map and the current name
 * belong to the instance from getInstance, so loadImages must run before the popup or
 * getCurrentFolder return any folders.
 */
package com.lanvevio.android.util;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvevio.android.adapter.PhotoFolderAdapter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.entity.PhotoFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StoragePaths {

    //应用根目录
    public static String basePath = getImageStorageRoot() + StorageUtil.appFolderPath;
    //缓存路径
    //用户图片缓存文件路径
    public static String imageDir = getImageStorageRoot() + StorageUtil.appFolderPath + "image" + File.separator;
    /**
     * Each path is built when the class loads, so on Android 10 and above AppDelegate.app must
     * already be set. Adding a String to a File uses the File's path text, with no separator
     * inserted before StorageUtil.appFolderPath.
     */
    public static String cacheDir = getImageStorageRoot() + StorageUtil.appFolderPath + "cache" + File.separator;
    /**
     * Same value as imageDir.
     */
    public static String imageDirAlt = getImageStorageRoot() + StorageUtil.appFolderPath + "image" + File.separator;

    public static String getUserBgPath() {
        // The user id prefix gives each user a distinct name; for example, id 42 gives
        // "42user_image_bg".
        return PreferenceUtils.getUserId() + "user_image_bg";
    }

    public static String getUserBgUrlPath() {
        return PreferenceUtils.getUserId() + "user_image_bg_url";
    }

    public static String newImageFileName() {
        // The name is a millisecond timestamp, so two calls within the same millisecond return the
        // same name.
        return System.currentTimeMillis() + ".jpg";
    }

    public static String getBgMineCachePath() {
        return PreferenceUtils.getUserId() + "bg_mine.cache";
    }

    private static File getImageStorageRoot() {
        // From Android 10 (Q), images go under the app-specific Pictures directory; earlier
        // versions use the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return AppDelegate.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }

    /**
     * 单例
     */
    private static StoragePaths instance;
    /**
     * 文件夹弹出popupWindow
     */
    PopupWindow folderPopup;

    /**
     * 存储图片的文件夹集合，key是图片所在的文件夹，value是PhotoFloder对象
     **/
    private Map<String, PhotoFloder> folders = new LinkedHashMap<>();

    /**
     * 当前文件夹的名字
     **/
    private String currentFolderName;


    private ContentResolver contentResolver;

    //查询的数据项
    String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private Context context;

    public StoragePaths(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        contentResolver = this.context.getContentResolver();
    }

    public String getCurrentFolderName() {
        return currentFolderName;
    }

    public void setCurrentFolderName(String currentFolderName) {
        this.currentFolderName = currentFolderName;
    }

    public static StoragePaths getInstance(Context context) {
        // Only the first call creates the instance. Later calls return it and ignore their
        // context, so the first context is kept for the instance's lifetime.
        if (instance == null) {
            instance = new StoragePaths(context);
        }

        return instance;

    }

    /**
     * 获取当前选择的文件夹
     **/
    public PhotoFloder getCurrentFolder() {
        // Returns null until loadImages or addAllImagesFolder has filled the map, or when the name
        // matches no key.
        return folders.get(currentFolderName);
    }

    /**
     * 获取所有图片的文件夹
     **/
    public PhotoFloder getAllImagesFolder() {
        return folders.get("所有图片");
    }

    /**
     * 添加“所有图片”文件夹，isNeedShowCamera为true时先添加一个拍照位置的ImageInfo
     */

    public void addAllImagesFolder(boolean isNeedShowCamera) {
        PhotoFloder allPhotoFolder = new PhotoFloder();
        // 名称是所有图片
        allPhotoFolder.setName("所有图片");
        allPhotoFolder.setDirPath("所有图片");

        if (isNeedShowCamera) {
            ImageInfo shibCameraImage = new ImageInfo();
            // isPic false marks a placeholder for the camera tile, placed at index 0 before any
            // real image.
            shibCameraImage.isPic = false;
            allPhotoFolder.getPhotoList().add(shibCameraImage);
        }
        // After resetFolders this becomes the first map entry, so toFolderList and the popup list
        // it first.
        folders.put("所有图片", allPhotoFolder);
    }

    public void loadImages(final Handler mHanlder, boolean isNeedShowCamera) {
        try {
            // Order matters: the aggregate must exist before the scan, because every image is also
            // added to it by key.
            resetFolders();
            addAllImagesFolder(isNeedShowCamera);
            // Sorted by _ID descending, so the most recently inserted images come first. A null
            // cursor throws at moveToFirst and is caught below, in which case each handler message
            // is still sent, with only the "所有图片" folder.
            Cursor cursor = contentResolver.query(imageUri, projection, null, null,
                    MediaStore.Images.Media._ID + " DESC");
            //读取图片
            if (cursor.moveToFirst()) {
                // 获取路径的列的index
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // 获取名字的列的index
                int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                do {
                    String imageTitle = cursor.getString(titleIndex);
                    //获取路径
                    String imagePath = cursor.getString(pathColumn);
                    // new File(null) throws NullPointerException when the DATA column is null, and
                    // that lands in the catch.
                    File parentFile = new File(imagePath).getParentFile();
                    if (null != parentFile) {
                        String parentName = parentFile.getAbsolutePath();

                        // Images from the same directory share one folder, and each ImageInfo
                        // object is placed in both its folder and the aggregate.
                        if (folders.containsKey(parentName)) {
                            //如果有该key，直接将imageinfo加进去即可
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.imagePath = imagePath;
                            imageInfo.isPic = true;
                            folders.get(parentName).getPhotoList().add(imageInfo);
                            // 所有图片也需要添加
                            folders.get("所有图片").getPhotoList().add(imageInfo);

                        } else {
                            PhotoFloder photoFloder = new PhotoFloder();
                            List<ImageInfo> photoList = new ArrayList<>();
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.imagePath = imagePath;
                            imageInfo.isPic = true;
                            photoList.add(imageInfo);
                            photoFloder.setPhotoList(photoList);
                            photoFloder.setDirPath(parentName);

                            // 此处应该将parentname 的最后一个路径作为文件名；即/sdcard/Pictures/123,123为文件名
                            String name = parentName.substring(parentName.lastIndexOf(File.separator) + 1, parentName.length());
                            photoFloder.setName(name);
                            // Folders enter the map in the order their first image is met, that
                            // is, by newest image id.
                            folders.put(parentName, photoFloder);
                            // 所有图片也需要添加
                            folders.get("所有图片").getPhotoList().add(imageInfo);
                        }
                    }
                } while (cursor.moveToNext());
            }
            // Messages 1 and 2 are sent in this order on both success and failure, so the handler
            // gets the same signal either way.
            mHanlder.sendEmptyMessage(1);
            mHanlder.sendEmptyMessage(2);
            setCurrentFolderName("所有图片");
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the partly filled map is discarded and rebuilt with only the aggregate
            // folder, plus the camera placeholder if asked for.
            resetFolders();
            addAllImagesFolder(isNeedShowCamera);
            mHanlder.sendEmptyMessage(1);
            mHanlder.sendEmptyMessage(2);
        }

    }

    /**
     * 清空folders集合
     **/
    public void resetFolders() {
        folders.clear();
        // Resetting the name keeps getCurrentFolder pointing at the aggregate once it is re-added.
        currentFolderName = "所有图片";
    }

    public void showFolderPopup(final Context context, View parent, final String currentDirPath) {
        // A popup from an earlier call is dismissed first, which also fires its dismiss listener.
        if (folderPopup != null) {
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            }
        }

        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_folder_dialog, null);
        // Passing focusable as true gives the popup key and touch focus, so Back closes it.
        folderPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        folderPopup.setTouchable(true);
        folderPopup.setOutsideTouchable(true);
        // A background drawable, even one wrapping a null bitmap, lets touches outside dismiss the
        // popup on older Android versions.
        folderPopup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // context must be an Activity; anything else throws ClassCastException here.
        Activity activity = (Activity) context;

        // 生成Popwindow的Adapter
        final ListView lvFolderDialog = (ListView) contentView.findViewById(R.id.listview);
        final View shadowView = contentView.findViewById(R.id.view_shadow);

        final PhotoFolderAdapter adapter = new PhotoFolderAdapter(context);
        lvFolderDialog.setAdapter(adapter);

        adapter.setItems(toFolderList(folders));
        adapter.refresh();

        lvFolderDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int item, long id) {
                // 获取被选中的文件夹
                PhotoFloder dirSelected = (PhotoFloder) adapter.getItem(item);
                // Stores dirPath, which matches the map key: the absolute directory path, or
                // "所有图片" for the aggregate.
                setCurrentFolderName(dirSelected.getDirPath());
                // The refresh event fires only when the choice differs from the folder being
                // shown; currentDirPath must not be null.
                if (!currentDirPath.equals(dirSelected.getDirPath())) {
                    EventBus.getDefault().post("event_refresh_folder");
                }

                // Dismissing here also posts "event_refresh_ui" through the dismiss listener.
                folderPopup.dismiss();
            }
        });
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                }
            }
        });
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Posted on every dismissal: an item choice, a shadow tap, an outside touch, or
                // replacement by a later showFolderPopup call.
                EventBus.getDefault().post("event_refresh_ui");
            }
        });

        // Anchored directly below parent, with no offset.
        folderPopup.showAsDropDown(parent, 0, 0);
    }

    /**
     * 将folders Map转变成ArrayList
     *
     * @param folders
     * @return
     */
    public List<PhotoFloder> toFolderList(Map<String, PhotoFloder> folders) {
        Collection<PhotoFloder> values = folders.values();
        // Copies the values into a new list in the map's insertion order.
        return new ArrayList<>(values);
    }

    /**
     * 读取图片的旋转的角度
     *
     * @param path 图片绝对路径
     * @return 图片的旋转角度
     */
    public int readImageRotation(String path) {
        // Stays 0 when the file can't be read, has no orientation tag, or the tag holds any other
        // value, such as normal or a mirrored orientation.
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            // -1 is the default returned for a missing tag.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }
}

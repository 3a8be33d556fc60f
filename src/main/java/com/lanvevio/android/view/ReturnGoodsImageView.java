/*
 * A horizontal image strip for return goods, driven by returnType from XML or setReturnType. In
 * type 0 it shows the shared ImageSelectionManager list; tapping an item whose tag is 1 opens a
 * popup offering the camera or the gallery. Both of those start an activity for result with
 * request codes 3023 and 3021, so the host Activity must handle the picked image. In other types,
 * setData hands the list directly to the adapter for display only. refreshLayout rebuilds the
 * layout manager, adapter and spacing whenever the type changes.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.ReturnGoodsImageRecycleAdapter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.ImageSelectionManager;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReturnGoodsImageView extends LinearLayout {

    RecyclerView recyclerView;

    ReturnGoodsImageRecycleAdapter imageAdapter;
    /**
     * Obtained through getInstance, so the image list is shared beyond this view. setReturnType
     * clears it.
     */
    ImageSelectionManager imageManager;
    LinearLayout mainLayout;
    TextView tipText;
    private int returnType;//0--申请退单，1--查看退单
    private boolean showTip = true;//是否显示提示信息
    private boolean showImageMsg = true;//是否显示图片说明信息
    PhotoPopupWindow photoPopup;
    /**
     * Output file for the camera; it is also posted on EventBus before the camera starts.
     */
    private File tempImageFile;
    /**
     * Kept so the next refreshLayout can remove it before adding a fresh one.
     */
    private SpacingItem spacingItem;
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_event)
            .showImageForEmptyUri(R.drawable.bg_event)
            .showImageOnFail(R.drawable.bg_event).cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * Handles the two popup buttons. The camera path dismisses the popup before launching, while
     * the gallery path dismisses it after.
     */
    View.OnClickListener pickerClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int vid = view.getId();
            if (vid == R.id.tv_take_pic) {
                photoPopup.dismissDialog();
                requestTakePhoto();
            } else if (vid == R.id.tv_from_phone) {
                pickPhotoFromGallery();
                photoPopup.dismissDialog();
            }
        }
    };
    Context context;
    Activity activity;

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        // Changing the type discards all selected images and rebuilds the adapter and spacing for
        // the new mode.
        this.returnType = returnType;
        imageManager.clearImages();
        refreshLayout();
    }

    TypedArray styledAttrs;

    //控件声明的时候必须填该构造方法，不然无法使用
    public ReturnGoodsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // activity is set only when the view is created with an Activity context; the popup,
        // gallery and camera paths all use it.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.returnImageView);

        // Defaults when the attributes are absent: type 0, tip shown, image message shown.
        returnType = styledAttrs.getInteger(R.styleable.returnImageView_returnType, 0);
        showTip = styledAttrs.getBoolean(R.styleable.returnImageView_showTip, true);
        showImageMsg = styledAttrs.getBoolean(R.styleable.returnImageView_showImageMsg, true);
        initView(context);
    }

    public void initView(Context context) {
        imageManager = ImageSelectionManager.getInstance();
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // when it is added below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_return_goods_imageview, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        tipText = (TextView) view.findViewById(R.id.text_remind);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        //增加封装View
        this.addView(view);
        refreshLayout();
    }

    /**
     * Every call builds a new adapter and replaces the SpacingItem on the same RecyclerView, so
     * repeated calls do not stack the left spacing.
     */
    @SuppressLint("ResourceAsColor")
    public void refreshLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built on the manager's current image list, plus the mode and message
        // flag.
        imageAdapter = new ReturnGoodsImageRecycleAdapter(imageManager.getImages(), context, returnType, showImageMsg);
        imageAdapter.setOnItemClickListener(new ReturnGoodsImageRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Only in type 0: clicks on the same view id within 1000 ms are ignored, the
                // activity must still be valid, and only an item with tag 1 opens a new photo
                // popup.
                if (returnType == 0) {
                    if (!ClickThrottle.isThrottled(view.getId(), 1000L) && !ToastUtil.isActivityInvalid(activity)) {
                        if (imageManager.getImages().get(postion).tag == 1) {
                            photoPopup = new PhotoPopupWindow(activity, null);
                            photoPopup.showDialog(activity, pickerClickListener);
                        }
                    }
                }
            }
        });

        recyclerView.setAdapter(imageAdapter);
        if (spacingItem != null) {
            recyclerView.removeItemDecoration(spacingItem);
        }
        int spacing;
        if (returnType == 0) {
            imageManager.resetWithPlaceholder();
            spacing = (int) context.getResources().getDimension(R.dimen.return_image_upload_gridview_hor_spacing);
            spacingItem = new SpacingItem(spacing);
            recyclerView.addItemDecoration(spacingItem);
            // The tip appears only in type 0 and only when showTip is set.
            tipText.setVisibility(showTip ? View.VISIBLE : GONE);
        } else {
            spacing = (int) context.getResources().getDimension(R.dimen.return_image_display_gridview_hor_spacing);
            spacingItem = new SpacingItem(spacing);
            recyclerView.addItemDecoration(spacingItem);
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Gives each item a left gap, except positions divisible by 3. For example, position 3 gets 0,
     * while positions 4 and 5 get the full spacing.
     */
    public class SpacingItem extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItem(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = 0;
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Type 0 stores the list in the shared manager, and other types give it to the adapter.
     * refreshData is what calls notifyDataSetChanged.
     */
    public void setData(List list) {
        if (returnType == 0) {
            imageManager.setImages(list);
        } else {
            imageAdapter.setItems(list);
        }
    }

    public void refreshData() {
        // In type 0 the manager re-places its tagged entry before the adapter redraws.
        if (returnType == 0) {
            imageManager.updatePlaceholderPosition();
        }
        imageAdapter.notifyDataSetChanged();
    }

    // 获取图片
    private void requestTakePhoto() {
        // Proceeds only when external storage is mounted. The file is named from the current
        // millisecond time plus "_return.jpg" inside StoragePaths.imageDir.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            tempImageFile = new File(StoragePaths.imageDir,
                    String.valueOf(System.currentTimeMillis())
                            + "_return.jpg");
            EventBus.getDefault().post(tempImageFile);
            startCamera();
        } else {
            ToastUtil.showToast("没有可用的存储卡");
        }
    }

    private void pickPhotoFromGallery() {
        try {
            // Asks any app that returns image content; if none exists, a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 3021);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("没有找到照片");
        }
    }

    protected void startCamera() {
        try {
            Intent mIt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // The camera writes the full image to tempImageFile through EXTRA_OUTPUT. Any failure
            // to launch only shows a toast.
            mIt.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
            activity.startActivityForResult(mIt, 3023);
        } catch (Exception e) {
            ToastUtil.showToast("未找到系统相机程序");
        }
    }
}

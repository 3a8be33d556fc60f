/*
 * Hosts a horizontal RecyclerView of images whose behaviour depends on returnType, which comes
 * from layout attribute index 0 or from setReturnType. In type 0 the adapter's list comes from
 * ImageManager, and tapping an item whose ImageInfo tag is 1 opens an ImageChooserDialog. Choosing
 * camera or gallery there starts an activity for result on the host Activity, with request codes
 * 3023 and 3021. Any other type only displays data given to the adapter and hides the tip text.
 * setReturnType resets ImageManager and rebuilds the adapter and spacing; refreshData redraws
 * after the underlying list changes.
 */
package com.lanvevio.android.update.view;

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
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e.a.b.c_2;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.update.adapter.ImageGridAdapter;
import com.lanvevio.android.update.image.ImageDirectory;
import com.lanvevio.android.update.image.ImageManager;
import com.lanvevio.android.view.ImageChooserDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReturnGoodsImageView extends LinearLayout {
    RecyclerView recyclerView;
    ImageGridAdapter imageAdapter;
    ImageChooserDialog imageDialog;
    /**
     * Set only when the context is an Activity. The camera, gallery and dialog calls all
     * dereference it.
     */
    Activity activity;
    Context context;
    TypedArray typedArray;
    ImageManager imageManager;
    TextView tipText;
    LinearLayout contentLayout;

    private int returnType;
    /**
     * The target file of the most recent camera request.
     */
    private File cameraFile;
    private SpacingItemDecoration spacingDecoration;

    protected c_2 displayOptions = new c_2.a_2()
            .a(R.drawable.bg_event)
            .c(R.drawable.bg_event)
            .d(R.drawable.bg_event)
            .a(true)
            .b(true)
            .c();

    /**
     * Handles the two chooser buttons. For the camera, the dialog is dismissed before the camera
     * starts; for the gallery, after the picker is launched.
     */
    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_take_pic:
                    imageDialog.dismiss();
                    takePhoto();
                    break;

                case R.id.tv_from_phone:
                    pickFromGallery();
                    imageDialog.dismiss();
                    break;

                default:
                    break;

            }
        }
    };


    public ReturnGoodsImageView(Context context) {
        super(context);
        this.context = context;

        this.context = context;

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        initViews(context);
    }

    public ReturnGoodsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // 从布局属性中读取类型
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.returnImageView);
        // Reads attribute index 0 with a default of 0. The constructor without attrs never sets
        // the type, so it stays 0.
        returnType = typedArray.getInteger(0, 0);

        initViews(context);
    }

    private void takePhoto() {
        // A photo is only requested when external storage is mounted; otherwise a toast is shown
        // and no file is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The name is the current millisecond time followed by "_return.jpg", for example
            // <millis>_return.jpg, inside ImageDirectory.IMAGE_DIR.
            cameraFile = new File(ImageDirectory.IMAGE_DIR, System.currentTimeMillis() + "_return.jpg");
            // The File is posted on the default EventBus before the camera starts, so subscribers
            // get the path ahead of the result.
            EventBus.getDefault().post(cameraFile);
            openCamera();
        } else {
            Toast.makeText(activity, "没有可用的存储卡", Toast.LENGTH_LONG).show();
        }
    }

    private void pickFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            // The host Activity receives the picked image in onActivityResult under request code
            // 3021.
            activity.startActivityForResult(intent, 3021);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有找到照片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call replaces the previous SpacingItemDecoration, and setReturnType calls it again, so
     * spacing offsets do not stack on repeated calls.
     */
    public void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Each call builds a new adapter over the list returned by imageManager.getImages().
        imageAdapter = new ImageGridAdapter(imageManager.getImages(), context, returnType);
        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Items are only clickable in type 0. A second tap on the same view id within 1000
                // ms is dropped.
                if (returnType == 0) {
                    if (ClickGuard.isFastClick(v.getId(), 1000L)) {
                        return;
                    }

                    // Only an item with tag 1 opens the chooser, and a new dialog is created on
                    // every such tap.
                    if (((ImageInfo) imageManager.getImages().get(position)).tag == 1) {
                        imageDialog = new ImageChooserDialog(activity, null);
                        imageDialog.show(activity, clickListener);
                    }
                }
            }
        });
        recyclerView.setAdapter(imageAdapter);
        if (spacingDecoration != null) {
            recyclerView.removeItemDecoration(spacingDecoration);
        }
        if (returnType == 0) {
            // In type 0 the upload list is initialized after the adapter is attached.
            imageManager.initUploadList();
            int spacing = (int) context.getResources().getDimension(R.dimen.return_image_upload_gridview_hor_spacing);
            spacingDecoration = new SpacingItemDecoration(spacing);
            recyclerView.addItemDecoration(spacingDecoration);
        } else {
            int spacing = (int) context.getResources().getDimension(R.dimen.return_image_display_gridview_hor_spacing);
            spacingDecoration = new SpacingItemDecoration(spacing);
            recyclerView.addItemDecoration(spacingDecoration);
            // The tip is hidden only outside type 0; in type 0 its visibility is left as it was.
            tipText.setVisibility(View.GONE);
        }
    }

    public void initViews(Context context) {
        imageManager = ImageManager.getInstance(context);
        // With a null parent the XML root's layout params are not applied, and addView gives it
        // default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_return_goods_imageview, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        tipText = (TextView) view.findViewById(R.id.text_remind);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        addView(view);
        // setupRecyclerView reads returnType, so the attribute constructor reads the type before
        // calling initViews.
        setupRecyclerView();
    }

    public void refreshData() {
        if (returnType == 0) {
            // In type 0 the ImageManager list is refreshed before the adapter is told to redraw.
            imageManager.refreshUploadList();
        }

        imageAdapter.notifyDataSetChanged();
    }

    protected void openCamera() {
        try {
            Intent systemCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // The camera app writes the full image to cameraFile through a file Uri.
            systemCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            activity.startActivityForResult(systemCameraIntent, 3023);
        } catch (Exception e) {
            Toast.makeText(activity, "未找到系统相机程序", Toast.LENGTH_LONG).show();
        }

    }

    public int getReturnType() {
        return returnType;
    }

    /**
     * In type 0 the data goes to ImageManager, whose list the adapter was built on. Otherwise it
     * goes directly to the adapter.
     */
    public void setData(List data) {
        if (returnType == 0) {
            imageManager.setImages(data);
        } else {
            imageAdapter.setData(data);
        }
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
        // The manager is reset before the adapter and spacing are rebuilt for the new type.
        imageManager.reset();
        setupRecyclerView();
    }

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // For positions 0 to 5 the left offsets are 0, s, s, 0, s, s, so every third item
            // starts without a gap.
            outRect.left = spacing;
            outRect.bottom = 0;

            //每三个位置中的第一个左边距离为0
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }

    }

}

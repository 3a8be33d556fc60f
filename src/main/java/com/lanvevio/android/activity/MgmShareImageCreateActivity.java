/*
 * Renders a buyer share card while the window is invisible, saves it as a PNG and returns the file
 * path to the caller. onCreate reads the BuyerShareImageInfo extra and fills the text views. The
 * first focus change comes after views have real sizes. It draws the QR code, resizes the image
 * frame and starts the image loads. Each finished load raises loadedCount, and when it equals
 * imageCount a delayed saveShareImage captures mainLayout and finishes with RESULT_OK.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.CodeBuilder;
import com.google.zxing.BarcodeFormat;
import com.lanvevio.android.adapter.MgmShareImageAdapter;
import com.lanvevio.android.entity.BuyerShareImageInfo;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

public class MgmShareImageCreateActivity extends Activity {



    /**
     * Product images show bg_login1 while loading, for an empty URI and on failure, and are cached
     * in memory and on disk; avatarOptions does the same with avatar_default.
     */
    protected DisplayImageOptions productOptions= new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_login1).showImageForEmptyUri
            (R.drawable.bg_login1).showImageOnFail
            (R.drawable.bg_login1).cacheInMemory(true).cacheOnDisk(true).build();
    protected DisplayImageOptions avatarOptions= new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_default).showImageForEmptyUri
            (R.drawable.avatar_default).showImageOnFail
            (R.drawable.avatar_default).cacheInMemory(true).cacheOnDisk(true).build();

    TextView shareTitleView,shareContentView,meiTitleView, nameView, dataView;
    RoundImageView avatarView;
    ImageView codeImageView;
    ImageView bigShareImageView;
    RelativeLayout mainLayout;
    RelativeLayout bottomLayout;
    FrameLayout imageLayout,bigImageLayout;
    GridView gridView;
    View shadowView;
    BuyerShareImageInfo shareInfo;
    /**
     * qrCreated and layoutAdjusted limit the work in onWindowFocusChanged to the first call, since
     * focus can change many times while the activity is open.
     */
    boolean qrCreated,allLoaded,layoutAdjusted,saved;
    /**
     * imageCount is how many completed loads must arrive before saving; loadedCount counts them
     * from both loadListener and the grid adapter's callback.
     */
    int imageCount,loadedCount;
    MgmShareImageAdapter shareAdapter;
    final String errorMessage = "生成清单失败";
    /**
     * Wait between the last completed load and the capture of mainLayout.
     */
    final int delayMillis=1000;
    /**
     * With fewer product URLs than this, one large image is shown instead of the grid.
     */
    final int loadThreshold=4;


    /**
     * Used for the avatar and for the single large product image; it counts completions and
     * schedules the save when the count matches imageCount.
     */
    ImageLoadingListener loadListener = new ImageLoadingListener() {


        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            onLoadingComplete(s, view, null);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            loadedCount++;
            // Failed and cancelled loads also count here, since the view then shows its
            // placeholder, so the count still reaches imageCount.
            if(loadedCount==imageCount){
                allLoaded=true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveShareImage();
                    }
                },delayMillis);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            onLoadingComplete(s, view, null);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mgm_shareimage);
        // Null when the extra is missing; fillShareInfo then shows the error toast and finishes.
        shareInfo= (BuyerShareImageInfo) ToastUtil.getIntentSerializable(getIntent(),"intent_extra_buyer_list_bean");
        initViews();
        fillShareInfo();

    }

    public void initViews() {
        meiTitleView= (TextView) findViewById(R.id.tv_mei_title);
        shareTitleView= (TextView) findViewById(R.id.tv_share_title);
        shareContentView= (TextView) findViewById(R.id.tv_share_content);
        nameView= (TextView) findViewById(R.id.tv_name);
        dataView= (TextView) findViewById(R.id.tv_data);
        avatarView= (RoundImageView) findViewById(R.id.avater);
        codeImageView= (ImageView) findViewById(R.id.iv_code);
        mainLayout= (RelativeLayout) findViewById(R.id.main);
        bottomLayout= (RelativeLayout) findViewById(R.id.rel_bottom);
        imageLayout= (FrameLayout) findViewById(R.id.fra_image);
        bigImageLayout= (FrameLayout) findViewById(R.id.fra_image_big);
        bigShareImageView= (ImageView) findViewById(R.id.iv_share_big);
        gridView= (GridView) findViewById(R.id.gridview);
        shadowView= findViewById(R.id.view_shadow);

        // The shadow overlay is drawn at 4% opacity.
        shadowView.setAlpha(0.04f);

    }

    public void fillShareInfo() {

        if(shareInfo==null){
            ToastUtil.showToast(errorMessage);
            finish();
        }else{
            nameView.setText(shareInfo.getCustomerName());
            meiTitleView.setText(shareInfo.getMeiTitle());
            shareContentView.setText(shareInfo.getContent());
            shareTitleView.setText(shareInfo.getTitle());
            dataView.setText(shareInfo.getTime() +" 共" +shareInfo.getSize()+"件商品");

            // Provisional count of the avatar plus one per item; loadImages overwrites it with 2
            // or 5 before any product load starts.
            imageCount=shareInfo.getSize()+1;
            // keep the window invisible while the share image is rendered
            WindowManager.LayoutParams lp=getWindow().getAttributes();
            lp.alpha=0.0f;
            getWindow().setAttributes(lp);
        }


    }



    public void loadImages(int height, int width) {


        // The avatar load starts before the product URLs are checked, so it runs even when the
        // activity then finishes for bad data.
        ImageLoader.getInstance().displayImage(shareInfo.getHeadImg(), avatarView, avatarOptions, loadListener);
        if(shareInfo.getProductImg()==null||shareInfo.getProductImg().length==0){
            ToastUtil.showToast("清单数据异常");
            finish();
            return;
        }
        // Example: with 3 product URLs, 4 > 3, so only the first URL is shown large and two
        // completions (avatar and large image) trigger the save; with 4 or more the grid path
        // needs five.
        if(loadThreshold>shareInfo.getProductImg().length){
            //no need to create grid view
            imageCount=2;
            ImageLoader.getInstance().displayImage(shareInfo.getProductImg()[0], bigShareImageView, productOptions,
                    loadListener);
            bigImageLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);


        }else{
            // The avatar plus four completions reported through the adapter's callback.
            imageCount=5;
            //need to create grid view

            shareAdapter = new MgmShareImageAdapter(shareInfo.getProductImg(),
                    this, height, width);
            shareAdapter.setLoadListener(new MgmShareImageAdapter.OnImageLoadedCallback() {
                @Override
                public void onImageLoaded() {
                    // This counter is shared with loadListener, so the last of the avatar and grid
                    // loads to finish schedules the save.
                    loadedCount++;
                    if(loadedCount==imageCount){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveShareImage();
                            }
                        },delayMillis);
                    }
                }
            });
            gridView.setAdapter(shareAdapter);

            gridView.setVisibility(View.VISIBLE);
            bigImageLayout.setVisibility(View.INVISIBLE);
        }



    }

    public void generateQrCode() {
        // The QR side equals the bottom bar's height, so the code is square and fills that height;
        // the height is only known after layout.
        int pixel=bottomLayout.getHeight();

        CodeBuilder builder=new CodeBuilder(shareInfo.getShareUrl(), BarcodeFormat.QR_CODE);

        Bitmap bitmap=builder.createBitmap(pixel,pixel);
        codeImageView.setImageBitmap(bitmap);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View heights are zero before the first layout pass, so sizing is done here and not in
        // onCreate.
        if(!qrCreated&&bottomLayout!=null){
            generateQrCode();
            qrCreated=true;
        }
        if(!layoutAdjusted&&imageLayout!=null){
            int mainHeight=imageLayout.getHeight();
            // The frame becomes 3:4 width to height; a height of 800 gives a width of 600.
            int lessWidth=mainHeight*3/4;
            RelativeLayout.LayoutParams params0= (RelativeLayout.LayoutParams) imageLayout
                    .getLayoutParams();
            params0.width=lessWidth;
            params0.height=mainHeight;
            imageLayout.setLayoutParams(params0);
            layoutAdjusted=true;

            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)
                    shareContentView.getLayoutParams();
            // Centres the content text under the frame: a 1080 screen with a 600 frame gives
            // margins of 240 on each side.
            params.leftMargin=(CommonUtils2.getScreenWidth(this)-lessWidth)/2;
            params.rightMargin=(CommonUtils2.getScreenWidth(this)-lessWidth)/2;
            shareContentView.setLayoutParams(params);


            // Grid cells are sized from the adjusted frame, so the loads start only after the
            // resize.
            loadImages(mainHeight,lessWidth);
        }
    }

    protected void saveShareImage() {
        try{
            // A millisecond timestamp names each capture, so repeated shares get separate files.
            String fileName=System.currentTimeMillis()+".png";
            String basePath= StoragePaths.basePath;
            File file= new File(basePath+"share");
            File myCaptureFile;
            if(file.exists()){
                myCaptureFile= new File(basePath+"share/"+fileName);
            }else{
                file.mkdirs();
                myCaptureFile= new File(basePath+"share/"+fileName);
            }
            // The drawing cache returns mainLayout as drawn; if it is null, nothing is written and
            // the activity stays open.
            mainLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap=mainLayout.getDrawingCache();
            if(bitmap!=null){
                mainLayout.setVisibility(View.INVISIBLE);
                saved=true;
                FileOutputStream fos= new FileOutputStream(myCaptureFile);
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);

                fos.close();
                Intent intent= new Intent();
                intent.putExtra("intent_extra_buyer_image_path",myCaptureFile
                        .getAbsolutePath());
                // The caller reads the absolute path of the saved file from
                // intent_extra_buyer_image_path.
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }catch(Exception ex){
            // A failure in creating the directory, capturing or writing shows the error toast and
            // finishes without calling setResult.
            ex.printStackTrace();
            ToastUtil.showToast(errorMessage);
            finish();
        }







    }
}

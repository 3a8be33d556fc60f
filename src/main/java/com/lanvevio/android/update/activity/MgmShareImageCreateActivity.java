/*
 * Renders a shareable card from the BuyerShareImageInfo passed in the intent, captures it as a PNG
 * and returns the file's path as the activity result. onCreate binds the views, fills the text
 * fields and makes the window fully transparent. The first onWindowFocusChanged, once layouts have
 * real sizes, builds the QR code from bottomLayout's height, sizes imageFrame to 3:4 and starts
 * the avatar and product image loads. The image callbacks share loadedImageCount. When it reaches
 * expectedImageCount, a save is posted 1000 ms later; it draws mainLayout into a bitmap, writes it
 * to imageFile and finishes.
 */
package com.lanvevio.android.update.activity;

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
import android.widget.Toast;

import com.e.a.b.d_2;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.BuyerShareImageInfo;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.util.QrCodeUtils;
import com.lanvevio.android.util.InputValidator;
import com.lanvevio.android.update.adapter.ProductImageAdapter;
import com.lanvevio.android.update.util.ImageDirectory;
import com.lanvevio.android.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;

public class MgmShareImageCreateActivity extends Activity {
    TextView meiTitleView;
    TextView shareTitleView;
    TextView shareContentView;
    TextView nameView;
    TextView dataView;
    RoundImageView avatarView;
    ImageView qrCodeView;
    RelativeLayout mainLayout;
    RelativeLayout bottomLayout;
    FrameLayout imageFrame;
    FrameLayout imageFrameBig;
    ImageView bigImageView;
    /**
     * Target PNG for the capture, named in bindViews from ImageDirectory.path, the prefix and the
     * current millisecond time, so each run writes a new file.
     */
    File imageFile;
    View shadowView;
    /**
     * 需要加载完成的图片数量
     */
    int expectedImageCount;
    /**
     * 已加载完成的图片数量
     */
    int loadedImageCount;
    /**
     * 生成的图片文件名前缀
     */
    final String fileNamePrefix = "shareimg";
    final String generateFailedMsg = "生成清单失败";
    /**
     * Delay in milliseconds between the last counted image callback and the capture in
     * saveShareImage.
     */
    final int maxWaitMs = 1000;
    /**
     * Product image count at or above which the grid layout replaces the single big image; below
     * it only the first image is shown.
     */
    final int multiImageThreshold = 4;
    /**
     * qrGenerated and frameSized keep onWindowFocusChanged from redoing its one-time work on later
     * focus changes.
     */
    boolean qrGenerated;
    boolean frameSized;
    boolean imageSaved;
    boolean imagesReady;
    GridView gridView;
    ProductImageAdapter productAdapter;
    BuyerShareImageInfo shareInfo;

    protected com.e.a.b.c_2 bigImageOptions = new com.e.a.b.c_2.a_2().a(R.drawable.bg_login1).c(R.drawable.bg_login1).d(R.drawable.bg_login1).a(true).b(true).c();
    protected com.e.a.b.c_2 avatarOptions = new com.e.a.b.c_2.a_2().a(R.drawable.avatar_default).c(R.drawable.avatar_default).d(R.drawable.avatar_default).a(true).b(true).c();

    public void bindViews() {
        this.meiTitleView = (TextView)findViewById(R.id.tv_mei_title);
        this.shareTitleView = (TextView)findViewById(R.id.tv_share_title);
        this.shareContentView = (TextView)findViewById(R.id.tv_share_content);
        this.nameView = (TextView)findViewById(R.id.tv_name);
        this.dataView = (TextView)findViewById(R.id.tv_data);
        this.avatarView = (RoundImageView)findViewById(R.id.avater);
        this.qrCodeView = (ImageView)findViewById(R.id.iv_code);
        this.mainLayout = (RelativeLayout)findViewById(R.id.main);
        this.bottomLayout = (RelativeLayout)findViewById(R.id.rel_bottom);
        this.imageFrame = (FrameLayout)findViewById(R.id.fra_image);
        this.imageFrameBig = (FrameLayout)findViewById(R.id.fra_image_big);
        this.bigImageView = (ImageView)findViewById(R.id.iv_share_big);
        // ImageDirectory.path is joined by plain concatenation, so it must already end with a
        // separator to give a name like shareimg<millis>.png inside that directory.
        this.imageFile = new File(ImageDirectory.path + this.fileNamePrefix + System.currentTimeMillis() + ".png");
        this.gridView = (GridView)findViewById(R.id.gridview);
        this.shadowView = findViewById(R.id.view_shadow);
        //shadowView需修改透明度
        this.shadowView.setAlpha(0.04f);
    }

    /**
     * Receives the sized frame's height and width for the grid adapter, and sets
     * expectedImageCount for the chosen layout, replacing the value from populateViews. The avatar
     * load counts as one image in both branches.
     */
    public void loadProducts(int height, int width) {
        // 加载头像
        d_2.a().a(this.shareInfo.getHeadImg(), this.avatarView, avatarOptions, imageLoadListener);
        // 加载商品
        if(this.shareInfo.getProductImg() != null && this.shareInfo.getProductImg().length != 0) {
            // For example, 3 product images: 4 > 3, so only image 0 is shown large and the
            // expected count is 2 (avatar plus that image). With 4 or more images the count is 5.
            if (multiImageThreshold > this.shareInfo.getProductImg().length) {
                this.expectedImageCount = 2;

                d_2.a().a(this.shareInfo.getProductImg()[0], this.bigImageView, bigImageOptions, this.imageLoadListener);
                this.imageFrameBig.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.INVISIBLE);
            } else {
                this.expectedImageCount = 5;
                this.productAdapter = new ProductImageAdapter(this.shareInfo.getProductImg(), this, height, width);
                // Grid image callbacks increment the same loadedImageCount as the avatar callback,
                // so whichever increment reaches 5 posts the save.
                this.productAdapter.setProductImageLoadListener(new ProductImageAdapter.ProductImageLoadListener() {
                    @Override
                    public void onProductImageLoaded() {
                        loadedImageCount++;

                        if (loadedImageCount == expectedImageCount) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    saveShareImage();
                                }
                            }, maxWaitMs);
                        }
                    }
                });
                this.gridView.setAdapter(this.productAdapter);
                this.gridView.setVisibility(View.VISIBLE);
                this.imageFrameBig.setVisibility(View.INVISIBLE);
            }
        }else {
            // With no product images nothing is captured, and the activity closes without setting
            // a result, so the caller sees RESULT_CANCELED.
            Toast.makeText(this,"清单数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void populateViews() {
        // A missing intent extra leaves shareInfo null; the activity then finishes with no result.
        if(this.shareInfo == null) {
            Toast.makeText(this,this.generateFailedMsg,Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // fill data to TextView
            this.nameView.setText(this.shareInfo.getCustomerName());
            this.meiTitleView.setText(this.shareInfo.getMeiTitle());
            this.shareContentView.setText(this.shareInfo.getContent());
            this.shareTitleView.setText(this.shareInfo.getTitle());
            this.dataView.setText(this.shareInfo.getTime() + " " + "共" + this.shareInfo.getSize() + "件商品");

            // product images plus the avatar
            this.expectedImageCount = this.shareInfo.getSize() + 1;

            // make it invisible for now
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Alpha 0 hides the window from the user while its views are still laid out and drawn,
            // so the card can be captured without being seen.
            params.alpha = 0.0f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Must run after layout, because the QR size comes from bottomLayout's measured height, which
     * is 0 before then. An empty share URL just leaves the QR view blank; any exception ends the
     * activity with a toast.
     */
    public void generateQrCode() {
        try {
            if (!InputValidator.isEmpty(this.shareInfo.getShareUrl())) {
                Bitmap bitmap = QrCodeUtils.createQrCode(this.shareInfo.getShareUrl(), this.bottomLayout.getHeight());
                this.qrCodeView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, generateFailedMsg, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    protected void saveShareImage() {
        try {
            // The drawing cache renders mainLayout's current view tree into a bitmap; a null
            // bitmap skips the save entirely.
            this.mainLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = this.mainLayout.getDrawingCache();
            if (bitmap != null) {
                this.mainLayout.setVisibility(View.INVISIBLE); // make this invisible before finishing

                this.imageSaved = true;

                // PNG is lossless, so the quality of 100 has no effect. Any IO failure falls to
                // the catch, which shows a toast and finishes without a result.
                FileOutputStream out = new FileOutputStream(this.imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                Intent intent = new Intent();
                // The caller reads the saved file's absolute path from this extra.
                intent.putExtra("intent_extra_buyer_image_path",this.imageFile.getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, this.generateFailedMsg, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shared listener for the avatar and big-image loads. Every callback except onLoadingStarted
     * ends in onLoadingComplete, so each finished load adds one to loadedImageCount.
     */
    com.e.a.b.f.a_2 imageLoadListener = new com.e.a.b.f.a_2() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, com.e.a.b.a.b_2 failReason) {
            onLoadingComplete(imageUri, view, null);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Failed and cancelled loads are counted here too, showing their fallback image, so
            // the save still fires.
            loadedImageCount++;

            // Equality rather than >= means the save is posted once, when the count first reaches
            // the target. For example, with 2 expected: the avatar finishes (1), then the big
            // image finishes (2) and posts it.
            if (loadedImageCount == expectedImageCount) {
                imagesReady = true;

                // The maxWaitMs delay lets the views draw the newly set bitmaps before mainLayout
                // is captured.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveShareImage();
                    }
                }, maxWaitMs);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            onLoadingComplete(imageUri, view, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mgm_shareimage);

        // Serialized bean from the caller; it may be null, which populateViews handles.
        this.shareInfo = (BuyerShareImageInfo)getIntent().getSerializableExtra("intent_extra_buyer_list_bean");

        // Views must be bound before populateViews writes into them.
        bindViews();

        populateViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on the first focus change, when layout has measured sizes; bottomLayout's height
        // sets the QR size.
        if(!this.qrGenerated && this.bottomLayout != null) {
            generateQrCode();
            this.qrGenerated = true;
        }

        if(!this.frameSized && this.imageFrame != null) {
            int imageHeight = this.imageFrame.getHeight();
            // Width is 3:4 of the laid-out height; for example, a height of 800 gives a width of
            // 600.
            int imageWidth = imageHeight * 3 / 4;

            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams)this.imageFrame.getLayoutParams();
            frameParams.width = imageWidth;
            frameParams.height = imageHeight;
            this.imageFrame.setLayoutParams(frameParams);

            this.frameSized = true;

            // center the content text over the image width
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) shareContentView.getLayoutParams();
            // Equal side margins narrow the content text to the frame width; for example, a screen
            // 1080 wide with a width of 600 gives 240 on each side.
            contentParams.leftMargin = (DimenUtils.getScreenWidth(this) - imageWidth) / 2;
            contentParams.rightMargin = (DimenUtils.getScreenWidth(this) - imageWidth) / 2;
            shareContentView.setLayoutParams(contentParams);

            // these must be called after imageFrame has been sized
            loadProducts(imageHeight,imageWidth);
        }
    }
}

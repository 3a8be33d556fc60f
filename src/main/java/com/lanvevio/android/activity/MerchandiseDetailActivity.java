/*
 * Shows one product's detail screen and lets the user pick a color and size, add the item to the
 * cart or wish list, share it, and open related screens. setupViews attaches every adapter and
 * listener while they are still empty, then loadMerchandise requests the product. Its response
 * fills the shared model fields (merchandise, sizes, colors, description, coupons, reviews). It
 * then either fetches a separate description first or goes straight to loadRecommends,
 * loadSizesAndColors and bindProductInfo, which runs each section binder in a fixed order. The
 * current choice lives in the size and color adapters plus alternateProductId and
 * selectedSizeLabel, which the add flow, the select popup and bindSelectorState all read. A
 * background CountDownThread posts a tick every 100 ms to the handler that redraws the sale
 * countdown, and a successful add flies an image along a curve in an overlay window before the
 * bottom bar is refreshed.
 */
package com.lanvevio.android.activity;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.b.a.r;
import com.e.a.b.d_2;
import com.lanvevio.android.R;
import com.lanvevio.android.b.ColorAdapter;
import com.lanvevio.android.b.DescriptionAdapter;
import com.lanvevio.android.b.MaterialAdapter;
import com.lanvevio.android.b.ProductEventHub;
import com.lanvevio.android.b.RecommendAdapter;
import com.lanvevio.android.b.SizeAdapter;
import com.lanvevio.android.b.SizeAndFitAdapter;
import com.lanvevio.android.b.WashAdapter;
import com.lanvevio.android.entity.Comment1;
import com.lanvevio.android.entity.CouponInfoRoot;
import com.lanvevio.android.entity.Description;
import com.lanvevio.android.entity.Merchandise;
import com.lanvevio.android.entity.MerchandiseColor;
import com.lanvevio.android.entity.MerchandiseImage;
import com.lanvevio.android.entity.MerchandiseSize;
import com.lanvevio.android.entity.ModelDetail;
import com.lanvevio.android.entity.Recommend;
import com.lanvevio.android.entity.RecommendSilo;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.ShareObject;
import com.lanvevio.android.entity.SubDescription;
import com.lanvevio.android.f.ClickGuard;
import com.lanvevio.android.f.CurveSolver;
import com.lanvevio.android.f.DensityUtil;
import com.lanvevio.android.f.DimenUtils;
import com.lanvevio.android.f.NetworkUtil2;
import com.lanvevio.android.f.d.AlertDialogBuilder;
import com.lanvevio.android.activity.UserLoginByPhoneValidationCodeActivity;
import com.lanvevio.android.activity.VideoActivity;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.AppConfig;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.d.JsonResponseListener;
import com.lanvevio.android.update.i.HttpRequester;
import com.lanvevio.android.update.i.PreferenceHelper;
import com.lanvevio.android.update.i.ShareHelper;
import com.lanvevio.android.view.CircleIndicator;
import com.lanvevio.android.view.CustomHListView;
import com.lanvevio.android.view.CustomScrollView;
import com.lanvevio.android.view.CustomUnderlinePageIndicator;
import com.lanvevio.android.view.CustomViewPager;
import com.lanvevio.android.view.GwpPopup;
import com.lanvevio.android.view.HeaderView1;
import com.lanvevio.android.view.LinkMovement;
import com.lanvevio.android.view.MidLineTextView;
import com.lanvevio.android.view.NestedGridView;
import com.lanvevio.android.view.NestedListView;
import com.lanvevio.android.view.RoundImageView;
import com.lanvevio.android.view.a.MerchandiseSelectPopup;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements Handler.Callback because the handler field is built with this, so countdown ticks
 * posted from CountDownThread arrive in handleMessage on the thread that built the activity rather
 * than on the ticker thread.
 */
public class MerchandiseDetailActivity extends BaseActivity2 implements Handler.Callback {

    public interface ScrollCallback {

    }

    ScrollCallback emptyCallback = new ScrollCallback() {
    };
    /**
     * Views
     */
    private ViewPager topViewPager;
    private CustomViewPager recommendViewPager;
    private CircleIndicator circleIndicator;
    private CustomUnderlinePageIndicator underlineIndicator;
    private NestedGridView sizeGrid;
    private NestedGridView colorGrid;
    private NestedListView sizeAndFitList;
    private NestedListView descriptionList;
    private NestedGridView washGrid;
    private NestedListView reviewList;
    private CustomHListView recommendList;
    private CustomHListView brandRecommendList;
    private MerchandiseSelectPopup selectPopup;

    private RelativeLayout imageLayout;
    private RelativeLayout countDownLayout;
    private TextView countDownTypeTv;
    private MidLineTextView countDownDayTv;
    private MidLineTextView countDownHourTv;
    private MidLineTextView countDownMinuteTv;
    private MidLineTextView countDownSecondTv;
    private LinearLayout summaryLayout;
    private TextView brandNameTv;
    private TextView nameTv;
    private TextView priceTv;
    private TextView marketPriceTv;
    private TextView discountTv;

    private LinearLayout subDescriptionLayout;
    private LinearLayout singleDescriptionLayout;
    private LinearLayout descriptionInfoLayout;
    private TextView groupNameTv;
    private TextView descriptionContentTv;
    private TextView attributesContentTv;

    private LinearLayout sizeAndFitLayout;
    private TextView sizeAndFitUnitTv;
    private RelativeLayout sizeAndFitTitleLayout;
    private RelativeLayout sizeAndFitRightLayout;

    private LinearLayout descriptionImageLayout;
    private LinearLayout descriptionImageGroupLayout;

    private LinearLayout materialLayout;
    private NestedListView materialList;

    private LinearLayout protectLayout;
    private TextView maintenanceTv;
    private LinearLayout brandStoryLayout;

    private TextView brandStoryTitleTv;
    private TextView colorTitleTv;
    private TextView sizeBrandCodeTv;
    private TextView sizeTitleTv;
    private LinearLayout crossBorderLayout;
    private TextView tariffTv;
    private TextView tariffDirectionTv;
    private TextView categoryTv;
    private TextView freightTv;
    private TextView crossBorderDeliveryDateTv;
    private TextView deliveryDateTv;
    private RelativeLayout selectLayout;
    private LinearLayout colorLayout;
    private TextView selectColorContentTv;
    private LinearLayout sizeLayout;
    private TextView selectSizeContentTv;
    private LinearLayout gwpLayout;
    private TextView gwpTagTv;
    private TextView gwpCountTv;
    private TextView gwpContentTv;

    private LinearLayout purchaseRecommendLayout;
    private RoundImageView purchaseRecommendImage;
    private TextView purchaseEditorTv;
    private TextView purchaseContentTv;

    private LinearLayout descriptionLayout;
    private LinearLayout guaranteeLayout;
    private RelativeLayout guaranteeTitleLayout;
    private TextView guaranteeTitleTv;
    private LinearLayout tipLayout;
    private TextView tipTv;
    private TextView tipContentTv;
    private TextView tipMessageTv;
    private ImageView priceTipImage;

    private TextView returnTipTv;
    private TextView returnTipContentTv;

    private LinearLayout reviewLayout;
    private TextView reviewCountTv;
    private TextView reviewDetailTv;

    private LinearLayout recommendLayout;
    private TextView recommendTitleTv;
    private TextView brandRecommendTitleTv;
    private LinearLayout deliveryLayout;
    private TextView deliveryTitleTv;
    private TextView deliveryOverseaTv;
    private ImageView deliveryImage;
    private TextView deliveryBwTv;

    private LinearLayout bottomLayout;
    private ImageButton shoppingBagButton;
    private TextView shoppingBagCountTv;
    private Button addCartButton;
    /**
     * Variables
     */
    private List<View> detailImageViews;
    private List<View> recommendViews;
    private Merchandise merchandise;
    private CouponInfoRoot couponInfo;
    private List<MerchandiseImage> images;
    private List<MerchandiseSize> sizes;
    private List<MerchandiseColor> colors;
    private ModelDetail modelDetail;
    private Description description;
    private List<SubDescription> subDescriptions;
    private List<Comment1> comments;
    private List<Recommend> recommends;
    private List<Recommend> brandRecommends;
    private RecommendSilo recommendSilo;
    private ShareObject shareObject;
    private List<MerchandiseSize> allSizes;
    private List<MerchandiseColor> allColors;
    /**
     * Read from the response key lableFlag. True shows the description through the adapter-backed
     * list, false shows it as one HTML attributes text. The flag is also passed into Description
     * parsing, both in loadMerchandise and in loadDescriptionFallback.
     */
    private boolean labelFlag;
    /**
     * Taken from productReviews.totalCount in the detail response. It is shown in the review count
     * text and forwarded to the review list screen, and keeps its old value when a response has no
     * productReviews object.
     */
    private int reviewCount;
    /**
     * Parameters
     */
    private boolean crossBorder;
    /**
     * Label of the last size tapped, or its Chinese code when the product has one. It survives
     * product reloads so that bindSelectorState can reselect the same size on a newly loaded color
     * when that size is in stock.
     */
    private String selectedSizeLabel;
    /**
     * Becomes true after any successful cart add and is reported as isaddcart in fillTrackParams.
     * Nothing in this class sets it back to false.
     */
    private boolean addedToCart;
    /**
     * Launch extra intent_extra_spm_b_point. It is added to tracking as mrefspmb only when it is
     * non-null.
     */
    private String spmBPoint;
    private boolean fromRecommendList;
    /**
     * Adapters
     */
    private DetailImagePagerAdapter topImageAdapter;
    private RecommendPagerAdapter recommendPagerAdapter;
    private SizeAdapter sizeAdapter;
    private ColorAdapter colorAdapter;
    private SizeAndFitAdapter sizeAndFitAdapter;
    private DescriptionAdapter descriptionAdapter;
    private MaterialAdapter materialAdapter;
    private WashAdapter washAdapter;
    private ProductEventHub reviewAdapter;
    private RecommendAdapter recommendAdapter;
    private RecommendAdapter brandRecommendAdapter;

    /**
     * Built once per activity and passed as the options argument to every d_2 call below that
     * takes one, including the banner pages, sub-product images, fit images and the flight image.
     */
    private com.e.a.b.c_2 imageOptions = new com.e.a.b.c_2.a_2()
            .a(true)
            .c(true)
            .a(com.e.a.b.a.d.EXACTLY)
            .c();

    /**
     * Current ticker thread. startCountDownThread replaces it each time, and the previous thread
     * is only told to stop; it is never joined.
     */
    private CountDownThread countDownThread;
    private GwpPopup gwpPopup;
    private ShareHelper shareHelper;
    /**
     * Created when the activity is constructed, with this as callback, so messages run on that
     * thread's looper.
     */
    private Handler handler = new Handler(this);

    /**
     * Product currently shown. loadMerchandise overwrites it with the requested id when a response
     * arrives, so a color switch takes effect only once its request returns.
     */
    private String productId;

    private String categoryId;

    /**
     * Size-level product id picked in the size grid. When non-empty, addToCart and addToWishList
     * send it instead of productId. It is cleared on every color change and at the start of
     * bindSelectorState's size restore.
     */
    private String alternateProductId;

    /**
     * Banner height in pixels, set in initData to screen width * 4 / 3, so a 1080 px wide screen
     * gives 1440. The scroll listener also uses it as the offset where the header starts to fade
     * in.
     */
    private int headerHeight;

    /**
     * Scroll distance over which the header background goes from transparent to opaque; initData
     * sets it from 50f through DimenUtils.dp2px.
     */
    private int headerFadeDistance;

    /**
     * Raw sizeMeasure object from the detail response. It is null when the response lacks it, and
     * bindSizeAndFit then hides the whole size-and-fit section.
     */
    private JSONObject sizeMeasure;
    private CustomScrollView scrollView;

    private HeaderView1 headerView;

    // Fields of the add-to-cart animation view
    WindowManager windowManager;
    WindowManager.LayoutParams animLayoutParams;
    ImageView animImage; // 移动的view
    AbsoluteLayout animLayout;
    /**
     * Stored in the order start, middle, end by playAddCartAnimation; startCurveAnimation reads
     * index 0 and index 2 as the two ends.
     */
    float[][] animPoints = new float[3][2]; // 主要用于保存点坐标的数组
    /**
     * The initial 120 is only a default. startCurveAnimation replaces it with the horizontal
     * distance in pixels between start and end before each run, so the keyframe count follows that
     * distance.
     */
    int animSteps = 120; // 属性动画步骤
    float curveA = 0.0f; // 动画曲线因子 a
    float curveB = 0.0f; // 动画曲线因子 b
    float curveC = 0.0f; // 动画曲线因子 c

    /**
     * Returns curveA*x*x + curveB*x + curveC for x, which runAddCartAnimation feeds as step
     * numbers 1 to animSteps. The result is negated there to become translationY.
     */
    private float evaluateCurve(float x) {
        return (float) ((curveA) * x * x + (curveB) * x + curveC);
    }

    /**
     * Builds one keyframe per step so the image travels along the curve in 800 ms. At fraction
     * (i+1)/animSteps, the X translation is -i pixels and the Y translation is
     * -evaluateCurve(i+1). The image therefore moves one pixel left per step; with 800 steps it
     * ends 799 px left of where it started.
     */
    private void runAddCartAnimation(final ImageView add_animation) {
        Keyframe[] keyframes = new Keyframe[animSteps];

        float step = (float) 1.0 / animSteps;

        float now = (float) 0.0;

        // Keyframe i sits at fraction (i+1)/animSteps. With 4 steps the fractions are 0.25, 0.5,
        // 0.75 and 1.0, and the X values are 0, -1, -2 and -3.
        for (int i = 0; i < animSteps; i++) {
            keyframes[i] = Keyframe.ofFloat(now + step, 0 - i);
            now += step;
        }

        PropertyValuesHolder valuesX = PropertyValuesHolder.ofKeyframe(
                "translationX", keyframes);

        // Reset to one step so the Y keyframes land on the same fractions as the X keyframes and
        // both coordinates stay paired at each step.
        now = step;

        // The same keyframe array is refilled for the vertical movement
        for (int i = 0; i < animSteps; i++) {
            // Negated because screen Y grows downward, so a positive curve value lifts the image
            // above its start.
            keyframes[i] = Keyframe.ofFloat(now, -evaluateCurve(i + 1.0f));
            now += step;
        }

        PropertyValuesHolder valuesY = PropertyValuesHolder.ofKeyframe(
                "translationY", keyframes);


        // Both holders drive the same view, so X and Y advance together. The linear interpolator
        // leaves the evenly spaced keyframes as the only timing, keeping horizontal speed
        // constant.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                add_animation, valuesY, valuesX).setDuration(800);

        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

                // Detaches the overlay view that playAddCartAnimation added to the window, then
                // marks it as not showing so the next successful add can animate again.
                windowManager.removeView(animLayout);


                animLayout.setTag(false);

                // Refreshes the cart badge and the add button. A successful addToCart stores the
                // new item_counts before starting this animation, so the badge shows the updated
                // count.
                updateBottomBar();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start(); // start animation

    }

    /**
     * Fetches both recommendation lists for the current category and product. The lists array
     * feeds the first pager page, categoryList feeds the brand page, and the whole response
     * becomes recommendSilo for the more-items navigation. A null response leaves the previous
     * lists and sections as they were.
     */
    private void loadRecommends() {
        HttpRequester.get(ApiUrls.recommendUrl(categoryId, productId, crossBorder),
                new JsonResponseListener() {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        if (response != null) {
                            recommends = Recommend.getRecommendsFromJsonArray(response.optJSONArray("lists"));
                            brandRecommends = Recommend.getRecommendsFromJsonArray(response.optJSONArray("categoryList"));
                            recommendSilo = RecommendSilo.getRecommendSiloFromJsonObj(response);
                            bindRecommendSection();
                        }
                    }
                });
    }

    /**
     * Opens the brand screen only when the brand id is non-empty. It is reached from both the
     * brand name text and the brand story row.
     */
    private void openBrandStory() {
        if (!TextUtils.isEmpty(merchandise.getBrandId())) {
            Bundle extras = new Bundle();
            extras.putString("intent_extra_logo_id", merchandise.getBrandId());
            ActivityNavigator.openBrand(this, extras);
        }
    }

    /**
     * Returns the index of the color whose product id equals productId, or -1 when colors is null,
     * empty or has no match. For example, colors for products A, B and C with productId B give 1.
     */
    public int findSelectedColorIndex() {
        if (colors != null && !colors.isEmpty()) {
            for (int i = 0; i < colors.size(); i++) {
                if (colors.get(i).getProductId().equals(productId)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Shows the editor's purchase block only when image, editor and content are all non-empty. Any
     * one missing hides the whole block, so a partial block is never shown.
     */
    public void bindPurchaseRecommend() {
        if (!TextUtils.isEmpty(merchandise.getPurchaseImage()) && !TextUtils.isEmpty(merchandise.getPurchaseEditor()) && !TextUtils.isEmpty(merchandise.getPurchaseContent())) {
            purchaseRecommendLayout.setVisibility(View.VISIBLE);
            d_2.a().a(merchandise.getPurchaseImage(), purchaseRecommendImage);
            purchaseEditorTv.setText(merchandise.getPurchaseEditor());
            purchaseContentTv.setText(merchandise.getPurchaseContent());
        } else {
            purchaseRecommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs during setupViews and attaches an adapter with no data, so bindSizeAndFit can later
     * fill this same adapter in place with setSizeMeasure and setModelDetail.
     */
    public void bindSizeAndFitList() {
        if (sizeAndFitAdapter == null) {
            sizeAndFitAdapter = new SizeAndFitAdapter(this);
        }
        sizeAndFitList.setAdapter(sizeAndFitAdapter);
    }

    public void bindSizeAndFit() {
        // The table needs both a non-empty sizeTableKeys string and a sizeTable array. Either one
        // missing, or no sizeMeasure at all, hides the section.
        if (sizeMeasure == null || TextUtils.isEmpty(sizeMeasure.optString("sizeTableKeys")) || sizeMeasure.optJSONArray("sizeTable") == null) {
            sizeAndFitLayout.setVisibility(View.GONE);
        } else {
            sizeAndFitLayout.setVisibility(View.VISIBLE);
        }

        // The how-to-measure text decides both the right-hand area and the title click. onClick
        // then opens the size measure screen with this same howMeasue text.
        if (sizeMeasure == null || TextUtils.isEmpty(sizeMeasure.optString("howMeasue"))) {
            sizeAndFitRightLayout.setVisibility(View.GONE);
        } else {
            sizeAndFitRightLayout.setVisibility(View.VISIBLE);
            sizeAndFitTitleLayout.setOnClickListener(this);
        }

        // The unit line stays empty when there is no sizeUnit, instead of showing the format
        // string with a blank value.
        sizeAndFitUnitTv.setText(sizeMeasure == null || TextUtils.isEmpty(sizeMeasure.optString("sizeUnit")) ? "" : getString(R.string.merchandise_detail_size_and_fit_unit, sizeMeasure.optString("sizeUnit")));

        // The adapter normally already exists from bindSizeAndFitList, so the else branch updates
        // it. The constructor branch only covers a call made before setup.
        if (sizeAndFitAdapter == null) {
            sizeAndFitAdapter = new SizeAndFitAdapter(this, sizeMeasure, modelDetail);
        } else {
            sizeAndFitAdapter.setSizeMeasure(sizeMeasure);
            sizeAndFitAdapter.setModelDetail(modelDetail);
        }
        sizeAndFitAdapter.refresh();
    }

    /**
     * Attaches the description, material and wash adapters once, with no data; bindDescription
     * later fills them with setDescription or setData and refresh.
     */
    public void bindDescriptionLists() {
        if (descriptionAdapter == null) {
            descriptionAdapter = new DescriptionAdapter(this);
        }
        descriptionList.setAdapter(descriptionAdapter);

        if (materialAdapter == null) {
            materialAdapter = new MaterialAdapter(this);
        }
        materialList.setAdapter(materialAdapter);

        if (washAdapter == null) {
            washAdapter = new WashAdapter(this);
        }
        washGrid.setAdapter(washAdapter);
    }

    /**
     * Fills the whole description area from description and merchandise, and returns early with
     * the section hidden when description is null. It runs inside bindProductInfo after
     * loadMerchandise or loadDescriptionFallback. It ends with bindSubDescriptions, whose choices
     * for protectLayout and the group layouts override those made here.
     */
    public void bindDescription() {
        if (description == null) {
            descriptionLayout.setVisibility(View.GONE);
            return;
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
        }

        // Any one of design text, content, attributes, old attributes or a non-empty sub-product
        // list is enough to show the information block.
        boolean hasDescriptionInformation =
                !TextUtils.isEmpty(description.getDesign()) ||
                        !TextUtils.isEmpty(description.getContent()) ||
                        (description.getAttributes() != null && !description.getAttributes().isEmpty()) ||
                        (description.getOldAttributes() != null && !description.getOldAttributes().isEmpty()) ||
                        !subDescriptions.isEmpty();

        descriptionInfoLayout.setVisibility(hasDescriptionInformation ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(description.getDesign())) {
            descriptionContentTv.setVisibility(View.VISIBLE);
            // With sub-products, the design text is wrapped in the total string resource before
            // HTML parsing. Otherwise the raw design HTML is parsed directly.
            if (!subDescriptions.isEmpty()) {
                descriptionContentTv.setText(Html.fromHtml(getString(R.string.merchandise_detail_description_content_total, description.getDesign())));
            } else {
                descriptionContentTv.setText(Html.fromHtml(description.getDesign()));
            }
        } else {
            descriptionContentTv.setVisibility(View.GONE);
        }

        // labelFlag picks between the list built by descriptionAdapter and the single attributes
        // text filled by bindAttributes, and hides the other one.
        if (labelFlag) {
            descriptionList.setVisibility(View.VISIBLE);
            attributesContentTv.setVisibility(View.GONE);
            descriptionAdapter.setDescription(description);
            descriptionAdapter.refresh();
        } else {
            descriptionList.setVisibility(View.GONE);
            attributesContentTv.setVisibility(View.VISIBLE);
            bindAttributes();
        }

        // Visible when there is at least one wash icon or maintenance line. bindSubDescriptions
        // sets it again afterwards and hides it in group mode.
        protectLayout.setVisibility(
                !(description.getWashProtects().isEmpty() && description.getMaintenanceList().isEmpty()) ?
                        View.VISIBLE :
                        View.GONE
        );

        if (description.getWashProtects().isEmpty()) {
            washGrid.setVisibility(View.GONE);
        } else {
            washGrid.setVisibility(View.VISIBLE);
            washAdapter.setData(description.getWashProtects());
            washAdapter.refresh();
        }

        if (description.getMaintenanceList().isEmpty()) {
            maintenanceTv.setVisibility(View.GONE);

        } else {
            maintenanceTv.setVisibility(View.VISIBLE);
            bindMaintenance();
        }

        descriptionImageLayout.setVisibility(description.getProductImages().isEmpty() ? View.GONE : View.VISIBLE);

        // Old image views are removed first, so a reload after a color change does not stack a
        // second copy of the description images.
        if (descriptionImageGroupLayout.getChildCount() != 0) {
            descriptionImageGroupLayout.removeAllViews();
        }
        if (!description.getProductImages().isEmpty()) {
            for (int i = 0; i < description.getProductImages().size(); i++) {
                ImageView imageView = new ImageView(this);
                // Only the last image is flagged. loadDetailImage then gives it a bottom margin
                // even when description.isSpace() is false, separating the image column from what
                // follows.
                loadDetailImage(imageView, description.getProductImages().get(i).getBigImgUrl(), i == (description.getProductImages().size() - 1));
                descriptionImageGroupLayout.addView(imageView);
            }
        }

        if (description != null && description.getMaterials() != null && !description.getMaterials().isEmpty()) {
            materialLayout.setVisibility(View.VISIBLE);
            materialAdapter.setDescription(description);
            materialAdapter.refresh();
        } else {
            materialLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(merchandise.getTips())) {
            tipTv.setVisibility(View.GONE);
            tipContentTv.setVisibility(View.GONE);
        } else {
            tipTv.setVisibility(View.VISIBLE);
            tipContentTv.setVisibility(View.VISIBLE);
            tipContentTv.setText(merchandise.getTips());
        }

        if (TextUtils.isEmpty(description.getMessage())) {
            tipMessageTv.setVisibility(View.GONE);
        } else {
            tipMessageTv.setVisibility(View.VISIBLE);
            tipMessageTv.setText(description.getMessage());
        }

        if (TextUtils.isEmpty(merchandise.getPriceImageUrl())) {
            priceTipImage.setVisibility(View.GONE);
        } else {
            priceTipImage.setVisibility(View.VISIBLE);
            loadFitImage(priceTipImage, merchandise.getPriceImageUrl());
        }

        if (TextUtils.isEmpty(merchandise.getReturnNote())) {
            returnTipTv.setVisibility(View.GONE);
            returnTipContentTv.setVisibility(View.GONE);
        } else {
            returnTipTv.setVisibility(View.VISIBLE);
            returnTipContentTv.setVisibility(View.VISIBLE);
            returnTipContentTv.setText(merchandise.getReturnNote());
        }

        // The tip block hides only when both tips and return note are empty. The message line
        // above is shown or hidden on its own.
        if (TextUtils.isEmpty(merchandise.getTips()) && TextUtils.isEmpty(merchandise.getReturnNote())) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }

        // Delivery types 0 and 1 hide the block. Type 2 shows the overseas title, the overseas
        // note and the overseas picture. Type 5 uses the formatted delivery date as the title and
        // shows the note in the other text view with the other icon and picture. Any other value
        // leaves the block as the previous bind left it.
        switch (merchandise.getDeliveryType()) {
            case 0:
            case 1:
                deliveryLayout.setVisibility(View.GONE);
                break;
            case 2:
                deliveryLayout.setVisibility(View.VISIBLE);
                deliveryOverseaTv.setVisibility(View.VISIBLE);
                deliveryBwTv.setVisibility(View.GONE);
                deliveryTitleTv.setText(getString(R.string.merchandise_detail_description_oversea));
                Drawable overseaDrawable =
                        getResources().getDrawable(R.drawable.icon_oversea);
                // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set
                // to the minimum size first; without them the icon would have zero size.
                if (overseaDrawable != null) {
                    overseaDrawable.setBounds(
                            0,
                            0,
                            overseaDrawable.getMinimumWidth(),
                            overseaDrawable.getMinimumHeight()
                    );
                }
                deliveryTitleTv.setCompoundDrawables(overseaDrawable, null, null, null);
                // The padding value is in pixels, so the gap between the icon and the title text
                // shrinks on denser screens.
                deliveryTitleTv.setCompoundDrawablePadding(4);
                deliveryOverseaTv.setText(merchandise.getOverSeaNote());
                deliveryImage.setImageBitmap(
                        BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.overseas_pic_msg
                        )
                );
                break;
            case 5:
                deliveryLayout.setVisibility(View.VISIBLE);
                deliveryOverseaTv.setVisibility(View.GONE);
                deliveryBwTv.setVisibility(View.VISIBLE);
                deliveryTitleTv.setText(Html.fromHtml(merchandise.getFormatDeliveryDate()));
                Drawable bwDrawable =
                        getResources().getDrawable(R.drawable.icon_bw);
                if (bwDrawable != null) {
                    bwDrawable.setBounds(
                            0,
                            0,
                            bwDrawable.getMinimumWidth(),
                            bwDrawable.getMinimumHeight()
                    );
                }
                deliveryTitleTv.setCompoundDrawables(bwDrawable, null, null, null);
                deliveryTitleTv.setCompoundDrawablePadding(4);
                deliveryBwTv.setText(merchandise.getOverSeaNote());
                deliveryImage.setImageBitmap(
                        BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.info_bw
                        )
                );
                break;
        }

        // Called last so that its visibility choices for the group name, sub-description,
        // single-description and protect layouts take effect.
        bindSubDescriptions();
    }

    /**
     * Prefers the HTML content text. Otherwise it joins the old attributes as bullet lines
     * separated by blank lines, so Cotton and Slim give a bullet Cotton line, an empty line and a
     * bullet Slim line. With both content and old attributes empty, the text view keeps whatever
     * it showed before.
     */
    public void bindAttributes() {
        if (!TextUtils.isEmpty(description.getContent())) {
            attributesContentTv.setText(Html.fromHtml(description.getContent()));
            attributesContentTv.setTextColor(getResources().getColor(R.color.primary_black));
        } else if (!description.getOldAttributes().isEmpty()) {
            String attributes = "";
            for (int i = 0; i < description.getOldAttributes().size(); i++) {
                attributes = attributes + "<font color='black'> • </font>" + description.getOldAttributes().get(i) + "<br/><br/>";
            }
            attributesContentTv.setText(Html.fromHtml(attributes));
            attributesContentTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins maintenance lines with bullets and single line breaks. bindDescription only calls it
     * with a non-empty list, so the else branch is only a fallback.
     */
    public void bindMaintenance() {
        if (!description.getMaintenanceList().isEmpty()) {
            String maintenance = "";
            for (int i = 0; i < description.getMaintenanceList().size(); i++) {
                maintenance = maintenance + " • " + description.getMaintenanceList().get(i) + "<br/>";
            }
            maintenanceTv.setText(Html.fromHtml(maintenance));
            maintenanceTv.setVisibility(View.VISIBLE);
        } else {
            maintenanceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Handles three cases. With sub-products it builds one card per sub-product plus any group
     * attributes, and hides the single-product block. With group attributes only, it lists them
     * above the single block. With neither, only the single block shows. All rows are created in
     * code, and both filling paths start with removeAllViews so a rebind does not duplicate them.
     */
    public void bindSubDescriptions() {
        if (!subDescriptions.isEmpty()) {
            groupNameTv.setText(getString(R.string.merchandise_detail_description_group_name, merchandise.getName()));
            subDescriptionLayout.removeAllViews();
            for (int i = 0; i < subDescriptions.size(); ++i) {
                // Each card is freshly inflated, so its short, long and protect layouts start
                // empty and rows can be appended without clearing them.
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_merchandise_set, null);
                TextView nameTv = (TextView) itemView.findViewById(R.id.sub_desc_product_name_tv);
                ImageView productIv = (ImageView) itemView.findViewById(R.id.sub_desc_product_image_iv);
                TextView descriptionTv = (TextView) itemView.findViewById(R.id.sub_desc_product_desc_tv);
                LinearLayout shortAttributeLayout = (LinearLayout) itemView.findViewById(R.id.sub_desc_short_attr_layout);
                LinearLayout longAttributeLayout = (LinearLayout) itemView.findViewById(R.id.sub_desc_long_attr_layout);
                LinearLayout protectAndMaintenance = (LinearLayout) itemView.findViewById(R.id.sub_desc_protect_and_maintenance_layout);

                nameTv.setText(getString(R.string.merchandise_detail_description_name, subDescriptions.get(i).getProductName()));
                d_2.a().a(subDescriptions.get(i).getProductImgUrl(), productIv, imageOptions);
                descriptionTv.setText(getString(R.string.merchandise_detail_description_content,
                        Html.fromHtml(subDescriptions.get(i).getProductDescription().replaceAll("\n", "</br>"))));

                if (!subDescriptions.get(i).getShortAttribute().isEmpty()) {
                    for (int k = 0; k < subDescriptions.get(i).getShortAttribute().size(); ++k) {
                        // Each short attribute becomes a row with the name pinned left and the
                        // value pinned right, with an 80 dp left margin on the value so long
                        // values wrap instead of overlapping the name. A 0.5 dp divider follows
                        // each row.
                        RelativeLayout shortAttrLayout = new RelativeLayout(this);
                        shortAttrLayout.setPadding(0, DimenUtils.dp2px(this, 10f), 0, DimenUtils.dp2px(this, 10f));
                        TextView attributeTv = new TextView(this);
                        attributeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        attributeTv.setTextColor(getResources().getColor(R.color.primary_grey_text));
                        attributeTv.setText(subDescriptions.get(i).getShortAttribute().get(k).getName());

                        RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        nameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        shortAttrLayout.addView(attributeTv, nameLp);

                        TextView valueTv = new TextView(this);
                        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        valueTv.setTextColor(getResources().getColor(R.color.primary_grey_text));
                        valueTv.setText(subDescriptions.get(i).getShortAttribute().get(k).getValue());

                        RelativeLayout.LayoutParams valueLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        valueLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        valueLp.setMargins(DimenUtils.dp2px(this, 80f), 0, 0, 0);
                        shortAttrLayout.addView(valueTv, valueLp);
                        View lineView = new View(this);
                        lineView.setBackgroundColor(getResources().getColor(R.color.cameo));
                        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(this, 0.5f)));
                        shortAttributeLayout.addView(shortAttrLayout);
                        shortAttributeLayout.addView(lineView);
                    }
                    shortAttributeLayout.setVisibility(View.VISIBLE);
                } else {
                    shortAttributeLayout.setVisibility(View.GONE);
                }

                // A section title is added only when the sub-product has wash icons or maintenance
                // lines; the icon grid and then the maintenance lines follow it.
                boolean hasProtect = !subDescriptions.get(i).getWashProtects().isEmpty() ? true : false;
                boolean hasMaintenance = !subDescriptions.get(i).getMaintenanceList().isEmpty() ? true : false;

                if (hasProtect || hasMaintenance) {
                    TextView minorTitleTv = new TextView(this);
                    minorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    minorTitleTv.setTextColor(getResources().getColor(R.color.primary_black));
                    minorTitleTv.setText(R.string.merchandise_detail_description_protect_and_maintenance);
                    minorTitleTv.setPadding(0, DimenUtils.dp2px(this, 15f), 0, 0);
                    protectAndMaintenance.addView(minorTitleTv);
                    protectAndMaintenance.setVisibility(View.VISIBLE);
                } else {
                    protectAndMaintenance.setVisibility(View.GONE);
                }

                if (hasProtect) {
                    NestedGridView washGridView = new NestedGridView(this);
                    // Six icons per row. The local WashAdapter is separate for each sub-product
                    // and is distinct from the washAdapter field used for the single product.
                    washGridView.setNumColumns(6);
                    washGridView.setSelector(R.color.transparent);
                    LinearLayout.LayoutParams washLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    washLp.setMargins(0, DimenUtils.dp2px(this, 10f), 0, 0);
                    washGridView.setLayoutParams(washLp);
                    WashAdapter washAdapter = new WashAdapter(this);
                    washAdapter.setData(subDescriptions.get(i).getWashProtects());
                    washGridView.setAdapter(washAdapter);
                    protectAndMaintenance.addView(washGridView);
                }

                if (hasMaintenance) {
                    for (int j = 0; j < subDescriptions.get(i).getMaintenanceList().size(); ++j) {
                        TextView maintenanceTv = new TextView(this);
                        maintenanceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                        maintenanceTv.setTextColor(getResources().getColor(R.color.primary_grey_text));
                        maintenanceTv.setText(Html.fromHtml("•  " + subDescriptions.get(i).getMaintenanceList().get(j).replaceAll("\n", "<br/>")));
                        // Only the first maintenance line gets top padding, which separates the
                        // list from the title or icon grid above it.
                        if (j == 0) {
                            maintenanceTv.setPadding(0, DimenUtils.dp2px(this, 10f), 0, 0);
                        }
                        protectAndMaintenance.addView(maintenanceTv);
                    }
                }

                // Long attributes are shown as a name line followed by a bulleted value paragraph,
                // with the value's newlines turned into line breaks.
                if (!subDescriptions.get(i).getLongAttribute().isEmpty()) {
                    for (int j = 0; j < subDescriptions.get(i).getLongAttribute().size(); ++j) {
                        TextView nameTextView = new TextView(this);
                        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        nameTextView.setTextColor(getResources().getColor(R.color.primary_black));
                        nameTextView.setPadding(0, DimenUtils.dp2px(this, 15f), 0, 0);
                        nameTextView.setText(subDescriptions.get(i).getLongAttribute().get(j).getName());
                        TextView valueTextView = new TextView(this);
                        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                        valueTextView.setTextColor(getResources().getColor(R.color.primary_grey_text));
                        valueTextView.setPadding(0, DimenUtils.dp2px(this, 10f), 0, 0);
                        valueTextView.setText(Html.fromHtml("•  " + subDescriptions.get(i).getLongAttribute().get(j).getValue().replaceAll("\n", "<br/>")));
                        longAttributeLayout.addView(nameTextView);
                        longAttributeLayout.addView(valueTextView);
                    }
                    longAttributeLayout.setVisibility(View.VISIBLE);
                } else {
                    longAttributeLayout.setVisibility(View.GONE);
                }

                subDescriptionLayout.addView(itemView);

                // Group attributes are appended once, after the last sub-product card, under a
                // divider inset 15 dp on both sides.
                if (i == subDescriptions.size() - 1) {
                    if (description != null && description.getGroupAttribute() != null && !description.getGroupAttribute().isEmpty()) {
                        View lineView = new View(this);
                        lineView.setBackgroundColor(getResources().getColor(R.color.cameo));
                        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(this, 0.5f));
                        lineLayoutParams.setMargins(DimenUtils.dp2px(this, 15f), 0, DimenUtils.dp2px(this, 15f), 0);
                        lineView.setLayoutParams(lineLayoutParams);
                        subDescriptionLayout.addView(lineView);
                        for (int j = 0; j < description.getGroupAttribute().size(); ++j) {
                            TextView nameTextView = new TextView(this);
                            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                            nameTextView.setTextColor(getResources().getColor(R.color.primary_black));
                            nameTextView.setPadding(DimenUtils.dp2px(this, 15f), DimenUtils.dp2px(this, 10f), DimenUtils.dp2px(this, 15f), 0);
                            nameTextView.setText(description.getGroupAttribute().get(j).getName());
                            TextView valueTextView = new TextView(this);
                            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                            valueTextView.setTextColor(getResources().getColor(R.color.primary_grey_text));
                            valueTextView.setPadding(DimenUtils.dp2px(this, 15f), DimenUtils.dp2px(this, 10f), DimenUtils.dp2px(this, 15f), DimenUtils.dp2px(this, 10f));
                            valueTextView.setText(Html.fromHtml("•  " + description.getGroupAttribute().get(j).getValue().replaceAll("\n", "<br/>")));
                            subDescriptionLayout.addView(nameTextView);
                            subDescriptionLayout.addView(valueTextView);
                        }
                    }
                }
            }
            // In group mode the single-product block and the top-level protect layout are hidden,
            // because each card carries its own care information.
            groupNameTv.setVisibility(View.VISIBLE);
            subDescriptionLayout.setVisibility(View.VISIBLE);
            singleDescriptionLayout.setVisibility(View.GONE);
            protectLayout.setVisibility(View.GONE);
        } else {
            // Without sub-products, group attributes still go into subDescriptionLayout. The group
            // name stays hidden and the single block remains visible beneath them.
            if (description != null && description.getGroupAttribute() != null && !description.getGroupAttribute().isEmpty()) {
                subDescriptionLayout.removeAllViews();
                View lineView = new View(this);
                lineView.setBackgroundColor(getResources().getColor(R.color.cameo));
                LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(this, 0.5f));
                lineLayoutParams.setMargins(DimenUtils.dp2px(this, 15f), 0, DimenUtils.dp2px(this, 15f), 0);
                lineView.setLayoutParams(lineLayoutParams);
                subDescriptionLayout.addView(lineView);
                for (int j = 0; j < description.getGroupAttribute().size(); ++j) {
                    TextView nameTextView = new TextView(this);
                    nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    nameTextView.setTextColor(getResources().getColor(R.color.primary_black));
                    nameTextView.setPadding(DimenUtils.dp2px(this, 15f), DimenUtils.dp2px(this, 10f), DimenUtils.dp2px(this, 15f), 0);
                    nameTextView.setText(description.getGroupAttribute().get(j).getName());
                    TextView valueTextView = new TextView(this);
                    valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                    valueTextView.setTextColor(getResources().getColor(R.color.primary_grey_text));
                    valueTextView.setPadding(DimenUtils.dp2px(this, 15f), DimenUtils.dp2px(this, 10f), DimenUtils.dp2px(this, 15f), DimenUtils.dp2px(this, 10f));
                    valueTextView.setText(Html.fromHtml("•  " + description.getGroupAttribute().get(j).getValue().replaceAll("\n", "<br/>")));
                    subDescriptionLayout.addView(nameTextView);
                    subDescriptionLayout.addView(valueTextView);
                }
                groupNameTv.setVisibility(View.GONE);
                subDescriptionLayout.setVisibility(View.VISIBLE);
                singleDescriptionLayout.setVisibility(View.VISIBLE);
                protectLayout.setVisibility(
                        !(description.getWashProtects().isEmpty() && description.getMaintenanceList().isEmpty()) ?
                                View.VISIBLE :
                                View.GONE
                );
            } else {
                // Neither sub-products nor group attributes: only the single-product block shows,
                // with protectLayout following the product's own wash and maintenance data.
                groupNameTv.setVisibility(View.GONE);
                subDescriptionLayout.setVisibility(View.GONE);
                singleDescriptionLayout.setVisibility(View.VISIBLE);
                protectLayout.setVisibility(
                        !(description.getWashProtects().isEmpty() && description.getMaintenanceList().isEmpty()) ?
                                View.VISIBLE :
                                View.GONE
                );
            }
        }
    }

    /**
     * Needs both brand name and brand id; otherwise the brand story row and title are hidden. It
     * does nothing at all while merchandise is null.
     */
    public void bindBrand() {
        if (merchandise != null) {
            if (!TextUtils.isEmpty(merchandise.getBrand()) && !TextUtils.isEmpty(merchandise.getBrandId())) {
                brandStoryLayout.setVisibility(View.VISIBLE);
                brandStoryTitleTv.setVisibility(View.VISIBLE);
                brandStoryLayout.setOnClickListener(this);
                brandStoryTitleTv.setText(merchandise.getBrand());
            } else {
                brandStoryLayout.setVisibility(View.GONE);
                brandStoryTitleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the guarantee row only for non-empty guarantee text. The title falls back to a
     * cross-border or regular default string when guaranteeTitle is empty.
     */
    public void bindGuarantee() {
        if (merchandise != null) {
            if (!TextUtils.isEmpty(merchandise.getGuarantee())) {
                guaranteeLayout.setVisibility(View.VISIBLE);
                guaranteeTitleLayout.setOnClickListener(this);
                if (TextUtils.isEmpty(merchandise.getGuaranteeTitle())) {
                    guaranteeTitleTv.setText(merchandise.isCrossBorder() ? R.string.merchandise_detail_cross_border_product_guarantee : R.string.merchandise_detail_product_guarantee);
                } else {
                    guaranteeTitleTv.setText(merchandise.getGuaranteeTitle());
                }
            } else {
                guaranteeLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Attaches the review adapter once and makes the review title row clickable. The data arrives
     * later through bindReviewCount.
     */
    public void bindReviews() {
        if (reviewAdapter == null) {
            reviewAdapter = new ProductEventHub(this);
        }
        reviewList.setAdapter(reviewAdapter);
        findViewById(R.id.merchandise_detail_review_title_layout).setOnClickListener(this);
    }

    /**
     * The review section is always made visible. With comments it shows the count and the list;
     * without them it shows only the detail text.
     */
    public void bindReviewCount() {
        boolean hasReviews = comments != null && !comments.isEmpty();
        reviewCountTv.setVisibility(hasReviews ? View.VISIBLE : View.GONE);
        reviewList.setVisibility(hasReviews ? View.VISIBLE : View.GONE);
        reviewDetailTv.setVisibility(hasReviews ? View.GONE : View.VISIBLE);
        reviewLayout.setVisibility(View.VISIBLE);
        if (hasReviews) {
            reviewCountTv.setText(getString(R.string.merchandise_detail_product_review_count, reviewCount));
            reviewAdapter.setData(comments);
            reviewAdapter.refresh();
        }
    }

    /**
     * Serves the prebuilt views in recommendViews. instantiateItem attaches the view for a
     * position and returns it as the page key, and destroyItem detaches the view at that position.
     */
    class RecommendPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(recommendViews.get(position));
        }

        @Override
        public int getCount() {
            return recommendViews == null ? 0 : recommendViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(recommendViews.get(position));
            return recommendViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Builds the two recommendation pages, turns off swiping on the pager and ties the underline
     * indicator to it. Pages then change only through the two title texts, which onClick maps to
     * page 0 and page 1.
     */
    public void bindRecommendPager() {
        buildRecommendViews();
        if (recommendPagerAdapter == null) {
            recommendPagerAdapter = new RecommendPagerAdapter();
        }
        // With swiping disabled, the horizontal lists inside the pages receive horizontal drags,
        // including the right overscroll that opens the silo list.
        recommendViewPager.setScrollEnable(false);
        recommendViewPager.setAdapter(recommendPagerAdapter);
        recommendViewPager.addOnPageChangeListener(underlinePageChangeListener);
        underlineIndicator.setViewPager(recommendViewPager);
        underlineIndicator.setFades(false);
        underlineIndicator.setSelectedColor(getResources().getColor(R.color.primary_black));
        underlineIndicator.setSpace(getResources().getDimensionPixelSize(R.dimen.indicator_item_padding) * 2);

        recommendTitleTv.setOnClickListener(this);
        brandRecommendTitleTv.setOnClickListener(this);
    }

    /**
     * Inflates the same page layout twice and takes the list from each copy, so both lists share
     * an id but live in separate trees. The first page gets the general recommendation adapter and
     * the second gets the brand adapter, built with true, plus the overscroll listener. A fresh
     * recommendViews list is created on every call.
     */
    public void buildRecommendViews() {
        recommendViews = new ArrayList<View>();
        View recommendPage1 = LayoutInflater.from(this).inflate(R.layout.item_vp_detail_recommend, null, false);
        View recommendPage2 = LayoutInflater.from(this).inflate(R.layout.item_vp_detail_recommend, null, false);

        recommendList = (CustomHListView) recommendPage1.findViewById(R.id.merchandise_detail_recommend_horizontal_list_view);
        brandRecommendList = (CustomHListView) recommendPage2.findViewById(R.id.merchandise_detail_recommend_horizontal_list_view);

        if (recommendAdapter == null) {
            recommendAdapter = new RecommendAdapter(this);
        }
        recommendList.setAdapter(recommendAdapter);
        recommendList.setOnItemClickListener(recommendItemClickListener);
        if (brandRecommendAdapter == null) {
            brandRecommendAdapter = new RecommendAdapter(this, true);
        }
        brandRecommendList.setOnOverScrolledListener(horizontalOverScrollListener);
        brandRecommendList.setAdapter(brandRecommendAdapter);
        brandRecommendList.setOnItemClickListener(brandRecommendItemClickListener);

        recommendViews.add(recommendPage1);
        recommendViews.add(recommendPage2);
    }

    /**
     * Runs when the recommendation response arrives. It shows the section if either list has items
     * and shows each title only for its own list, then pushes both lists into their adapters. The
     * brand title text comes from recommendSilo, or stays empty without it.
     */
    public void bindRecommendSection() {
        recommendLayout.setVisibility(hasRecommends() || hasBrandRecommends() ? View.VISIBLE : View.GONE);
        recommendTitleTv.setVisibility(hasRecommends() ? View.VISIBLE : View.GONE);
        brandRecommendTitleTv.setVisibility(hasBrandRecommends() ? View.VISIBLE : View.GONE);
        brandRecommendTitleTv.setText(recommendSilo == null ? "" : recommendSilo.getSecondCategoryName());

        recommendAdapter.setData(recommends);
        recommendAdapter.refresh();
        brandRecommendAdapter.setData(brandRecommends);
        brandRecommendAdapter.refresh();

        if (!hasRecommends()) {
            // When there are no general recommendations, the first page is dropped so only the
            // brand page remains. The adapter is detached and reattached so the pager rebuilds its
            // pages from the shorter list. The size check stops a later call from also removing
            // the brand page.
            recommendViewPager.setAdapter(null);
            if (recommendViews.size() > 1) {
                recommendViews.remove(0);
            }
            recommendViewPager.setAdapter(recommendPagerAdapter);
            underlineIndicator.setCurrentItem(0);
            // With a single page left, the indicator is narrowed to 150 dp and centred instead of
            // spanning two pages.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dp2px(this, 150f), DimenUtils.dp2px(this, 2f));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            underlineIndicator.setLayoutParams(lp);
        }
        recommendPagerAdapter.notifyDataSetChanged();
    }

    public boolean hasRecommends() {
        return recommends != null && !recommends.isEmpty();
    }

    public boolean hasBrandRecommends() {
        return brandRecommends != null && !brandRecommends.isEmpty();
    }

    /**
     * Routes both bottom buttons to onClick, which picks the action by view id.
     */
    public void bindBottomButtons() {
        shoppingBagButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
    }

    /**
     * Shows the bottom bar and syncs the cart badge and add button with the stored count and the
     * current merchandise. It runs from bindProductInfo and again at the end of each add
     * animation.
     */
    public void updateBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
        String itemCount = PreferenceHelper.getString("item_counts");
        shoppingBagCountTv.setText(itemCount);

        // The badge shows only when the stored count is non-empty, is not "0", and a login token
        // exists. For example, a count of "3" without a token still hides it.
        boolean hasSession = !TextUtils.isEmpty(itemCount) &&
                !itemCount.equals("0") &&
                !PreferenceHelper.getToken().isEmpty();

        shoppingBagCountTv.setVisibility(hasSession ? View.VISIBLE : View.GONE);

        // The add button is enabled only when the product is in stock, the server allows adding,
        // and it is not sold out; otherwise it shows the out-of-stock text. For an upcoming
        // product the button targets the wish list, and shows the already-added text when isStow
        // is true.
        if (merchandise.isInStock() && merchandise.getButtonCheck().isAddToCart() && !merchandise.getButtonCheck().isSoldOut()) {
            addCartButton.setText(getString(merchandise.isUpcoming() ? (merchandise.isStow() ? R.string.merchandise_detail_already_add_wish_bag : R.string.merchandise_detail_add_wish_bag) : R.string.merchandise_detail_add_shopping_bag));
            addCartButton.setEnabled(true);
            // The select popup's add control mirrors the button's enabled state.
            setPopupEnabled(true);
        } else {
            addCartButton.setText(getString(R.string.merchandise_detail_out_stock));
            addCartButton.setEnabled(false);
            setPopupEnabled(false);
        }
    }

    /**
     * Keeps the dot indicator on the banner page that is currently shown.
     */
    ViewPager.SimpleOnPageChangeListener topPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            circleIndicator.selectPosition(null, position);
        }
    };
    /**
     * Keeps the underline indicator on the recommendation page selected through the title texts.
     */
    ViewPager.SimpleOnPageChangeListener underlinePageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            underlineIndicator.setCurrentItem(position);
        }
    };
    /**
     * Taps on out-of-stock sizes are ignored. A stocked size makes its own product id the purchase
     * target, remembers its label (the Chinese code when the product has one) for later reloads,
     * and refreshes the brand size hint.
     */
    AdapterView.OnItemClickListener sizeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (sizes.get(position).isHasStock()) {
                setAlternateProductId(sizes.get(position).getProductId());
                selectedSizeLabel = merchandise.hasChineseCode() ?
                        sizes.get(position).getChineseCode() :
                        sizes.get(position).getSizeLabel();
                sizeAdapter.setSelectedPosition(position);
                sizeAdapter.refresh();
                showSizeHint(position);
            }

        }
    };

    void reloadMerchandise() {
        loadMerchandise(productId);
    }

    boolean hasSizes() {
        return sizes != null && !sizes.isEmpty();
    }

    boolean hasColors() {
        return colors != null && !colors.isEmpty();
    }

    /**
     * Replaces any open popup with a new one seeded with the current color and size positions.
     * Nothing is shown until loadSizesAndColors has set allColors and the detail response has set
     * colors and sizes.
     */
    public void showSelectPopup() {
        if(selectPopup!=null&&selectPopup.isShowing()){
            selectPopup.dismiss();
        }
        if (merchandise != null && allColors != null && colors != null && sizes != null) {
            selectPopup = new MerchandiseSelectPopup(this, merchandise, allColors, colors, colorAdapter.getSelectedPosition(), sizes, sizeAdapter.getSelectedPosition());
            selectPopup.showAtLocation(bottomLayout, Gravity.TOP, 0, 0);
        }
    }

    /**
     * A stocked color switches the page to that color's product. The size-level id is cleared, the
     * product reloads, and the size selection is cleared; bindSelectorState later restores a
     * matching size by its remembered label.
     */
    AdapterView.OnItemClickListener colorItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (colors.get(position).isHasStock()) {
                setAlternateProductId("");
                loadMerchandise(colors.get(position).getProductId());
                colorAdapter.setSelectedPosition(position);
                colorAdapter.refresh();
                sizeAdapter.setSelectedPosition(-1);
                sizeAdapter.refresh();
            }
        }
    };
    /**
     * Opens the tapped product in a new detail screen, passing this screen's category id together
     * with the product's own cross-border flag.
     */
    com.lanvevio.android.view.hlistview.widget.AdapterView.HListItemClickListener recommendItemClickListener = new com.lanvevio.android.view.hlistview.widget.AdapterView.HListItemClickListener() {
        @Override
        public void onItemClick(com.lanvevio.android.view.hlistview.widget.AdapterView<?> parent, View view, int position, long id) {
            Bundle extras = new Bundle();
            extras.putString("intent_extra_category_id", categoryId);
            extras.putString("intent_extra_product_id", recommends.get(position).getProductId());
            extras.putBoolean("intent_extra_cross_border", recommends.get(position).isCrossBorder());
            ActivityNavigator.openMerchandiseDetail(MerchandiseDetailActivity.this, extras);
        }
    };
    com.lanvevio.android.view.hlistview.widget.AdapterView.HListItemClickListener brandRecommendItemClickListener = new com.lanvevio.android.view.hlistview.widget.AdapterView.HListItemClickListener() {
        @Override
        public void onItemClick(com.lanvevio.android.view.hlistview.widget.AdapterView<?> parent, View view, int position, long id) {
            // A position equal to brandRecommends.size() is one past the last recommendation and
            // opens the silo list built from recommendSilo. Any other position opens that product,
            // using its own event id as the category.
            if (position == brandRecommends.size()) {
                Bundle extras = new Bundle();
                extras.putString("intent_extra_silo_id", recommendSilo.getSiloId());
                extras.putString("intent_extra_category_id", recommendSilo.getSecondCategory());
                extras.putString("intent_extra_category_name", recommendSilo.getSecondCategoryName());
                extras.putString("intent_extra_category_code", recommendSilo.getEventCode());
                ActivityNavigator.openSiloList(MerchandiseDetailActivity.this, extras);
            } else {
                Bundle extras = new Bundle();
                extras.putString("intent_extra_category_id", brandRecommends.get(position).getEventId());
                extras.putString("intent_extra_product_id", brandRecommends.get(position).getProductId());
                extras.putBoolean("intent_extra_cross_border", brandRecommends.get(position).isCrossBorder());
                ActivityNavigator.openMerchandiseDetail(MerchandiseDetailActivity.this, extras);
            }
        }
    };
    CustomHListView.OverScrollListener horizontalOverScrollListener = new CustomHListView.OverScrollListener() {
        @Override
        public void onOverScrollLeft() {

        }

        // A right overscroll on the brand list opens the same silo list as the trailing item, but
        // only when brandRecommendAdapter reports more items.
        @Override
        public void onOverScrollRight() {
            if (brandRecommendAdapter.hasMoreItem()) {
                Bundle extras = new Bundle();
                extras.putString("intent_extra_silo_id", recommendSilo.getSiloId());
                extras.putString("intent_extra_category_id", recommendSilo.getSecondCategory());
                extras.putString("intent_extra_category_name", recommendSilo.getSecondCategoryName());
                extras.putString("intent_extra_category_code", recommendSilo.getEventCode());
                ActivityNavigator.openSiloList(MerchandiseDetailActivity.this, extras);
            }

        }
    };

    /**
     * Returns true only when the network is available and a token is stored. Otherwise it opens
     * the no-network screen or the login screen with the shopping cart as the target after login,
     * and returns false so the caller stops.
     */
    public boolean ensureLoggedIn() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ActivityNavigator.openNoNetwork(this);
            return false;
        } else if (TextUtils.isEmpty(PreferenceHelper.getToken())) {
            Bundle extras = new Bundle();
            extras.putSerializable("intent_extra_login_success_target",
                    BaseActivity.LoginTarget.TYPE_SHOPPING_CART_ACTIVITY);
            ActivityNavigator.openLogin(this, extras);
            return false;
        }
        return true;
    }

    /**
     * Detaches the list adapters and clears the bitmaps of the description images. onPaused calls
     * it only when the activity is finishing.
     */
    void clearAdapters() {
        sizeAndFitList.setAdapter(null);
        descriptionList.setAdapter(null);
        washGrid.setAdapter(null);
        reviewList.setAdapter(null);
        recommendList.setAdapter(null);
        brandRecommendList.setAdapter(null);
        clearDetailImages();
    }

    /**
     * Adds this page's tracking keys to the given map and returns the same map. itemid, meventid,
     * isaddcart, mdevice and fromrecommendlist are always put. Sources, user id and spm point are
     * added only when present, and pageab and crossboard only once merchandise is loaded.
     */
    @Override
    protected Map<String, String> fillTrackParams(Map<String, String> parameters) {
        parameters.put("itemid", productId);
        parameters.put("meventid", categoryId);
        if (!TextUtils.isEmpty(urlSource)) {
            parameters.put("msource", urlSource);
        }
        if (!TextUtils.isEmpty(urlEntrySource)) {
            parameters.put("mentrysource", urlEntrySource);
        }
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            parameters.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        parameters.put("isaddcart", addedToCart ? "1" : "0");
        if (merchandise != null) {
            parameters.put("pageab", merchandise.getAbTestPage());
        }
        
        String userId = PreferenceHelper.getUserId();
        String deviceId = AppConfig.getInstance().getDeviceId();
        
        if (!userId.isEmpty()) {
            parameters.put("muserid", userId);
        }
        
        parameters.put("mdevice", deviceId);
        if (merchandise != null) {
            parameters.put("crossboard", merchandise.isCrossBorder() ? "1" : "0");
        }
        
        if (spmBPoint != null) {
            parameters.put("mrefspmb", spmBPoint);
        }
        parameters.put("fromrecommendlist", fromRecommendList ? "1" : "0");

        return parameters;
    }

    /**
     * Inflates the layout and looks up every view field. Every binder below dereferences these
     * fields, so this must run before any of them.
     */
    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_merchandise_detail);

        headerView = (HeaderView1) findViewById(R.id.merchandise_detail_header_view);
        scrollView = (CustomScrollView) findViewById(R.id.merchandise_detail_scrollview);
        imageLayout = (RelativeLayout) findViewById(R.id.merchandise_detail_image_page_layout);
        topViewPager = (ViewPager) findViewById(R.id.merchandise_detail_viewpager);
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        countDownLayout = (RelativeLayout) findViewById(R.id.merchandise_detail_count_down_layout);
        countDownTypeTv = (TextView) findViewById(R.id.merchandise_detail_count_down_type_tv);
        countDownDayTv = (MidLineTextView) findViewById(R.id.merchandise_detail_count_down_day_tv);
        countDownHourTv = (MidLineTextView) findViewById(R.id.merchandise_detail_count_down_hour_tv);
        countDownMinuteTv = (MidLineTextView) findViewById(R.id.merchandise_detail_count_down_minute_tv);
        countDownSecondTv = (MidLineTextView) findViewById(R.id.merchandise_detail_count_down_second_tv);
        summaryLayout = (LinearLayout) findViewById(R.id.merchandise_detail_summary_layout);
        brandNameTv = (TextView) findViewById(R.id.merchandise_detail_brand_name_tv);
        nameTv = (TextView) findViewById(R.id.merchandise_detail_name_tv);
        priceTv = (TextView) findViewById(R.id.merchandise_detail_price_tv);
        marketPriceTv = (TextView) findViewById(R.id.merchandise_detail_market_price_tv);
        discountTv = (TextView) findViewById(R.id.merchandise_detail_discount_tv);

        crossBorderLayout = (LinearLayout) findViewById(R.id.merchandise_summary_cross_border_layout);
        tariffTv = (TextView) findViewById(R.id.merchandise_summary_tariff_tv);
        tariffDirectionTv = (TextView) findViewById(R.id.merchandise_summary_tariff_direction_tv);
        categoryTv = (TextView) findViewById(R.id.merchandise_summary_category_tv);
        freightTv = (TextView) findViewById(R.id.merchandise_summary_freight_tv);

        crossBorderDeliveryDateTv = (TextView) findViewById(R.id.merchandise_cross_border_delivery_date_tv);
        deliveryDateTv = (TextView) findViewById(R.id.merchandise_delivery_date_tv);
        gwpLayout = (LinearLayout) findViewById(R.id.merchandise_detail_gwp_layout);
        gwpTagTv = (TextView) findViewById(R.id.merchandise_detail_gwp_tag_tv);
        gwpCountTv = (TextView) findViewById(R.id.merchandise_detail_gwp_count_tv);
        gwpContentTv = (TextView) findViewById(R.id.merchandise_detail_gwp_content_tv);
        selectLayout = (RelativeLayout) findViewById(R.id.merchandise_detail_select_layout);
        colorTitleTv = (TextView) findViewById(R.id.merchandise_detail_color_title_tv);
        colorGrid = (NestedGridView) findViewById(R.id.merchandise_detail_select_color_grid_view);
        sizeBrandCodeTv = (TextView) findViewById(R.id.merchandise_select_size_brand_code_tv);
        sizeTitleTv = (TextView) findViewById(R.id.merchandise_detail_size_title_tv);
        sizeGrid = (NestedGridView) findViewById(R.id.merchandise_detail_select_size_grid_view);

        selectLayout = (RelativeLayout) findViewById(R.id.merchandise_detail_select_layout);
        colorLayout = (LinearLayout) findViewById(R.id.merchandise_detail_color_layout);
        selectColorContentTv = (TextView) findViewById(R.id.merchandise_detail_select_color_content_tv);
        sizeLayout = (LinearLayout) findViewById(R.id.merchandise_detail_size_layout);
        selectSizeContentTv = (TextView) findViewById(R.id.merchandise_detail_select_size_content_tv);

        purchaseRecommendLayout = (LinearLayout) findViewById(R.id.merchandise_detail_purchase_recommend_layout);
        purchaseRecommendImage = (RoundImageView) findViewById(R.id.merchandise_detail_purchase_recommend_image);
        purchaseEditorTv = (TextView) findViewById(R.id.merchandise_detail_purchase_recommend_editor_tv);
        purchaseContentTv = (TextView) findViewById(R.id.merchandise_detail_purchase_recommend_content_tv);

        sizeAndFitLayout = (LinearLayout) findViewById(R.id.merchandise_detail_size_and_fit_layout);
        sizeAndFitTitleLayout = (RelativeLayout) findViewById(R.id.merchandise_detail_size_and_fit_title_layout);
        sizeAndFitUnitTv = (TextView) findViewById(R.id.merchandise_detail_size_and_fit_unit_tv);
        sizeAndFitRightLayout = (RelativeLayout) findViewById(R.id.merchandise_detail_size_and_fit_title_right_layout);
        sizeAndFitList = (NestedListView) findViewById(R.id.merchandise_detail_size_and_fit_list_view);

        descriptionInfoLayout = (LinearLayout) findViewById(R.id.merchandise_detail_description_information_layout);
        descriptionLayout = (LinearLayout) findViewById(R.id.merchandise_detail_description_layout);
        subDescriptionLayout = (LinearLayout) findViewById(R.id.merchandise_detail_sub_desc_layout);
        singleDescriptionLayout = (LinearLayout) findViewById(R.id.merchandise_detail_single_desc_layout);
        groupNameTv = (TextView) findViewById(R.id.merchandise_detail_description_group_name_tv);
        descriptionContentTv = (TextView) findViewById(R.id.merchandise_detail_description_content_tv);
        descriptionList = (NestedListView) findViewById(R.id.merchandise_detail_description_list_view);
        attributesContentTv = (TextView) findViewById(R.id.merchandise_detail_description_attributes_content_tv);
        protectLayout = (LinearLayout) findViewById(R.id.merchandise_detail_description_protect_and_maintenance_layout);
        washGrid = (NestedGridView) findViewById(R.id.merchandise_detail_description_grid_view);
        maintenanceTv = (TextView) findViewById(R.id.merchandise_detail_maintenance_content_tv);
        descriptionImageLayout = (LinearLayout) findViewById(R.id.merchandise_detail_description_image_layout);
        descriptionImageGroupLayout = (LinearLayout) findViewById(R.id.merchandise_detail_description_image_group_layout);

        materialLayout = (LinearLayout) findViewById(R.id.merchandise_detail_description_material_layout);
        materialList = (NestedListView) findViewById(R.id.merchandise_detail_description_material_list_view);
        tipLayout = (LinearLayout) findViewById(R.id.merchandise_detail_description_tip_layout);
        tipTv = (TextView) findViewById(R.id.merchandise_detail_description_tip_tv);
        tipContentTv = (TextView) findViewById(R.id.merchandise_detail_description_tip_content_tv);
        tipMessageTv = (TextView) findViewById(R.id.merchandise_detail_description_tip_message_tv);
        priceTipImage = (ImageView) findViewById(R.id.merchandise_detail_description_price_tip_iv);
        returnTipTv = (TextView) findViewById(R.id.merchandise_detail_description_return_tip_tv);
        returnTipContentTv = (TextView) findViewById(R.id.merchandise_detail_description_return_tip_content_tv);
        deliveryLayout = (LinearLayout) findViewById(R.id.merchandise_detail_description_delivery_layout);
        deliveryTitleTv = (TextView) findViewById(R.id.merchandise_detail_description_delivery_title_tv);
        deliveryOverseaTv = (TextView) findViewById(R.id.merchandise_detail_description_delivery_oversea_content_tv);
        deliveryImage = (ImageView) findViewById(R.id.merchandise_detail_description_delivery_iv);
        deliveryBwTv = (TextView) findViewById(R.id.merchandise_detail_description_delivery_bw_content_tv);
        brandStoryLayout = (LinearLayout) findViewById(R.id.merchandise_detail_brand_story_layout);
        brandStoryTitleTv = (TextView) findViewById(R.id.merchandise_detail_brand_story_title_tv);
        guaranteeLayout = (LinearLayout) findViewById(R.id.merchandise_detail_guarantee_layout);
        guaranteeTitleLayout = (RelativeLayout) findViewById(R.id.merchandise_detail_guarantee_title_layout);
        guaranteeTitleTv = (TextView) findViewById(R.id.merchandise_detail_guarantee_title_tv);

        reviewLayout = (LinearLayout) findViewById(R.id.merchandise_detail_review_layout);
        reviewDetailTv = (TextView) findViewById(R.id.merchandise_detail_review_detail_tv);
        reviewCountTv = (TextView) findViewById(R.id.merchandise_detail_review_count_tv);
        reviewList = (NestedListView) findViewById(R.id.merchandise_detail_review_list_view);

        recommendLayout = (LinearLayout) findViewById(R.id.merchandise_detail_recommend_layout);
        recommendTitleTv = (TextView) findViewById(R.id.merchandise_detail_recommend_title_tv);
        brandRecommendTitleTv = (TextView) findViewById(R.id.merchandise_detail_brand_recommend_title_tv);
        underlineIndicator = (CustomUnderlinePageIndicator) findViewById(R.id.underline_indicator);
        recommendViewPager = (CustomViewPager) findViewById(R.id.merchandise_detail_recommend_view_pager);
        bottomLayout = (LinearLayout) findViewById(R.id.merchandise_detail_bottom_layout);
        shoppingBagButton = (ImageButton) findViewById(R.id.merchandise_detail_shopping_bag_btn);
        shoppingBagCountTv = (TextView) findViewById(R.id.merchandise_detail_shopping_bag_count_tv);
        addCartButton = (Button) findViewById(R.id.merchandise_detail_add_shopping_bag_btn);
    }

    void showGwpAt(int actionType) {
        gwpPopup.showCouponTag(actionType);
    }

    /**
     * Reads the launch extras. Missing booleans default to false, and missing strings leave the
     * fields null.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            categoryId = intent.getStringExtra("intent_extra_category_id");
            productId = intent.getStringExtra("intent_extra_product_id");
            crossBorder = intent.getBooleanExtra("intent_extra_cross_border", false);
            spmBPoint = intent.getStringExtra("intent_extra_spm_b_point");
            fromRecommendList = intent.getBooleanExtra("intent_extra_from_recommend_list", false);
        }
    }


    /**
     * 这里控制拖动的View，就把它想象成一个球一样
     */
    public void playAddCartAnimation(View from, final View to) {
        // The overlay layout, its window params and the curve points are built only on the first
        // call, from that call's from and to views. Later calls reuse them unchanged.
        if (animLayout == null) {
            try {
                animLayout = (AbsoluteLayout) LayoutInflater.from(this).inflate(R.layout.layout_addcar_anim, null);

                int[] startLocation = new int[2];

                // Window coordinates of both views, so start and end are measured in the same
                // space as the full-screen overlay.
                from.getLocationInWindow(startLocation);

                int[] endLocation = new int[2];
                to.getLocationInWindow(endLocation);

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                animLayoutParams = new WindowManager.LayoutParams();
                animLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                animLayoutParams.format = PixelFormat.TRANSLUCENT;
                // Not focusable, so the overlay does not take input focus from the activity while
                // the image flies.
                animLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                animLayoutParams.width = DensityUtil.getInstance(this).getScreenWidth();
                animLayoutParams.height = DensityUtil.getInstance(this).getScreenHeight();

                // The flying image is placed at the horizontal centre of from and at its top edge,
                // then animated by translation from there.
                AbsoluteLayout.LayoutParams ivLayoutParams = new AbsoluteLayout.LayoutParams((int) getResources().getDimension(R.dimen.addcar_anim_widget_width), (int) getResources().getDimension(R.dimen.addcar_anim_widget_height), startLocation[0] + (int) from.getWidth() / 2, startLocation[1]);
                animImage = (ImageView) animLayout.findViewById(R.id.myview);
                animImage.setLayoutParams(ivLayoutParams);

                // Centre x of the source and target views, used only to measure the horizontal
                // travel.
                float startX = (float) startLocation[0] + from.getWidth() / 2;
                float endX = endLocation[0] + to.getWidth() / 2;
                float disY = from.getHeight() / 2;

                // Points are relative to the start position: start at (0, disY), end at (startX -
                // endX, disY), and the middle at half that x with the addcar_anim_height dimension
                // as y. For example, startX 900 and endX 100 give an end x of 800 and a middle x
                // of 400.
                float curveDeltaY = getResources().getDimension(R.dimen.addcar_anim_height);
                // 三个点坐标
                float[] point1 = {0, disY};
                float[] point2 = {(startX - endX), disY};
                float[] point3 = {(startX - endX) / 2, curveDeltaY};

                // Stored as start, middle, end, which is the order startCurveAnimation and
                // CurveSolver.solve receive.
                animPoints[0] = point1;
                animPoints[2] = point2;
                animPoints[1] = point3;
                // The flying image shows the first color's product image once loadSizesAndColors
                // has filled allColors; before that the view keeps its layout default.
                if (allColors != null && !allColors.isEmpty()) {
                    d_2.a().a(allColors.get(0).getProductImageUrl(), animImage, imageOptions);
                }

                // Tag false means the overlay is not attached to the window.
                animLayout.setTag(false);

            } catch (Exception e) {
                e.printStackTrace(); // 捕获异常
            }
        }

        try {
            // While the overlay is attached, a further successful add does not start a second
            // animation. An exception from a failed setup above is also caught and logged here.
            boolean isShowing = (Boolean) animLayout.getTag();

            if (!isShowing) {
                windowManager.addView(animLayout, animLayoutParams); // 显示
                animLayout.setTag(true);
                startCurveAnimation(animPoints);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image at the screen width minus the side padding, keeps its aspect ratio, and adds
     * spacing above and below. onLoadingCancelled and onLoadingFailed hide the view. For example,
     * a 1080 px screen with 30 px padding gives a width of 1020, so a 500 x 750 bitmap becomes
     * 1020 x 1530.
     */
    public void loadFitImage(final ImageView imageView, String url) {
        d_2.a().a(url, (com.e.a.b.a.e) null, imageOptions, new com.e.a.b.f.a_2() {
            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);

                int defaultPadding = (int) getResources().getDimension(R.dimen.merchandise_detail_padding);
                int defaultSpacing = (int) getResources().getDimension(R.dimen.merchandise_image_spacing);
                int imageWidth = metric.widthPixels - defaultPadding * 2;
                // Height scales by the same factor as width: the target width divided by the
                // bitmap width, times the bitmap height, truncated to int.
                int imageHeight = (int) (((float) imageWidth / (float) bitmap.getWidth()) * (float) bitmap.getHeight());

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                lp.width = imageWidth;
                lp.height = imageHeight;
                lp.setMargins(defaultPadding, defaultSpacing, defaultPadding, defaultSpacing);

                imageView.setLayoutParams(lp);

                imageView.setImageBitmap(bitmap);

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, com.e.a.b.a.b_2 arg2) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }
        });
    }

    /**
     * Sizes the image the same way as loadFitImage but with no top margin. The bottom margin is
     * the spacing only for the last image or when description.isSpace() is true, so the other
     * images stack with no gap.
     */
    public void loadDetailImage(final ImageView imageView, String url, final boolean isLast) {
        d_2.a().a(url, (com.e.a.b.a.e) null, imageOptions, new com.e.a.b.f.a_2() {
            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);

                int defaultPadding = (int) getResources().getDimension(R.dimen.merchandise_detail_padding);
                int defaultSpacing = (int) getResources().getDimension(R.dimen.merchandise_image_spacing);
                int imageWidth = metric.widthPixels - defaultPadding * 2;
                int imageHeight = (int) (((float) imageWidth / (float) bitmap.getWidth()) * (float) bitmap.getHeight());

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                lp.width = imageWidth;
                lp.height = imageHeight;
                lp.setMargins(defaultPadding,
                        0,
                        defaultPadding,
                        !isLast && (description == null || !description.isSpace()) ? 0 : defaultSpacing);

                imageView.setLayoutParams(lp);

                imageView.setImageBitmap(bitmap);

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, com.e.a.b.a.b_2 arg2) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }
        });
    }

    /**
     * Makes the whole tariff direction text a link. A tap or a long-press opens the tariff screen
     * with the URL from merchandise.
     */
    void bindTariffLink(TextView tariffDirectionTv) {
        int start = 0;
        // The span covers the entire string, from 0 to its length.
        int end = getString(R.string.merchandise_detail_tariff_direction).length();
        SpannableString content = new SpannableString(getString(R.string.merchandise_detail_tariff_direction));
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTariffDetail();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_black_disable));
                // The text color is set after super, so it replaces the default link color that
                // super applies; the underline is kept.
                ds.linkColor = getResources().getColor(R.color.transparent);
                ds.setUnderlineText(true);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tariffDirectionTv.setText(content);
        tariffDirectionTv.setMovementMethod(LinkMovement.getInstance());
        // A long-press also opens the tariff screen and returns true, consuming the event.
        tariffDirectionTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openTariffDetail();
                return true;
            }
        });
    }

    /**
     * Requests the product with the given id and, on success, replaces every model field from
     * infos. A non-zero errorNum only shows errorInfo as a toast. A null response or missing infos
     * leaves the screen as it was.
     */
    public void loadMerchandise(final String productId) {
        HttpRequester.get(ApiUrls.productDetailUrl(categoryId, productId, PreferenceHelper.getUserId(), crossBorder),
                new JsonResponseListener() {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        if (response != null) {
                            int errorNum = response.optInt("errorNum");
                            String errorMsg = response.optString("errorInfo");
                            // The requested id becomes productId as soon as any non-null response
                            // arrives, before errorNum is checked.
                            MerchandiseDetailActivity.this.productId = productId;
                            if (errorNum == 0) {
                                JSONObject infos = response.optJSONObject("infos");
                                if (infos != null) {
                                    merchandise = Merchandise.getMerchandiseFromJsonObj(infos);
                                    couponInfo = new CouponInfoRoot(infos.optJSONObject("couponScheme"));
                                    images = MerchandiseImage.getMerchandiseImageListFromJsonArray(infos.optJSONArray("images"));
                                    sizes = MerchandiseSize.getMerchandiseSizeListFromJsonArray(infos.optJSONArray("size"));
                                    colors = MerchandiseColor.getMerchandiseColorsFromJsonArray(infos.optJSONArray("colorGroup"));
                                    sizeMeasure = infos.optJSONObject("sizeMeasure");
                                    JSONObject productReviews = infos.optJSONObject("productReviews");
                                    if (productReviews != null) {
                                        reviewCount = productReviews.optInt("totalCount");
                                        comments = Comment1.getCommentListFromJsonArray(productReviews.optJSONArray("reviewsList"));
                                    }
                                    // ModelDetail is parsed from the same sizeMeasure object,
                                    // which is null when the response has none.
                                    modelDetail = ModelDetail.getModelDetailFromJsonObj(sizeMeasure);
                                    labelFlag = infos.optBoolean("lableFlag");
                                    description = Description.getDescriptionFromJsonObj(
                                            infos.optJSONObject("description"),
                                            labelFlag
                                    );
                                    shareObject = ShareObject.getShareObjectFromJsonObj(infos.optJSONObject("share"));
                                    subDescriptions = SubDescription.getSubDescriptionListFromJsonObj(infos.optJSONObject("groupInfo"));
                                    // Without a description, the separate description request runs
                                    // first and continues the same chain when it returns.
                                    if (description == null) {
                                        loadDescriptionFallback();
                                    } else {
                                        // Recommendations and the color/size list are requested
                                        // without waiting for binding, so their sections and the
                                        // select popup become ready when their own responses
                                        // arrive.
                                        loadRecommends();
                                        loadSizesAndColors();
                                        bindProductInfo();
                                    }
                                }
                            } else {
                                showToast(errorMsg);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Requests a short link for the channel, stores it on shareObject, and shares through the
     * platform picked by code: 4097 uses Wechat.NAME, 4098 WechatMoments.NAME and 4099
     * SinaWeibo.NAME, each tracked with its own label. Other codes, a non-zero errorNum or a null
     * response share nothing.
     */
    public void shareProduct(String channel, final int platform) {
        HttpRequester.post(ApiUrls.shortLinkUrl(channel),
                new JsonResponseListener() {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        if (response != null) {
                            String shareUrl = response.optString("showPath");
                            int errorNum = response.optInt("errorNum");
                            if (errorNum == 0) {
                                TCAgent.onEvent(MerchandiseDetailActivity.this, "Share_Product", "点击分享");
                                shareObject.setProductUrl(shareUrl);
                                shareHelper.setShareObject(shareObject);
                                switch (platform) {
                                    case 4097:
                                        CommonTracker.trackShare(MerchandiseDetailActivity.this, spmInfo, "wx");
                                        shareHelper.share(Wechat.NAME);
                                        break;
                                    case 4098:
                                        CommonTracker.trackShare(MerchandiseDetailActivity.this, spmInfo, "wc");
                                        shareHelper.share(WechatMoments.NAME);
                                        break;
                                    case 4099:
                                        CommonTracker.trackShare(MerchandiseDetailActivity.this, spmInfo, "wb");
                                        shareHelper.share(SinaWeibo.NAME);
                                        break;
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Sends the size-level product id when one is set, else productId, with the given quantity
     * strings. On errorNum 0 it stores the new cart count, plays the flight animation (whose end
     * refreshes the bottom bar), closes the select popup and sets addedToCart. Otherwise it shows
     * errorInfo when it is non-empty.
     */
    public void addToCart(final String singleQuantity,final String manualQuantity,final String compoundInfo) {
        // Tracking is recorded before the request is sent, whatever its outcome.
        CommonTracker.trackAddToCart(this, spmInfo, categoryId, this.productId);
        HttpRequester.post(
                ApiUrls.addToCartUrl(categoryId,
                        TextUtils.isEmpty(alternateProductId) ? productId : alternateProductId,
                        singleQuantity,manualQuantity,compoundInfo),
                new JsonResponseListener() {
                    @Override
                    public void onErrorResponse(r error) {
                        super.onErrorResponse(error);
                        showToast("加入购物袋失败！");
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        int errorNum = response.optInt("errorNum");
                        if (errorNum == 0) {
                            PreferenceHelper.putString("item_counts", response.optString("itemCountNew"));
                            playAddCartAnimation(addCartButton, shoppingBagButton);
                            if(selectPopup!=null&&selectPopup.isShowing()){
                                selectPopup.dismiss();
                            }
                            addedToCart = true;
                        } else {
                            String errorInfo=response.optString("errorInfo");
                            if(!TextUtils.isEmpty(errorInfo)){
                                showToast(errorInfo);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Adds the size-level product, or productId when none is set, to the wish list. On success it
     * closes the popup and plays the same flight animation as a cart add; any errorNum other than
     * 0 shows errorInfo as a toast.
     */
    public void addToWishList() {
        HttpRequester.post(ApiUrls.addToWishListUrl(categoryId, TextUtils.isEmpty(alternateProductId) ? productId : alternateProductId),
                new JsonResponseListener() {
                    @Override
                    public void onErrorResponse(r error) {
                        super.onErrorResponse(error);
                        Toast.makeText(MerchandiseDetailActivity.this, "加入心愿单失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        int errorNum = response.optInt("errorNum");
                        if (errorNum == 0) {
                            if(selectPopup!=null&&selectPopup.isShowing()){
                                selectPopup.dismiss();
                            }
                            playAddCartAnimation(addCartButton, shoppingBagButton);

                            // An optional server message is shown in a dialog with a single
                            // dismiss button.
                            String wishListMsg = response.optString("wishListMsg");
                            if (!TextUtils.isEmpty(wishListMsg)) {
                                showMessageDialog(wishListMsg);
                            }

                        } else {
                            showToast(response.optString("errorInfo"));
                        }
                    }
                }
        );
    }

    /**
     * Does nothing until a popup has been created by showSelectPopup.
     */
    public void setPopupEnabled(boolean enabled) {
        if (selectPopup != null) {
            selectPopup.setAddEnabled(enabled);
        }
    }

    //根据起始点设置曲线的参数：a、b、c
    public void startCurveAnimation(float[][] points) {
        float[] x = points[0];
        float[] z = points[2];

        // CurveSolver.solve returns the three coefficients in the order a, b, c that evaluateCurve
        // expects.
        float[] abc = CurveSolver.solve(points);

        this.curveA = abc[0];
        this.curveB = abc[1];
        this.curveC = abc[2];

        // Only the x values of the start and end decide the step count. For example, start x 0 and
        // end x 800 give 800 steps, one keyframe per pixel of horizontal travel.
        this.animSteps = Math.abs((int) (z[0] - x[0]));
        // 执行动画效果
        runAddCartAnimation(animImage);
    }

    /**
     * Every child is an ImageView added by bindDescription, so the cast holds. Each view's bitmap
     * is set to null before the activity finishes.
     */
    void clearDetailImages() {
        ImageView imageView;
        for (int i = 0; i < descriptionImageGroupLayout.getChildCount(); i++) {
            imageView = (ImageView) descriptionImageGroupLayout.getChildAt(i);
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Wires adapters and listeners once with empty data, then starts the first product request.
     * Every later bind reuses these adapters.
     */
    @Override
    public void setupViews() {
        super.setupViews();

        headerView.initHeader();
        headerView.setOnActionClickListener(this);
        // Starts at the top so the header alpha begins at 0 in the scroll listener.
        scrollView.scrollTo(0, 0);
        scrollView.setOnScrollChangedListener(scrollListener);

        setupTopBanner();
        bindGwpClick();
        bindSelectors();

        bindSizeAndFitList();

        bindDescriptionLists();
        bindReviews();
        bindRecommendPager();
        bindBottomButtons();

        reloadMerchandise();
    }

    /**
     * Only marks the adapter position; the caller must refresh the adapter if the grid should
     * redraw.
     */
    public void selectColor(final int colorPos) {
        colorAdapter.setSelectedPosition(colorPos);
    }

    public void setAlternateProductId(String alternateProductId) {
        this.alternateProductId = alternateProductId;
    }

    /**
     * Fades the header background with scroll offset t. It is transparent up to headerHeight,
     * changes linearly across headerFadeDistance, and is opaque beyond that. For example,
     * headerHeight 1440 and a fade of 150 give alpha 0.5 at t = 1515.
     */
    CustomScrollView.ScrollChangedListener scrollListener = new CustomScrollView.ScrollChangedListener() {

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (t <= headerHeight) {
                headerView.setBackgroundAlphaWithScroll(0);
            } else if (t > headerHeight && t < headerHeight + headerFadeDistance) {
                float alpha = ((float) (t - headerHeight)) / ((float) headerFadeDistance);
                headerView.setBackgroundAlphaWithScroll(alpha);
            } else {
                headerView.setBackgroundAlphaWithScroll(1);
            }

        }

    };

    /**
     * Appends a clickable "查看详情" link to the coupon content.
     */
    void appendViewDetailLink(String content, final int actionType) {
        // Two spaces separate the content from the link, and the span runs from the link's first
        // index to the end. For example, a 10-character content gives start 12 and end 16.
        String contentConcat = content + "  ";
        String accumulative = contentConcat + "查看详情";
        int start = accumulative.indexOf("查看详情");
        int end = accumulative.length();
        SpannableString spannableString = new SpannableString(accumulative);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showGwpAt(actionType);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_black));
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Replaces the earlier text, so each bind shows the content once.
        gwpContentTv.setText(spannableString);

        // The movement method lets the span receive taps. A long-press on the text opens the same
        // coupon popup and consumes the event.
        gwpContentTv.setMovementMethod(LinkMovement.getInstance());
        gwpContentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showGwpAt(actionType);
                return true;
            }
        });
    }

    /**
     * Starts the countdown ticker, refreshes the cart count view and requests the current product
     * again.
     */
    @Override
    protected void loadData() {
        super.loadData();
        startCountDownThread();
        SessionManager.updateCartCount(shoppingBagCountTv, null);
        loadMerchandise(productId);
    }

    public void selectSize(final int sizePos) {
        sizeAdapter.setSelectedPosition(sizePos);
    }

    public void setSelectedSizeLabel(String selectedSizeLabel) {
        this.selectedSizeLabel = selectedSizeLabel;
    }

    /**
     * Uses categoryId for the coupon popup, so the intent must already have been parsed. It also
     * builds the share helper used by the header share action.
     */
    @Override
    protected void initData() {
        super.initData();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The banner is taller than wide: 1080 px of width gives a 1440 px header.
        headerHeight = metric.widthPixels * 4 / 3;
        headerFadeDistance = DimenUtils.dp2px(this, 50f);
        gwpPopup = new GwpPopup(this, categoryId);
        shareHelper = new ShareHelper(this);
    }

    /**
     * Opens the review list with the product, brand and total review count; callers pass the
     * comment type.
     */
    public void openReviewList(int commentType) {
        Bundle extras = new Bundle();
        extras.putString("intent_extra_product_id", productId);
        extras.putString("intent_extra_brand_id", merchandise.getBrandId());
        extras.putString("intent_extra_brand_name", merchandise.getBrand());
        extras.putInt("intent_extra_comment_type", commentType);
        extras.putInt("intent_extra_review_count", reviewCount);
        ActivityNavigator.openReviews(this, extras);
    }

    public void showMessageDialog(String message) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Acts only for products with Chinese size codes. It shows the brand size title, followed in
     * red by the size country and the size's own label; for example, country EU and label 38 give
     * EU38. The country part is left out when it is empty.
     */
    public void showSizeHint(int sizePos) {
        if (merchandise.hasChineseCode()) {
            String code = "";
            if (!TextUtils.isEmpty(merchandise.getSizeCountry())) {
                code = merchandise.getSizeCountry();
            }
            sizeBrandCodeTv.setText(
                    Html.fromHtml(
                            getString(R.string.merchandise_detail_brand_size_title) + " " +
                                    "<font color='red'>" +
                                    code +
                                    sizes.get(sizePos).getSizeLabel() +
                                    "</font>"
                    )
            );
        }
    }

    public void loadDescriptionFallback() {
        // The detail response carried no description, so it is loaded separately
        HttpRequester.get(ApiUrls.descriptionUrl(productId, crossBorder),
                new JsonResponseListener() {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        // A null response ends the chain, so recommendations, the color/size list
                        // and binding do not run for this load.
                        if (response != null) {
                            description = Description.getDescriptionFromJsonObj(
                                    response.optJSONObject("description"),
                                    labelFlag
                            );
                            loadRecommends();
                            loadSizesAndColors();
                            bindProductInfo();
                        }
                    }
                }
        );
    }

    /**
     * Like ensureLoggedIn, but it starts the phone-code login for a result with requestCode so
     * onActivityResult can resume the interrupted action. The add button passes 17.
     */
    public boolean ensureLoginForResult(int requestCode) {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ActivityNavigator.openNoNetwork(this);
            return false;
        } else if (TextUtils.isEmpty(PreferenceHelper.getToken())) {
            startActivityForResult(new Intent(this, UserLoginByPhoneValidationCodeActivity.class), requestCode
            );
            return false;
        }
        return true;
    }

    /**
     * Fetches every color and size of the product group. allSizes is assigned before
     * attachSizesToColors runs because the helper reads that field. The results feed the select
     * popup and the flight image.
     */
    public void loadSizesAndColors() {
        JsonResponseListener listener = new JsonResponseListener() {
            // Gives each color the sizes whose parentId equals the color's product id. Sizes with
            // parentIds A, A and B split into two under color A and one under color B, and a color
            // with no match gets an empty list. A null list returns null.
            List<MerchandiseColor> attachSizesToColors(List<MerchandiseColor> colors) {
                List<MerchandiseSize> tempSizes;
                if (colors == null) return null;
                for (int i = 0; i < colors.size(); i++) {
                    tempSizes = new ArrayList<MerchandiseSize>();
                    for (int j = 0; allSizes != null && j < allSizes.size(); j++) {
                        if (allSizes.get(j).getParentId().equals(colors.get(i).getProductId())) {
                            tempSizes.add(allSizes.get(j));
                        }
                    }
                    colors.get(i).setSizeList(tempSizes);
                }
                return colors;
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response != null) {
                    JSONObject infos = response.optJSONObject("infos");
                    if (infos != null) {
                        allSizes = MerchandiseSize.getMerchandiseSizeListFromJsonArray(infos.optJSONArray("size"));
                        allColors = attachSizesToColors(MerchandiseColor.getMerchandiseColorsFromJsonArray(infos.optJSONArray("colorGroup")));
                    }
                }
            }
        };
        HttpRequester.get(ApiUrls.colorSizeUrl(categoryId, productId), listener);
    }

    /**
     * Stops the ticker on every pause. When the activity is finishing, it also detaches adapters
     * and clears the description bitmaps.
     */
    @Override
    protected void onPaused() {
        stopCountDownThread();
        super.onPaused();
        if (isFinishing()) {
            clearAdapters();
        }
    }

    /**
     * Pages are the views prebuilt in bindImageGallery, one per image. instantiateItem fills a
     * view from images at the same index, so the two lists must stay the same length. A tap on any
     * page opens VideoActivity.
     */
    class DetailImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return detailImageViews == null ? 0 : detailImageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = (ImageView) detailImageViews.get(position);
            d_2.a().a(images.get(position).getLargerImage(), imageView, imageOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MerchandiseDetailActivity.this, VideoActivity.class);
                    startActivity(intent);
                }
            });
            container.addView(imageView);
            return detailImageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * what == -1 is the tick posted by CountDownThread. Returning false lets the handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == -1) {
            updateCountDown();
        }
        return false;
    }

    /**
     * After an initial 100 ms wait it posts a tick every 100 ms. Once requestStop sets running to
     * true, the loop ends at its next check. An interrupt during a sleep also ends the thread,
     * after printing the trace.
     */
    private class CountDownThread extends Thread {

        private boolean running;

        /**
         * Setting running to true is what ends the loop in run.
         */
        public void requestStop() {
            running = true;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(100);
                while (!running) {
                    handler.sendEmptyMessage(-1);
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always ends with a new thread running. A previous thread is asked to stop first, so at most
     * one keeps ticking afterwards.
     */
    public void startCountDownThread() {
        if (countDownThread == null) {
            countDownThread = new CountDownThread();
            countDownThread.start();
        } else {
            stopCountDownThread();
            countDownThread = new CountDownThread();
            countDownThread.start();
        }
    }

    public void stopCountDownThread() {
        countDownThread.requestStop();
    }

    /**
     * Works in whole seconds: the event dates are compared with the current time divided by 1000.
     * Before the start it counts down to the start, during the event it counts down to the end,
     * and after the end it shows the ended label with zeros. At exactly the start or end second it
     * reloads the product to pick up the new phase.
     */
    public void updateCountDown() {
        if (merchandise != null) {
            long startDate = merchandise.getEventStartDate();
            long endDate = merchandise.getEventEndDate();
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime == startDate || currentTime == endDate) {
                loadMerchandise(productId);
            }
            long timer;
            if (currentTime < startDate) {
                timer = startDate - currentTime;
                countDownTypeTv.setText(getString(R.string.merchandise_detail_sale_before));
            } else if (currentTime >= startDate && currentTime <= endDate) {
                timer = endDate - currentTime;
                countDownTypeTv.setText(getString(R.string.merchandise_detail_sale_on));
            } else if (currentTime > endDate) {
                countDownTypeTv.setText(getString(R.string.merchandise_detail_sale_end));
                timer = 0;
            } else {
                return;
            }

            // Seconds are turned into milliseconds before splitting. For example, 90061 s left
            // becomes 90061000 ms, which gives 1 day, 1 hour, 1 minute and 1 second.
            timer = timer * 1000;
            int day = timer == 0 ? 0 : (int) (timer / 86400000L);
            int hour = timer == 0 ? 0 : (int) (timer / 3600000L - day * 24);
            int minute = timer == 0 ? 0 : (int) (timer / 60000L - day * 24 * 60 - hour * 60);
            int second = timer == 0 ? 0 : (int) (timer / 1000L - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);

            countDownDayTv.setText(DimenUtils.formatTwoDigits(day));
            countDownHourTv.setText(DimenUtils.formatTwoDigits(hour));
            countDownMinuteTv.setText(DimenUtils.formatTwoDigits(minute));
            countDownSecondTv.setText(DimenUtils.formatTwoDigits(second));
        }
    }

    /**
     * Handles only RESULT_OK here and does not call super for it; every other result goes to
     * super. Code 16 moves the banner to the returned image index, ignoring -1, and 17 repeats the
     * add-button flow after a login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 16:
                    if (data != null) {
                        int index = data.getIntExtra("intent_extra_image_index", -1);
                        if (index != -1) {
                            topViewPager.setCurrentItem(index, false);
                        }
                    }
                    break;
                // Same decision as the add button in onClick. An upcoming product with isStow true
                // stops. A missing color or size choice opens the popup. Otherwise an upcoming
                // product goes to the wish list and any other to the cart with quantity 1.
                case 17:
                    if (merchandise.isUpcoming() && merchandise.isStow()) {
                        return;
                    } else {
                        // Both adapters use -1 for no selection. With both colors and sizes, both
                        // must be chosen; with only one kind, only that one is checked.
                        if (hasSizes() || hasColors()) {
                            if (hasColors() && hasSizes()) {
                                if (sizeAdapter.getSelectedPosition() == -1 || colorAdapter.getSelectedPosition() == -1) {
                                    showSelectPopup();
                                } else {
                                    if (merchandise.isUpcoming()) {
                                        addToWishList();
                                    } else {
                                        addToCart("1","", "");
                                    }
                                }
                            } else if (hasColors()) {
                                if (colorAdapter.getSelectedPosition() == -1) {
                                    showSelectPopup();
                                } else if (merchandise.isUpcoming()) {
                                    addToWishList();
                                } else {
                                    addToCart("1","", "");
                                }
                            } else if (hasSizes()) {
                                if (sizeAdapter.getSelectedPosition() == -1) {
                                    showSelectPopup();
                                } else if (merchandise.isUpcoming()) {
                                    addToWishList();
                                } else {
                                    addToCart("1","", "");
                                }
                            }
                        } else {
                            if (merchandise.isUpcoming()) {
                                addToWishList();
                            } else {
                                addToCart("1","", "");
                            }
                        }
                    }

                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches every click registered with this activity by view id. Ids with no case are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.merchandise_detail_brand_name_tv:
                openBrandStory();
                break;
            case R.id.merchandise_detail_gwp_layout:
                gwpPopup.showCoupons(couponInfo);
                break;
            case R.id.merchandise_detail_size_and_fit_title_layout:
                Bundle extras = new Bundle();
                // Passes the same howMeasue text that made the title clickable in bindSizeAndFit,
                // or an empty string without sizeMeasure.
                extras.putString("intent_extra_size_measure_html", sizeMeasure == null ? "" : sizeMeasure.optString("howMeasue"));
                ActivityNavigator.openSizeMeasure(this, extras);
                break;
            case R.id.merchandise_detail_guarantee_title_layout:
                Bundle e = new Bundle();
                e.putString("intent_extra_guarantee_content", merchandise.getGuarantee());
                e.putBoolean("intent_extra_cross_border", merchandise.isCrossBorder());
                ActivityNavigator.openGuarantee(this, e);
                break;
            case R.id.merchandise_detail_brand_story_layout:
                openBrandStory();
                break;
            case R.id.merchandise_detail_review_title_layout:
                // The title opens the review list, with type 1, only when there are no comments to
                // show inline.
                if (comments == null || comments.isEmpty()) {
                    openReviewList(1);
                }
                break;
            case R.id.merchandise_detail_recommend_title_tv:
                recommendViewPager.setCurrentItem(0);
                break;
            case R.id.merchandise_detail_brand_recommend_title_tv:
                recommendViewPager.setCurrentItem(1);
                break;
            case R.id.header_right_action_ib:
                shareHelper.show(new ShareHelper.ShareClickListener() {
                    @Override
                    public void onWechatClick(View view) {
                        // ClickGuard drops a repeated click on the same view id, so a quick double
                        // tap does not send two short-link requests.
                        if (!ClickGuard.isRepeatedClick(view.getId())) {
                            shareProduct(shareObject.getShareLinkWx(), 4097);
                        }
                    }

                    @Override
                    public void onWechatMomentClick(View view) {
                        if (!ClickGuard.isRepeatedClick(view.getId())) {
                            shareProduct(shareObject.getShareLinkWxCircle(), 4098);

                        }
                    }

                    @Override
                    public void onWeiboClick(View view) {
                        if (!ClickGuard.isRepeatedClick(view.getId())) {
                            shareProduct(shareObject.getShareLinkWb(), 4099);
                        }
                    }
                });
                break;
            case R.id.merchandise_detail_shopping_bag_btn:
                if (ensureLoggedIn()) {
                    Bundle bundle = new Bundle();
                    // Missing sources are passed as empty strings rather than null.
                    bundle.putString("intent_extra_url_source", TextUtils.isEmpty(urlSource) ? "" : urlSource);
                    bundle.putString("intent_extra_url_entry_source", TextUtils.isEmpty(urlEntrySource) ? "" : urlEntrySource);
                    ActivityNavigator.openShoppingBag(this, bundle);
                }
                break;
            // ensureLoginForResult(17) starts the login and returns false when no token exists;
            // after a successful login, onActivityResult case 17 runs this same flow.
            case R.id.merchandise_detail_add_shopping_bag_btn:
                if (ensureLoginForResult(17)) {
                    // An upcoming product with isStow true ignores the tap; updateBottomBar shows
                    // the already-added text for this state.
                    if (merchandise.isUpcoming() && merchandise.isStow()) {
                        return;
                    } else {
                        if (hasSizes() || hasColors()) {
                            if (hasColors() && hasSizes()) {
                                if (sizeAdapter.getSelectedPosition() == -1 || colorAdapter.getSelectedPosition() == -1) {
                                    showSelectPopup();
                                } else {
                                    if (merchandise.isUpcoming()) {
                                        addToWishList();
                                    } else {
                                        addToCart("1","", "");
                                    }
                                }
                            } else if (hasColors()) {
                                if (colorAdapter.getSelectedPosition() == -1) {
                                    showSelectPopup();
                                } else if (merchandise.isUpcoming()) {
                                    addToWishList();
                                } else {
                                    addToCart("1","", "");
                                }
                            } else if (hasSizes()) {
                                if (sizeAdapter.getSelectedPosition() == -1) {
                                    showSelectPopup();
                                } else if (merchandise.isUpcoming()) {
                                    addToWishList();
                                } else {
                                    addToCart("1","", "");
                                }
                            }
                        } else {
                            if (merchandise.isUpcoming()) {
                                addToWishList();
                            } else {
                                addToCart("1","", "");
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * Routes taps on the coupon row to onClick, which opens the coupon popup with couponInfo.
     */
    public void bindGwpClick() {
        gwpLayout.setOnClickListener(this);
    }

    /**
     * Hidden for upcoming products and when there are no coupons. Only the first coupon is shown:
     * types 20 and 21 get the tappable detail link, with the coupon tag as the popup action, and
     * other types show plain content.
     */
    public void bindGwp() {

        if (merchandise.isUpcoming() || couponInfo == null || couponInfo.getCouponCount() == 0) {
            gwpLayout.setVisibility(View.GONE);
        } else {
            gwpLayout.setVisibility(View.VISIBLE);
            gwpCountTv.setText(getString(R.string.merchandise_detail_gwp_count, couponInfo.getCouponCount()));
            if (couponInfo.getFirstInfo().getCouponType() == 21 ||
                    couponInfo.getFirstInfo().getCouponType() == 20) {
                appendViewDetailLink(couponInfo.getFirstInfo().getCouponContent(), couponInfo.getFirstInfo().getCouponTag());
            } else {
                gwpContentTv.setText(couponInfo.getFirstInfo().getCouponContent());
            }
            gwpTagTv.setText(couponInfo.getFirstInfo().getCouponName());
        }
    }

    /**
     * Attaches the size and color adapters and their tap listeners once. bindSelectorState fills
     * them after each product load.
     */
    public void bindSelectors() {
        selectLayout.setOnClickListener(this);
        if (sizeAdapter == null) {
            sizeAdapter = new SizeAdapter(this);
        }
        sizeGrid.setAdapter(sizeAdapter);
        sizeGrid.setOnItemClickListener(sizeItemClickListener);

        if (colorAdapter == null) {
            colorAdapter = new ColorAdapter(this);
        }
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(colorItemClickListener);
    }

    /**
     * Rebuilds the color and size area after each product load: visibility, summary texts, adapter
     * data and the restored selections.
     */
    public void bindSelectorState() {
        boolean hasColor = colors != null && !colors.isEmpty();
        boolean hasSize = sizes != null && !sizes.isEmpty();
        selectLayout.setVisibility(hasColor || hasSize ? View.VISIBLE : View.GONE);
        colorLayout.setVisibility(hasColor ? View.VISIBLE : View.GONE);
        sizeLayout.setVisibility(hasSize ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams sizeLp = (LinearLayout.LayoutParams) sizeLayout.getLayoutParams();
        // The size block gets a 10 dp top margin only when a color block sits above it.
        sizeLp.setMargins(0, hasColor ? DimenUtils.dp2px(this, 10f) : 0, 0, 0);

        String selectColor = "";
        // The summary strings list every option followed by four spaces, so Red and Blue give Red,
        // four spaces, Blue, four spaces.
        for (int i = 0; hasColor && i < colors.size(); i++) {
            selectColor += colors.get(i).getColor() + "    ";
        }
        selectColorContentTv.setText(selectColor);
        String selectSize = "";
        for (int i = 0; hasSize && i < sizes.size(); i++) {
            selectSize += merchandise.hasChineseCode() ?
                    sizes.get(i).getChineseCode() + "    " :
                    sizes.get(i).getSizeLabel() + "    ";
        }
        selectSizeContentTv.setText(selectSize);
        if (sizes.isEmpty() && colors.isEmpty()) {
            selectLayout.setVisibility(View.GONE);
        } else {
            sizeTitleTv.setVisibility(sizes.isEmpty() ? View.GONE : View.VISIBLE);
            sizeBrandCodeTv.setVisibility(sizes.isEmpty() ? View.GONE : View.VISIBLE);
            sizeGrid.setVisibility(sizes.isEmpty() ? View.GONE : View.VISIBLE);
            colorTitleTv.setVisibility(colors.isEmpty() ? View.GONE : View.VISIBLE);
            colorGrid.setVisibility(colors.isEmpty() ? View.GONE : View.VISIBLE);
            selectLayout.setVisibility(View.VISIBLE);
        }

        sizeAdapter.setData(sizes);
        sizeAdapter.setHasChineseCode(merchandise.hasChineseCode());
        sizeAdapter.setUpcoming(merchandise.isUpcoming());
        // The size selection and size-level id are reset, then restored below when the remembered
        // label exists among this product's sizes and is in stock.
        sizeAdapter.setSelectedPosition(-1);
        setAlternateProductId("");

        // For example, a remembered label M with sizes S, M and L, where M has stock, selects
        // position 1 and its product id. If M is out of stock, nothing is selected.
        for (int i = 0; sizes != null && i < sizes.size(); i++) {
            String code = merchandise.hasChineseCode() ? sizes.get(i).getChineseCode() : sizes.get(i).getSizeLabel();
            if (code != null && code.equals(selectedSizeLabel) && sizes.get(i).isHasStock()) {
                sizeAdapter.setSelectedPosition(i);
                setAlternateProductId(sizes.get(i).getProductId());
                break;
            }
        }
        sizeAdapter.refresh();
        colorAdapter.setData(colors);
        // An existing color choice is kept. Only an unset adapter falls back to the color that
        // matches productId.
        if (colorAdapter.getSelectedPosition() == -1) {
            colorAdapter.setSelectedPosition(findSelectedColorIndex());
        }
        colorAdapter.setUpcoming(merchandise.isUpcoming());
        colorAdapter.refresh();
    }

    /**
     * Restarts the ticker and shows the countdown only when both event dates are non-zero.
     */
    public void bindCountDown() {
        startCountDownThread();
        countDownLayout.setVisibility(merchandise.getEventStartDate() == 0 || merchandise.getEventEndDate() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds one empty page view per image and reattaches the adapter. Detaching first makes the
     * pager drop the pages built for the previous image list. The dots appear only for two or more
     * images.
     */
    public void bindImageGallery() {
        imageLayout.setVisibility(View.VISIBLE);
        if (detailImageViews == null) {
            detailImageViews = new ArrayList<View>();
        } else {
            detailImageViews.clear();
        }
        topViewPager.setAdapter(null);
        for (int i = 0; images != null && i < images.size(); i++) {
            detailImageViews.add(LayoutInflater.from(this).inflate(R.layout.page_detail_image, null, false));
        }
        circleIndicator.setCircleCount(images == null ? 0 : images.size());
        if (images != null && images.size() > 1) {
            circleIndicator.setVisibility(View.VISIBLE);
        } else {
            circleIndicator.setVisibility(View.GONE);
        }
        topViewPager.setAdapter(topImageAdapter);
    }

    /**
     * Sets the banner height to headerHeight from initData, so the banner is width * 4 / 3 tall,
     * and styles the dot indicator with fixed spacing, radius and colors.
     */
    public void setupTopBanner() {
        if (topImageAdapter == null) {
            topImageAdapter = new DetailImagePagerAdapter();
        }
        ((RelativeLayout.LayoutParams) topViewPager.getLayoutParams()).height = headerHeight;
        topViewPager.setAdapter(topImageAdapter);
        topViewPager.addOnPageChangeListener(topPageChangeListener);
        circleIndicator.setSpacing(DimenUtils.dp2px(this, 5f));
        circleIndicator.setRadius(DimenUtils.dp2px(this, 2.5f));
        circleIndicator.setStrokeColor(getResources().getColor(R.color.primary_grey_invalid));
        circleIndicator.setFillColor(getResources().getColor(R.color.primary_black));
    }

    /**
     * Fills the header and summary from merchandise, or hides the summary without it. It then runs
     * every section binder in a fixed order, ending with updateBottomBar.
     */
    public void bindProductInfo() {
        if (merchandise != null) {
            // The share action stays invisible, keeping its space, when the share content is
            // empty.
            headerView.setRightAction(R.drawable.icon_share1, TextUtils.isEmpty(shareObject.getContent()) ? View.INVISIBLE : View.VISIBLE);
            headerView.setOnActionClickListener(this);
            headerView.setMiddleText(merchandise.getBrand());
            headerView.setMiddlePriceText(getString(R.string.common_price_symbol, merchandise.getPrice()));
            headerView.setMiddleMarketPriceText(getString(R.string.common_price_symbol, merchandise.getMarketPrice()));
            summaryLayout.setVisibility(View.VISIBLE);
            brandNameTv.setOnClickListener(this);
            brandNameTv.setText(merchandise.getBrand());
            nameTv.setText(merchandise.getName());
            priceTv.setText(merchandise.getPrice());
            // A full-price product shows no market price and no discount. A missing discount also
            // hides the discount text.
            marketPriceTv.setText(merchandise.isFullPrice() ? "" : getString(R.string.common_price_symbol, merchandise.getMarketPrice()));
            discountTv.setText(merchandise.getDiscount());
            discountTv.setVisibility(merchandise.isFullPrice() || TextUtils.isEmpty(merchandise.getDiscount()) ? View.GONE : View.VISIBLE);

            crossBorderLayout.setVisibility(merchandise.isCrossBorder() ? View.VISIBLE : View.GONE);
            // A tariff of exactly 0.0 shows the no-tariff text; any other value is formatted into
            // the tariff string.
            if (merchandise.getTariffs() == 0.0) {
                tariffTv.setText(getString(R.string.merchandise_non_tariff));
            } else {
                tariffTv.setText(getString(R.string.merchandise_detail_tariff, merchandise.getTariffs()));
            }
            bindTariffLink(tariffDirectionTv);
            categoryTv.setText(merchandise.isCrossBorder() ? getString(R.string.merchandise_detail_description_oversea) : merchandise.getCategory());

            // The first delivery date hides for upcoming products. The second also hides for
            // cross-border products; both show the same formatted date.
            crossBorderDeliveryDateTv.setVisibility(merchandise.isUpcoming() ? View.GONE : View.VISIBLE);
            crossBorderDeliveryDateTv.setText(Html.fromHtml(merchandise.getFormatDeliveryDate2()));
            deliveryDateTv.setVisibility(merchandise.isCrossBorder() || merchandise.isUpcoming() ? View.GONE : View.VISIBLE);
            deliveryDateTv.setText(Html.fromHtml(merchandise.getFormatDeliveryDate2()));
        } else {
            summaryLayout.setVisibility(View.GONE);
        }
        bindImageGallery();
        bindCountDown();
        bindGwp();
        bindSelectorState();
        bindPurchaseRecommend();
        bindSizeAndFit();
        bindDescription();
        bindBrand();
        bindGuarantee();
        bindReviewCount();
        updateBottomBar();
    }

    /**
     * Opens the tariff screen with the URL from merchandise; it is reached from both the tap and
     * the long-press on the tariff link.
     */
    void openTariffDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_tariff_url", merchandise.getTariffsUrl());
        ActivityNavigator.openTariff(this, bundle);
    }
}

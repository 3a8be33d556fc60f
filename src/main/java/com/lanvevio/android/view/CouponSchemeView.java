/*
 * Builds the expandable list of coupon rows for one product and, when the detail link in a gift
 * coupon row is tapped, fetches that product's gift data and shows it in a full-screen paged
 * dialog. createCouponView inflates one row per visible coupon. It uses shouldShowCoupon to filter
 * them and bindCouponText to render the HTML content and turn the link into a GwpRetrySpan. A tap
 * on that span checks the network and calls fetchGwpData with the row's group type, and a
 * successful response feeds showGwpDialog. The expanded flag is shared by every view this instance
 * builds, and the productId given to the constructor goes into every request.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.GwpGiftPageAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.CouponInfoRoot;
import com.lanvevio.android.entity.CouponInfoRoot.EventCoupon;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponSchemeView {

    /**
     * Optional outer dialog. When the gift dialog is dismissed, this one is dismissed too if it is
     * still showing.
     */
    public Dialog parentDialog;
    /**
     * Each bindCouponText call overwrites this with the measured line height of the last bound
     * row, so the initial 50 holds only until the first row is bound.
     */
    int lineHeight = 50;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * One flag for the whole instance. It sets the initial collapsed or expanded state of every
     * view later built by createCouponView, and any of their arrow taps flips it.
     */
    private boolean expanded;
    private boolean autoExpand = true;
    private String productId;
    /**
     * Image options for gift pictures: the same drawable shows while loading, for an empty URL and
     * on failure, and images are cached in memory and on disk.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_login1)
            .showImageForEmptyUri(R.drawable.bg_login1)
            .showImageOnFail(R.drawable.bg_login1)
            .cacheInMemory(true).cacheOnDisk(true).build();

    List<View> couponViews = new ArrayList<View>();
    /**
     * Holds the last parsed gift response; it is reassigned on every successful callback.
     */
    JSONObject response;
    /**
     * Kept so showGwpDialog can skip building a second dialog while one is still showing.
     */
    private Dialog couponDialog;

    public CouponSchemeView(Context context, String productId) {
        this.context = context;
        this.productId = productId;
    }

    /**
     * Rows are added in a fixed order: event coupons, then global coupons, then other coupons. The
     * first row, which is the only one kept when collapsed, is therefore the first visible event
     * coupon if one exists. Event rows pass gwpType 2 and global rows gwpType 1 to their detail
     * link.
     */
    public View createCouponView(CouponInfoRoot.CouponScheme couponScheme){

        View couponView = LayoutInflater.from(context).inflate(R.layout.layout_coupon, null);
        final LinearLayout mainLayout = (LinearLayout) couponView.findViewById(R.id.ll_main);
        final LinearLayout arrowLayout = (LinearLayout) couponView.findViewById(R.id.ll_arrow);
        final ImageView arrowImage = (ImageView) couponView.findViewById(R.id.iv_arrow);
        View tempView;
        // couponViews is a single shared field that gets a new list on every call, so it only ever
        // holds the items of the most recent createCouponView call. The arrow listener of each
        // returned view reads the list created for that view.
        couponViews = new ArrayList<View>();
        final List<View> blockViews = couponViews;
        for (int i = 0; i < couponScheme.getEventCoupon().size(); i++) {
            if (!shouldShowCoupon(couponScheme.getEventCoupon().get(i))) {
                continue;
            }
            tempView = LayoutInflater.from(context).inflate(R.layout.item_couponinfo, null);
            TextView tv = (TextView) tempView.findViewById(R.id.tv);
            TextView tvTag = (TextView) tempView.findViewById(R.id.iv_tag);
            tvTag.setText(couponScheme.getEventCoupon().get(i).getCouponName());
            bindCouponText(tv, couponScheme.getEventCoupon().get(i), 2);
            couponViews.add(tempView);
            mainLayout.addView(tempView);
        }
        for (int i = 0; i < couponScheme.getGlobalCoupon().size(); i++) {
            if (!shouldShowCoupon(couponScheme.getGlobalCoupon().get(i))) {
                continue;
            }
            tempView = LayoutInflater.from(context).inflate(R.layout.item_couponinfo, null);
            TextView tv = (TextView) tempView.findViewById(R.id.tv);
            TextView tvTag = (TextView) tempView.findViewById(R.id.iv_tag);
            tvTag.setText(couponScheme.getGlobalCoupon().get(i).getCouponName());
            bindCouponText(tv, couponScheme.getGlobalCoupon().get(i), 1);
            couponViews.add(tempView);
            mainLayout.addView(tempView);
        }
        for (int i = 0; i < couponScheme.getOtherCoupon().size(); i++) {
            if (!shouldShowCoupon(couponScheme.getOtherCoupon().get(i))) {
                continue;
            }
            tempView = LayoutInflater.from(context).inflate(R.layout.item_couponinfo, null);
            TextView tv = (TextView) tempView.findViewById(R.id.tv);
            TextView tvTag = (TextView) tempView.findViewById(R.id.iv_tag);
            tvTag.setText(couponScheme.getOtherCoupon().get(i).getCouponName());
            // Other coupons are set as plain text, not parsed as HTML, and never get a detail
            // link.
            tv.setText(couponScheme.getOtherCoupon().get(i).getCouponContent());
            couponViews.add(tempView);
            mainLayout.addView(tempView);
        }
        // With one or two rows, all rows stay visible and the arrow is hidden; only three or more
        // rows collapse. Example: 3 visible rows with expanded false leave only row 0 shown, with
        // a down arrow.
        if (mainLayout.getChildCount() > 0) {
            if (mainLayout.getChildCount() > 2) {
                if (this.expanded) {
                    mainLayout.removeAllViews();
                    for (int i = 0; i < couponViews.size(); i++) {
                        mainLayout.addView(couponViews.get(i));
                    }
                    arrowImage.setImageResource(R.drawable.icon_brand_arrow_up);
                } else {
                    mainLayout.removeAllViews();
                    mainLayout.addView(couponViews.get(0));
                    arrowImage.setImageResource(R.drawable.icon_brand_arrow_down);
                }

            }else{
                arrowLayout.setVisibility(View.GONE);
            }
        } else {
            arrowLayout.setVisibility(View.GONE);
        }

        // The listener reads blockViews, not couponViews, so a later createCouponView call cannot
        // change which rows this view toggles. get(0) is reachable only while the arrow is
        // visible, which needs at least three rows.
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    mainLayout.removeAllViews();
                    mainLayout.addView(blockViews.get(0));
                    arrowImage.setImageResource(R.drawable.icon_brand_arrow_down);
                    expanded =false;
                } else {
                    mainLayout.removeAllViews();
                    for (int i = 0; i < blockViews.size(); i++) {
                        mainLayout.addView(blockViews.get(i));
                    }
                    arrowImage.setImageResource(R.drawable.icon_brand_arrow_up);
                    expanded =true;
                }
            }
        });

        return couponView;
    }

    /**
     * Types 20 and 21 carry the gift detail link and are shown even with empty content. Every
     * other type is shown only when its content is non-empty according to StringUtils2.isEmpty.
     */
    public boolean shouldShowCoupon(EventCoupon coupon){
         return coupon.getCouponType()==21||coupon.getCouponType()==20||!StringUtils2.isEmpty(coupon.getCouponContent());
    }

    /**
     * Ascent is negative in font metrics, so descent minus ascent plus leading gives the full line
     * height. For ascent -30.2, descent 7.9 and leading 0 this is ceil(38.1) = 39.
     */
    public int getLineHeight(TextView p) {
        Paint.FontMetrics fm = p.getPaint().getFontMetrics();
        int h =  (int)Math.ceil(fm.descent - fm.ascent+fm.leading);
        return h;
    }

     /**
      * For types 20 and 21, an anchor with an empty href is appended to the content. The rendered
      * text is then copied, all of its spans are cleared, and each URL span is replaced by a
      * GwpRetrySpan over the same range, so a tap fetches gift data instead of opening a link.
      * clearSpans also drops any other styling the HTML produced. LinkMovementMethod is what lets
      * the clickable span receive taps.
      */
     public void bindCouponText(TextView tv, EventCoupon coupon ,int gwpType){

            if (coupon.getCouponType()!= 21 && coupon.getCouponType()!=20){
                tv.setText(Html.fromHtml(coupon.getCouponContent()));
            }else{
                tv.setText(Html.fromHtml(coupon.getCouponContent()+"<a href=\"\">查看详情</a>"));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = tv.getText();
                if(text instanceof Spannable){
                    int end = text.length();
                    Spannable s = (Spannable) tv.getText();
                    URLSpan[] urlSpans = s.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();
                    for(URLSpan span : urlSpans){
                        style.setSpan(new GwpRetrySpan(span.getURL(),gwpType), s.getSpanStart(span), s.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The last four characters are the appended anchor text, and they are
                        // coloured black over the default link colour.
                        style.setSpan(new ForegroundColorSpan(Color.BLACK), s.length()-4, s.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv.setText(style);
                    // A transparent highlight removes the colour flash when the link is pressed.
                    tv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

                }
            }

         lineHeight = getLineHeight(tv);

    }

    /**
     * Clickable span for the detail link. The stored url is kept, but a click uses only gwpType to
     * choose which gift group to request.
     */
    private class GwpRetrySpan extends ClickableSpan {
        private String url;
        private int gwpType;

        public GwpRetrySpan(String url,int gwpType) {
            this.url = url;
            this.gwpType = gwpType;
        }

        @Override
        public void onClick(View widget) {
                // With no network, a toast is shown and no request is sent.
                if (!NetworkUtil2.isNetworkAvailable(context)) {
                    ToastUtil.showToast("请连接网络");
                    return;
                }
                fetchGwpData(gwpType);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Gives the link text a transparent background after the default link styling has been
            // applied.
            ds.bgColor = context.getResources().getColor(R.color.transparent);
        }
    }

    /**
     * gwpType 1 requests type "1" with a null excluded-gift argument, gwpType 2 requests type "2"
     * with an empty one, and any other value sends an empty type. Results arrive asynchronously in
     * the listener. Only an errorNum of "0" together with a couponScheme object opens the dialog;
     * any other reply opens nothing here.
     */
    public void fetchGwpData(final int gwpType){
        String type="",origin = "glsapp2016_new";
        String originId = origin+productId;
        String excludedGwp = null;
        if (gwpType == 1) type ="1";
        else if (gwpType ==2) {type ="2";excludedGwp="";}

        RequestDispatcher.sendGet(ApiActions.ApiApp_ProductGwp(type,productId, excludedGwp), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String error_num) {
                super.onResponse(error_num);
                try {

                    // getString throws JSONException when errorNum is absent; the catch only
                    // prints it, so no dialog appears.
                    response = new JSONObject(error_num);
                    if(response.getString("errorNum").equals("0")){
                        String message="";
                        if (response.has("message")) message =  response.getString("message");
                        if (response.has("couponScheme")){
                            JSONObject couponJson = response.optJSONObject("couponScheme");
                            final CouponInfoRoot couponInfoRoot  = new CouponInfoRoot(couponJson);
                            showGwpDialog(couponInfoRoot,gwpType);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject error_num) {
                super.onJsonResponse(error_num);
            }

            @Override
            public void onErrorCode(int errorNum, String message) {
                super.onErrorCode(errorNum, message);
            }
        });
    }

    /**
     * Does nothing while a gift dialog is already showing, so repeated taps open only one. The
     * context must be an Activity, because its window manager sizes the dialog and the adapter
     * takes it; any other context fails the cast. The dialog fills the display width and the
     * display height minus the status bar.
     */
    private void showGwpDialog(final CouponInfoRoot couponInfoRoot,final int gwpType) {
        if (couponDialog == null || !couponDialog.isShowing()) {
            couponDialog = new Dialog(context, R.style.Dialog);
            couponDialog.setContentView(R.layout.gridview_menu);
            couponDialog.setCancelable(true);
            couponDialog.show();
            ViewPager viewPager = (ViewPager) couponDialog.findViewById(R.id.merchandise_detail_viewpager);
            CirclePageIndicator circleIndicator = (CirclePageIndicator) couponDialog.findViewById(R.id.indicator);
            WindowManager.LayoutParams wl = couponDialog.getWindow().getAttributes();
            WindowManager wm = ((Activity)context).getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            height -= DeviceUtils.getStatusBarHeight(context);
            wl.width = (int)(width*1f);
            wl.height = (int) (height*1f);
            couponDialog.getWindow().setAttributes(wl);
            couponDialog.getWindow().setWindowAnimations(R.style.AnimBottom);



            final ImageView imgClose = (ImageView) couponDialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    couponDialog.dismiss();
                }
            });
            final TextView txt_title = (TextView) couponDialog.findViewById(R.id.tv_promotions);
            String gwpContent="";
            List<View> pageViews = new ArrayList<>();
            LayoutInflater inflater = LayoutInflater.from(context);
            List<CouponInfoRoot.ProductList> productLists = new ArrayList<>();
            View stubView;
            // Products from every gift list of every coupon in the chosen group are flattened into
            // one list, giving one pager page per product. The title uses the first non-empty gift
            // content met in that order. Example: gift lists holding 2 and 3 products give five
            // pages.
            if (gwpType ==1 ){
                for (int j = 0; j<couponInfoRoot.getCouponScheme().getGlobalCoupon().size();j ++) {
                    for (int i = 0; i < couponInfoRoot.getCouponScheme().getGlobalCoupon().get(j).getGwpLists().size(); i++) {
                        if (gwpContent.isEmpty())
                            gwpContent = couponInfoRoot.getCouponScheme().getGlobalCoupon().get(j).getGwpLists().get(i).getGwpContent();
                        for (int k = 0; k < couponInfoRoot.getCouponScheme().getGlobalCoupon().get(j).getGwpLists().get(i).getProductList().size(); k++) {
                            productLists.add(couponInfoRoot.getCouponScheme().getGlobalCoupon().get(j).getGwpLists().get(i).getProductList().get(k));
                        }
                    }
                }
            } else if (gwpType ==2){
                for (int j = 0; j<couponInfoRoot.getCouponScheme().getEventCoupon().size();j ++) {
                    for (int i = 0; i < couponInfoRoot.getCouponScheme().getEventCoupon().get(j).getGwpLists().size(); i++) {
                        if (gwpContent.isEmpty())
                            gwpContent = couponInfoRoot.getCouponScheme().getEventCoupon().get(j).getGwpLists().get(i).getGwpContent();
                        for (int k = 0; k < couponInfoRoot.getCouponScheme().getEventCoupon().get(j).getGwpLists().get(i).getProductList().size(); k++) {
                            productLists.add(couponInfoRoot.getCouponScheme().getEventCoupon().get(j).getGwpLists().get(i).getProductList().get(k));
                        }
                    }
                }
            }
            txt_title.setText(Html.fromHtml(gwpContent));
            txt_title.setMovementMethod(LinkMovementMethod.getInstance());
            for (int i = 0; i < productLists.size(); i++) {
                // If building one page fails, the error is printed and that product is skipped, so
                // the other products still get pages.
                try {
                    stubView = inflater.inflate(R.layout.gift_item, null);
                    TextView txt_gift_label = (TextView) stubView.findViewById(R.id.txt_gift_label);
                    ImageView img_gift = (ImageView) stubView.findViewById(R.id.img_gift);
                    TextView txt_gift_name = (TextView) stubView.findViewById(R.id.txt_gift_name);
                    ImageLoader.getInstance().displayImage(productLists.get(i).getProductBigImageUrl(), img_gift, displayOptions);
                    txt_gift_label.setText(productLists.get(i).getProductLabel());
                    // A product with zero stock shows a fixed text in place of its label.
                    if (productLists.get(i).getProductStock()==0) txt_gift_label.setText("已赠完");
                    txt_gift_name.setText(productLists.get(i).getProductName());
                    pageViews.add(stubView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            GwpGiftPageAdapter pagerAdapter = new GwpGiftPageAdapter((Activity) context, pageViews);
            viewPager.setAdapter(pagerAdapter);
            circleIndicator.setViewPager(viewPager);
            // With zero or one page the indicator is hidden, but it still takes up its space.
            if (pageViews.size()<2) circleIndicator.setVisibility(View.INVISIBLE);
            // Dismissing the gift dialog, through the close image or by cancelling, also dismisses
            // parentDialog when it is showing.
            couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (parentDialog!=null && parentDialog.isShowing()) parentDialog.dismiss();
                }
            });


        }
    }
}

/*
 * Shows one or two sign-in prizes, a progress bar for the days signed in so far, and an action
 * text under each prize. init inflates the layout and keeps its child views in fields. bindPrizes
 * switches the layout between the one-prize and two-prize arrangement and sizes the progress fill,
 * then calls bindPrizeButton for each prize. bindPrizeButton sets that prize's text, look and
 * click action from its status and the day count, and builds titleText from the first prize not
 * yet reached. Clicks reach the GetPrizeListener set with setOnGetPrizeListener.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.SignInInfo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.signin.R;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.StringUtils2;

import java.util.List;

//签到的奖励详情模块
public class SignInPrizeView extends LinearLayout {
    public ConstraintLayout prize1Layout;
    public ConstraintLayout prize2Layout;
    public ConstraintLayout progressLayout;
    public ConstraintLayout limitLayout;
    public ConstraintLayout mainLayout;
    public EnhancedImageView prize1Image;
    public EnhancedImageView prize2Image;
    public TextView prize1Text;
    public TextView prize2Text;
    public ImageView ovalImage;
    public View progress;
    public View progressGray;
    public TextView limitText1;
    public TextView limitText2;
    Context context;
    /**
     * Receives taps on "view prize" and "claim now" texts; both handlers call it directly.
     */
    public GetPrizeListener prizeListener;
    public Button limitButton1;
    public Button limitButton2;
    /**
     * Headline for the first prize, in list order, that is not yet reached; bindPrizes clears it,
     * so after a bind it is null when no prize is in a counting state.
     */
    private SpannableStringBuilder titleText;
    // The limit texts' colour from the layout, restored when a prize no longer shows a button.
    private ColorStateList limitTextColors;
    public SpannableStringBuilder getTitleText() {
        return titleText;
    }

    public void setOnGetPrizeListener(GetPrizeListener prizeListener) {
        this.prizeListener = prizeListener;
    }


    /**
     * onViewPrize is called for a prize with status "1", onReceivePrize with the prize id once
     * enough days are signed.
     */
    public interface GetPrizeListener {
        void onViewPrize();

        void onReceivePrize(String prizeId);
    }




    public SignInPrizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with a null parent means the XML root's own layout params are not applied; addView
     * gives it this LinearLayout's default params.
     */
    public void init(Context context) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_sign_in_prize_view, null);
        prize1Layout = (ConstraintLayout) inflate.findViewById(R.id.layout_prize1);
        prize2Layout = (ConstraintLayout) inflate.findViewById(R.id.layout_prize2);
        progressLayout = (ConstraintLayout) inflate.findViewById(R.id.layout_progress);
        limitLayout = (ConstraintLayout) inflate.findViewById(R.id.layout_limit);
        mainLayout = (ConstraintLayout) inflate.findViewById(R.id.layout_main);
        prize1Image = (EnhancedImageView) inflate.findViewById(R.id.image_prize1);
        prize2Image = (EnhancedImageView) inflate.findViewById(R.id.image_prize2);
        prize1Text = (TextView) inflate.findViewById(R.id.tv_prize1);
        prize2Text = (TextView) inflate.findViewById(R.id.tv_prize2);
        ovalImage = (ImageView) inflate.findViewById(R.id.iv_oval1);
        progressGray = inflate.findViewById(R.id.progress_gray);
        progress = inflate.findViewById(R.id.progress);
        limitText1 = (TextView) inflate.findViewById(R.id.btn_prize_limit);
        limitText2 = (TextView) inflate.findViewById(R.id.btn_prize_limit2);
        limitButton1 = (Button) inflate.findViewById(R.id.btn_num_limit1);
        limitButton2 = (Button) inflate.findViewById(R.id.btn_num_limit2);
        // Read before any bind changes the text, so the reset branch in bindPrizeButton can put
        // the layout's colours back.
        limitTextColors = limitText1.getTextColors();

        addView(inflate);
    }

    /**
     * Only lists of exactly one or two prizes change the view; any other size just clears
     * titleText. Any exception, for example from a null list, is caught and printed, leaving the
     * view as far as it got.
     */
    public void bindPrizes(final List<SignInInfo.SignInPrizeInfo> signInPrizeInfoList, int signInDays) {
        try {
            titleText = null;
            // One prize: the second prize, the oval and the second action text are hidden, and
            // prize 1 is centred in the parent with no margins.
            if (signInPrizeInfoList.size() == 1) {
                ImageLoader2.loadImage(signInPrizeInfoList.get(0).getPrizeImg(), prize1Image);
                prize1Text.setText(signInPrizeInfoList.get(0).getPrizeName());
                prize2Layout.setVisibility(View.GONE);
                ovalImage.setVisibility(View.GONE);
                limitText2.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams prize1 = (ConstraintLayout.LayoutParams) prize1Layout.getLayoutParams();
                prize1.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                prize1.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                prize1.setMargins(0, 0, 0, 0);
                prize1Layout.setLayoutParams(prize1);

                ConstraintLayout.LayoutParams progressLayoutParams = (ConstraintLayout.LayoutParams) progressLayout.getLayoutParams();
                progressLayoutParams.setMargins(0, DeviceUtils.dpToPx(context,14), 0, 0);

                // The gray track is fixed at 80dp and pinned to the parent's right edge.
                ConstraintLayout.LayoutParams progressView = (ConstraintLayout.LayoutParams) progressGray.getLayoutParams();
                progressView.width =  DeviceUtils.dpToPx(context,80);
                progressView.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                progressGray.setLayoutParams(progressView);

                ConstraintLayout.LayoutParams progressInView = (ConstraintLayout.LayoutParams) progress.getLayoutParams();

                // No days hides the fill. Otherwise the fill is the track scaled by days over the
                // prize's day count. Example at 3x density: track 240px, dayNum 7, 3 days gives
                // 240 * 3 / 7 = 102px. Reaching or passing dayNum fills the track; dayNum 0 also
                // lands there, so it is never divided by.
                if (Integer.valueOf(signInDays) == 0) {

                    progress.setVisibility(GONE);
                } else {
                    progress.setVisibility(VISIBLE);
                    if (signInDays < signInPrizeInfoList.get(0).getDayNum()) {
                        progressInView.width = progressView.width * signInDays / signInPrizeInfoList.get(0).getDayNum();
                    } else if (signInDays >= signInPrizeInfoList.get(0).getDayNum()) {

                        progressInView.width = progressView.width;
                    }
                }
                progress.setLayoutParams(progressInView);
                // The single action text is pinned to the parent's right edge.
                ConstraintLayout.LayoutParams paramssBtn = (ConstraintLayout.LayoutParams) limitText1.getLayoutParams();

                paramssBtn.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                limitText1.setLayoutParams(paramssBtn);

                bindPrizeButton(signInPrizeInfoList.get(0), signInDays, limitText1, limitButton1);
            } else if (signInPrizeInfoList.size() == 2) {


                ImageLoader2.loadImage(signInPrizeInfoList.get(0).getPrizeImg(), prize1Image);
                ImageLoader2.loadImage(signInPrizeInfoList.get(1).getPrizeImg(), prize2Image);
                prize1Text.setText(signInPrizeInfoList.get(0).getPrizeName());
                prize2Text.setText(signInPrizeInfoList.get(1).getPrizeName());

                // Set visible again because an earlier one-prize bind may have hidden them.
                prize2Layout.setVisibility(View.VISIBLE);
                ovalImage.setVisibility(View.VISIBLE);
                limitText2.setVisibility(View.VISIBLE);

                int dayNum1 = signInPrizeInfoList.get(0).getDayNum();
                int dayNum2 = signInPrizeInfoList.get(1).getDayNum();
                // The fill has two segments: 30dp up to the first prize, then 130dp more up to the
                // second.
                int startProgressWidth = DeviceUtils.dpToPx(context,30);
                int endProgressWidth = DeviceUtils.dpToPx(context,130);
                ConstraintLayout.LayoutParams allMainParams = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();


                ConstraintLayout.LayoutParams progressView = (ConstraintLayout.LayoutParams) progressGray.getLayoutParams();
                int[] prize2LayoutLocation = new int[2];
                prize2Layout.getLocationInWindow(prize2LayoutLocation);
                // The track width is derived from the width values in mainLayout's and
                // prize2Image's layout params, so it needs both to hold exact pixel widths, not
                // match or wrap constants.
                progressView.width = allMainParams.width - prize2Image.getLayoutParams().width / 2 - (int) context.getResources().getDimension(R.dimen.sign_in_prize_hor_gap);
                progressGray.setLayoutParams(progressView);

                ConstraintLayout.LayoutParams progressInView = (ConstraintLayout.LayoutParams) progress.getLayoutParams();

                // Example at 3x density with dayNum1 3 and dayNum2 7 (90px and 390px segments): 2
                // days gives 90 * 2 / 3 = 60px; 5 days gives 90 + 390 * 2 / 4 = 285px; 7 or more
                // gives 480px. When dayNum1 equals dayNum2 the middle case cannot match, so its
                // divisor is never zero.
                if (signInDays == 0) {
                    progress.setVisibility(GONE);
                } else if (signInDays <= dayNum1) {
                    progressInView.width = startProgressWidth * signInDays / dayNum1;
                    progress.setVisibility(VISIBLE);
                } else if (signInDays > dayNum1 && signInDays < dayNum2) {
                    progressInView.width = startProgressWidth + (endProgressWidth * (signInDays - dayNum1) / (dayNum2 - dayNum1));
                    progress.setVisibility(VISIBLE);
                } else if (signInDays >= dayNum2) {
                    progressInView.width = startProgressWidth + endProgressWidth;
                    progress.setVisibility(VISIBLE);
                }
                progress.setLayoutParams(progressInView);

                // First prize first, so titleText comes from prize 1 when it is still counting.
                bindPrizeButton(signInPrizeInfoList.get(0), signInDays, limitText1, limitButton1);
                bindPrizeButton(signInPrizeInfoList.get(1), signInDays, limitText2, limitButton2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one prize's action text and its optional "top N" badge button. The badge is only made
     * visible and labelled here; this method never hides it.
     */
    public void bindPrizeButton(final SignInInfo.SignInPrizeInfo info, int signInDays, TextView limitText, Button button) {
        if ("1".equals(info.getIsLimitNum())&&!StringUtils2.isEmpty(info.getLimitNum())){
            button.setVisibility(View.VISIBLE);
            button.setText("前"+info.getLimitNum()+"名");
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) limitText.getLayoutParams();

        // Status "1" is a black 68x22dp "view prize" button; status "2" is a gray "all claimed"
        // label whose empty listener does nothing when tapped. Any other status depends on the day
        // count below.
        if ("1".equals(info.getPrizeStatus())) {
            limitText.setText("查看奖品");
            limitText.setTextColor(Color.WHITE);
            limitText.setBackgroundColor(Color.BLACK);
            params.width = DeviceUtils.dpToPx(context,68);
            params.height = DeviceUtils.dpToPx(context,22);
            limitText.setLayoutParams(params);
            limitText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    prizeListener.onViewPrize();
                }
            });
        } else if ("2".equals(info.getPrizeStatus())) {
            limitText.setText("已领完");
            limitText.setBackgroundColor(context.getResources().getColor(R.color.gray));
            limitText.setTextColor(Color.BLACK);
            params.width = DeviceUtils.dpToPx(context,68);
            params.height = DeviceUtils.dpToPx(context,22);
            limitText.setLayoutParams(params);
            limitText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // Drops the listener, look and size a button state may have left from an earlier bind.
            limitText.setOnClickListener(null);
            limitText.setBackground(null);
            limitText.setTextColor(limitTextColors);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            limitText.setLayoutParams(params);
            // Not signed in yet: "累计N天可得" with N in red, found by indexOf. Example: dayNum 7
            // colours index 2 to 3.
            if (signInDays == 0) {
                //未签到过的文案
                String text = "累计" + info.getDayNum() + "天可得";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_red_tomato)), text.indexOf("" + info.getDayNum()), text.indexOf("" + info.getDayNum()) + ("" + info.getDayNum()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                limitText.setText(builder);
                // Only the first prize to reach here sets the title, since bindPrizes cleared it
                // first.
                if (titleText == null) {
                    String textTitle = "签到" + info.getDayNum() + "天可得大奖";
                    SpannableStringBuilder builder2 = new SpannableStringBuilder(textTitle);
                    builder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_red_tomato)), textTitle.indexOf("" + info.getDayNum()), textTitle.indexOf("" + info.getDayNum()) + ("" + info.getDayNum()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), textTitle.indexOf("" + info.getDayNum()), textTitle.indexOf("" + info.getDayNum()) + ("" + info.getDayNum()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    titleText = builder2;
                }

            } else if (signInDays < info.getDayNum()) {
                String textStr2 = "" + (info.getDayNum() - signInDays);
                String text2 = "已累计" + signInDays + "天\n再签到" + textStr2 + "天可得";
                SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);
                int textIndex1 = text2.indexOf("" + signInDays);
                int textIndex2 = text2.indexOf("" + signInDays) + ("" + signInDays).length();
                int textIndex3 = text2.indexOf(textStr2, textIndex2);
                int textIndex4 = text2.indexOf(textStr2, textIndex2) + textStr2.length();
                builder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_red_tomato)), textIndex1, textIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_red_tomato)), textIndex3, textIndex4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                limitText.setText(builder2);
                if (titleText == null) {
                    // The title uses the same search from the end of the first number, so red and
                    // bold land on both numbers even when they are equal.
                    String textTitle = "已签到" + signInDays + "天，再签到" + (info.getDayNum() - signInDays) + "天可得大奖";
                    SpannableStringBuilder builder = new SpannableStringBuilder(textTitle);
                    int titleIndex1 = textTitle.indexOf("" + signInDays);
                    int titleIndex2 = textTitle.indexOf("" + signInDays) + ("" + signInDays).length();
                    int titleIndex3 = textTitle.indexOf(textStr2, titleIndex2);
                    int titleIndex4 = textStr2.length() + titleIndex3;
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_red_tomato)), titleIndex1, titleIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_red_tomato)), titleIndex3, titleIndex4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), titleIndex1, titleIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), titleIndex3, titleIndex4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    titleText = builder;
                }

            } else if (signInDays >= info.getDayNum()) {
                limitText.setText("立即领取");
                limitText.setBackground(context.getResources().getDrawable(R.drawable.bg_sign_in_get_prize_rect));
                limitText.setTextColor(Color.WHITE);
                params.width = DeviceUtils.dpToPx(context,68);
                params.height = DeviceUtils.dpToPx(context,22);
                limitText.setLayoutParams(params);
                limitText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prizeListener.onReceivePrize(info.getPrizeId());
                    }
                });
            }
        }

    }
}

/*
 * Turns the first occurrence of textLink in the view's current text into a coloured, clickable
 * link. A click first offers urkLink to UrlDispatcher; if that does not take it, a web view opens
 * with the link wrapped in a Banner.
 */
package com.lanvevio.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.tools.UrlDispatcher;

/**
 * 文字可以添加颜色的textView
 */
@SuppressLint("AppCompatCustomView")
public class LinkTextView extends TextView {

    private String textLink="《星悦使用条款》";

    private String urkLink="";

    private int linkColor= Color.RED;


    public int getLinkColor() {
        return linkColor;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public String getUrkLink() {
        return urkLink;
    }

    public void setUrkLink(String urkLink) {
        this.urkLink = urkLink;
    }

    public String getTextLink() {
        return textLink;
    }

    public void setTextLink(String textLink) {
        this.textLink = textLink;
    }

    public LinkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called after the text and link settings are in place, since the spans are built once
     * from the current text and the setters do not reapply them. If textLink is absent, indexOf
     * gives -1, setSpan rejects the range, and the exception is printed, leaving the text and
     * movement method unchanged.
     */
    public void applyLinkSpan(){

        try
        {
            setText(getClickableSpan());
            setMovementMethod(LinkMovementMethod.getInstance());
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private SpannableString getClickableSpan()
    {
        View.OnClickListener l=new OnClickListener() {
            @Override
            public void onClick(View view) {
                Banner banner = new Banner();
                banner.setBannerLink(urkLink);
                Bundle bundle = new Bundle();
                // getContext() is cast to Activity, so the view needs an Activity context; the
                // bundle is filled only for the web-view fallback.
                if(!UrlDispatcher.dispatchUrl((Activity) getContext(), banner.getBannerLink())){
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    ActivityRouter.openWebView((Activity) getContext(), bundle);
                }
            }

        };
        SpannableString spanableInfo = new SpannableString(getText().toString());
        int start = getText().toString().indexOf(textLink);
        int end=start+textLink.length();
        // Both spans cover the same range from the first match: the text "Read Terms now" with
        // textLink "Terms" gives start 5 and end 10.
        spanableInfo.setSpan(new ClickableLinkSpan(l),start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

}

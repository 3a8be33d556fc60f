/*
 * Parses a JSON query parameter of the launching URI and shows each listed image as one ViewPager
 * page, starting at the requested index. The adapter builds pages lazily and removes them when
 * they leave the pager's window. A tap on any page closes the activity.
 */
package com.taobao.android.miniimage.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.BasicImageLoader;

/**
 * The image API's preview: pages through the images of the imgData parameter (imgPath, a list of URLs)
 * from the one at imgIndex; a tap closes it.
 */
public class SimpleImagePreviewActivity extends Activity {
  /**
   * Starts empty, so a missing URI, parameter or imgPath yields a pager with no pages instead of a
   * null list.
   */
  private JSONArray imagePaths = new JSONArray();
  private ViewPager pager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int index = 0;
    Uri data = getIntent().getData();
    // No URI or no imgData leaves index at 0 and the list empty.
    String imgData = data != null ? data.getQueryParameter("imgData") : null;
    if (imgData != null) {
      JSONObject object = JSON.parseObject(imgData);
      // The list is only replaced when imgPath is present as an array.
      if (object.getJSONArray("imgPath") != null) {
        imagePaths = object.getJSONArray("imgPath");
      }
      // getIntValue gives 0 when imgIndex is absent.
      index = object.getIntValue("imgIndex");
    }
    pager = new ViewPager(this);
    pager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return imagePaths.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(SimpleImagePreviewActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
        // Each page loads its own URL when it is created, not up front.
        new BasicImageLoader().display(imagePaths.getString(position), null, imageView);
        container.addView(imageView);
        return imageView;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this position.
        container.removeView((View) object);
      }
    });
    // Must follow setAdapter, because ViewPager clamps the index against the adapter's count:
    // index 5 with 3 images opens the third. false skips the scroll animation.
    pager.setCurrentItem(index, false);
    setContentView(pager);
  }

}

/*
 * Full-screen pager over image URLs passed in the intent, opening at a given index and showing a
 * "current/total" label. parseIntent reads the extras. initData attaches a one-fragment-per-image
 * adapter, jumps to the start page and sets the label, and a page listener keeps the label
 * current.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.view.ImageFragmentFactory;

import java.util.List;

/**
 * 图片查看
 * 类功能描述： 图片查看
 */
public class PhotoActivity extends BaseActivity {

    private ViewPager pager;
    private TextView indexText;

    /**
     * Null until parseIntent finds the extra; getCount then reports zero pages.
     */
    private List<String> imageUrls;
    private int index;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_photo);

        pager = (ViewPager) findViewById(R.id.photo_view_pager);
        indexText = (TextView) findViewById(R.id.photo_index_tv);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        // imageUrls stays null without an intent or extra; the index text is then left unset.
        if (intent != null) {
            index = intent.getIntExtra("intent_extra_image_index", 0);
            imageUrls =
                    intent.getStringArrayListExtra("intent_extra_image_url");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        pager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the second of four images shows "2/4".
                indexText.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumps without animation. onPageSelected may not fire for the starting page, so the label
        // is also set directly below; index 2 of 5 shows "3/5".
        pager.setCurrentItem(index, false);
        if (imageUrls != null) {
            indexText.setText((index + 1) + "/" + imageUrls.size());
        }
    }

    /**
     * Builds one image fragment per URL on demand. FragmentStatePagerAdapter destroys fragments
     * away from the current page and keeps their saved state.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragmentFactory.newInstance(imageUrls.get(position), position, true);
        }
    }
}

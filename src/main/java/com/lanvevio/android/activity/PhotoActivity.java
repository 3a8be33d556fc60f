/*
 * Full-screen image preview. It reads a start index and a list of image URLs from the intent and
 * shows one ImageDetailFragment per URL in a ViewPager. An "n/total" label follows the selected
 * page. The adapter reads the same imageUrls field, so that field must be set in initIntentParam
 * before setViewStatus attaches the adapter.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.view.ImageDetailFragment;

import java.util.List;

/**
 * 图片预览页面
 */
@Route(path = "/trade/PhotoActivity")
public class PhotoActivity extends BaseActivity {

	/**
	 * 当前的位置
	 */
	private int startIndex;

	/**
	 * 图片Url
	 */
	private List<String> imageUrls;

	/**
	 * 展示图片View
	 */
	private ViewPager viewPager;

	/**
	 * 图片索引
	 */
	private TextView indexText;

	@Override
	protected void initIntentParam(Intent intent) {
		super.initIntentParam(intent);

		if (intent != null) {
			// The index defaults to 0; the list stays null if the extra is absent.
			startIndex = intent.getIntExtra("intent_extra_image_index", 0);
			imageUrls = intent
					.getStringArrayListExtra("intent_extra_image_url");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_photo);

		viewPager = (ViewPager) findViewById(R.id.photo_view_pager);
		indexText = (TextView) findViewById(R.id.photo_index_tv);
	}

	@Override
	protected void setViewStatus() {
		super.setViewStatus();
		viewPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so page 2 of a 5-image list shows "3/5".
				indexText.setText((position + 1) + "/" + imageUrls.size());
			}
		});

		// The jump is not animated. The label is then set directly so it shows the start page,
		// e.g. startIndex 0 with 4 URLs gives "1/4".
		viewPager.setCurrentItem(startIndex, false);
		if (imageUrls != null) {
			indexText.setText((startIndex + 1) + "/" + imageUrls.size());
		}
	}

	/**
	 * 图片 Adapter
	 */
	class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager rather than an exception.
			return (imageUrls == null) ? 0 : imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The state adapter destroys off-screen fragments and keeps only their saved state,
			// which keeps memory bounded for long image lists.
			return ImageDetailFragment.newInstance(imageUrls.get(position),
					position, true);
		}
	}
}

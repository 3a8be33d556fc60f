/*
 * Shows the current ImageDirectory folder's photos in a swipeable pager, with a check box that
 * adds or removes the visible photo from the shared CommentSubmitManager selection. A counter
 * button commits that selection. parseIntent reads the starting position and optional ImageInfo,
 * and initData copies the folder list, builds the pager and syncs the check box and counter. A
 * page listener keeps currentIndex in step with the visible page. Committing closes both this
 * pager and the grid picker and posts the ImageInfo or event_refresh over EventBus.
 */
package com.lanvevio.android.update.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.update.fragment.PhotoDetailFragment;
import com.lanvevio.android.update.util.CommentSubmitManager;
import com.lanvevio.android.update.util.ImageDirectory;
import com.lanvevio.android.view.HackyViewPager;
import com.lanvevio.android.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PicSelectDetailActivity extends BaseActivity {


    HackyViewPager viewPager;
    HeaderView headerView;
    TextView numberText;
    CheckBox checkBox;

    int currentIndex;
    List<ImageInfo> photoList = new ArrayList<>();
    ImageInfo initialImage;

    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .a(R.drawable.bg_event)
            .c(R.drawable.bg_event)
            .d(R.drawable.bg_event)
            .a(true)
            .b(true)
            .build();

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_pic_select_detail);
        headerView = (HeaderView) findViewById(R.id.header_view);
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        numberText = (TextView) findViewById(R.id.tv_num);
        checkBox = (CheckBox) findViewById(R.id.check);
        // Both views route to this activity's onClick, which dispatches by view id.
        checkBox.setOnClickListener(this);
        numberText.setOnClickListener(this);

    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Holds the grid position; loadPhotoList shifts it when the leading entry is dropped.
            currentIndex = intent.getIntExtra("intent_extra_pic_path_index", 0);
            initialImage = (ImageInfo) bundle.getSerializable("intent_extra_bean");

        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before the adapter is built and before setCurrentItem, since it both fills
        // photoList and corrects currentIndex.
        loadPhotoList();
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoList);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(currentIndex);

        headerView.setMidText(ImageDirectory.getInstance(getContext()).getCurrentFolder().getName());
        headerView.setBackgroundColorStyle(R.color.primary_black_18);

        refreshCheckState();
        refreshCountText();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the check box follows the page; the counter depends on the selection alone,
                // so it is not redrawn here.
                currentIndex = position;
                refreshCheckState();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void loadPhotoList() {
        if (!ImageDirectory.getInstance(this).getCurrentFolderName().equals("所有图片")) {

            photoList = new ArrayList<>(ImageDirectory.getInstance(this).getCurrentFolder().getPhotoList());

        } else {
            // the "all pictures" folder starts with an extra entry that is left out here
            photoList = new ArrayList<>(ImageDirectory.getInstance(this).getCurrentFolder().getPhotoList());
            // photoList is a copy, so removing index 0 leaves ImageDirectory's list intact; the
            // index drops by one to stay on the same photo, e.g. grid position 4 becomes pager
            // index 3.
            photoList.remove(0);
            currentIndex--;

        }
    }

    public void refreshCheckState() {
        // The lookup relies on List.contains, so matching follows how ImageInfo defines equals.
        if (CommentSubmitManager.getInstance(getContext()).getSelected().contains(photoList.get(currentIndex)))
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);
    }

    public void refreshCountText() {
        if (CommentSubmitManager.getInstance(getContext()).isEmpty()) {
            numberText.setText("确认");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("确认").append("(");
            // Shows the selection size minus one, as the grid's counter does; this branch runs
            // only for a non-empty selection.
            sb.append(CommentSubmitManager.getInstance(getContext()).getSelected().size() - 1);

            sb.append(")");
            numberText.setText(sb.toString());
        }
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public List<ImageInfo> images;

        public PhotoPagerAdapter(FragmentManager fm, List<ImageInfo> imgs) {
            super(fm);
            this.images = imgs;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a PhotoDetailFragment built from the image path and position; the state
            // adapter may destroy and rebuild fragments as pages scroll away.
            return PhotoDetailFragment.newInstance(images.get(position).imagePath, position);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_num:
                // An empty selection only shows a reminder and keeps the screen open.
                if (CommentSubmitManager.getInstance(getContext()).isEmpty()) {
                    showToast(getResources().getString(R.string.comment_empty_remind));
                } else {
                    CommentSubmitManager.getInstance(getContext()).commit();
                    // The grid picker is closed through its static reference before this screen
                    // finishes.
                    if (PicSelectActivity.appContext != null)
                        ((Activity) PicSelectActivity.appContext).finish();
                    if (initialImage != null) {
                        EventBus.getDefault().post(initialImage);
                    } else {
                        EventBus.getDefault().post("event_refresh");
                    }
                    finish();
                }
                break;

            case R.id.check:
                // The click has already toggled the box, so an unchecked box means the photo is
                // being removed.
                if (!checkBox.isChecked()) {
                    CommentSubmitManager.getInstance(getContext()).deselect(photoList.get(currentIndex));
                } else {
                    // When the selection is full, the toggle is undone and the counter is left
                    // unchanged.
                    if (CommentSubmitManager.getInstance(getContext()).isFull()) {
                        checkBox.setChecked(false);
                        return;
                    } else {
                        CommentSubmitManager.getInstance(getContext()).select(photoList.get(currentIndex));
                    }
                }
                refreshCountText();
                break;
        }
    }

}

/*
 * Shows the images of the current StoragePaths folder in a swipeable pager, starting at the index
 * tapped in the grid. A checkbox adds or removes the visible image in the shared
 * CommentImageManager, and the confirm view shows the selection count. Confirm posts
 * "event_pic_select_finish" so the grid screen closes too, then posts the bean or the refresh
 * string and finishes.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.fragment.CommentSubmitPicFragment;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.view.HackyViewPager;
import com.lanvevio.android.view.HeaderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/base/PicSelectDetailActivity")
public class PicSelectDetailActivity extends BaseActivity {

    List<ImageInfo> photos = new ArrayList<ImageInfo>();
    HackyViewPager pager;
    HeaderView headerView;
    CheckBox checkBox;
    TextView confirmView;
    int position;
    ImageInfo bean;

    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_event).showImageForEmptyUri(R.drawable.bg_event).showImageOnFail(R.drawable.bg_event).cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            // Read from the intent, with a default of 0. loadPhotoList may later shift it down by
            // one.
            this.position = intent.getIntExtra("intent_extra_pic_path_index", 0);
            this.bean = (ImageInfo) bundle.getSerializable("intent_extra_bean");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_pic_select_detail);

        this.headerView = (HeaderView) findViewById(R.id.header_view);
        this.pager = (HackyViewPager) findViewById(R.id.pager);
        this.confirmView = (TextView) findViewById(R.id.tv_num);
        this.checkBox = (CheckBox) findViewById(R.id.check);
        this.checkBox.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
    }

    public void loadPhotoList(){
        // the "all pictures" folder starts with the camera entry, which is skipped here
        if(StoragePaths.getInstance(this).getCurrentFolderName().equals("所有图片")){
            // The list is copied, so removing the camera entry does not change the shared folder
            // list. For example, a tap on grid index 3 of [camera, a, b, c] becomes position 2,
            // which is c in the copy.
            photos = new ArrayList<ImageInfo>(StoragePaths.getInstance(this).getCurrentFolder().getPhotoList());
            photos.remove(0);
            position --;
        }else{
            photos = new ArrayList<ImageInfo>(StoragePaths.getInstance(this).getCurrentFolder().getPhotoList());
        }
    }

    public void refreshCheckState(){
        // contains relies on ImageInfo equality, and position must already point inside photos.
        if(CommentImageManager.getInstance().getCurrentImages().contains(photos.get(position))){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
    }

    public void refreshConfirmText(){
        if(CommentImageManager.getInstance().isSingleImage()){
            confirmView.setText("确认");
        }
        else{
            // Uses the same minus-one count as the grid header, so 4 current entries show "(3)".
            confirmView.setText("确认(" + (CommentImageManager.getInstance().getCurrentImages().size() - 1) + ")");
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        loadPhotoList();
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(),photos);
        this.pager.setAdapter(adapter);
        // Keeps up to 5 pages on each side of the current one alive.
        this.pager.setOffscreenPageLimit(5);
        this.pager.setCurrentItem(position);
        this.headerView.setMidText(StoragePaths.getInstance(getActivity()).getCurrentFolder().getName());
        this.headerView.setBackgroundColorStyle(R.color.primary_black_18);
        refreshCheckState();
        refreshConfirmText();
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int pagePosition, float offset, int offsetPixels) {
            }
            @Override
            public void onPageSelected(int index) {
                // Keeps position in step with the visible page, so the checkbox state and later
                // clicks act on the shown image.
                position = index;
                refreshCheckState();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.check) {
            // A CheckBox toggles itself before onClick runs, so isChecked already holds the new
            // state. When the manager is over its limit, the check is undone and nothing is added.
            if(!checkBox.isChecked()){ //取消选中
                CommentImageManager.getInstance().removeImage(photos.get(position));
            }else{ //选中
                if(CommentImageManager.getInstance().isOverLimit()){
                    checkBox.setChecked(false);
                    return;
                }
                CommentImageManager.getInstance().addImage(photos.get(position));
            }
            refreshConfirmText();
        } else if (id == R.id.tv_num) {
            // In single-image mode, confirm shows a reminder toast and stays on the screen.
            if(CommentImageManager.getInstance().isSingleImage()){
                showToast(getResources().getString(R.string.comment_empty_remind));
            } else{
                CommentImageManager.getInstance().clearSelected();
                EventBus.getDefault().post("event_pic_select_finish");
                if(this.bean != null)
                    EventBus.getDefault().post(bean);
                else
                    EventBus.getDefault().post("event_refresh");
                finish();
            }
        }
    }

    /**
     * FragmentStatePagerAdapter builds one CommentSubmitPicFragment per page from the image path
     * and index, and keeps only saved state for pages that have been destroyed.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter{

        public List<ImageInfo> items;

        public PhotoPagerAdapter(FragmentManager fm, List<ImageInfo> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Fragment getItem(int index) {
            return CommentSubmitPicFragment.newInstance(items.get(index).imagePath, index);
        }

    }
}

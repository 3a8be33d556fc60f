/*
 * newInstance packs the image path and index into the arguments bundle, and getIntent reads them
 * back under the same keys. initView then finds the ImageView, and setViewStatus decodes the file
 * into it. setViewStatus uses both imagePath and imageView, so it needs the other two steps to
 * have run before it.
 */
package com.lanvevio.android.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvevio.android.R;

/**
 * One page of the comment picture preview: shows the picked local image file at imagePath.
 */
public class CommentSubmitPicFragment extends BaseFragment {

    private String imagePath;
    private int index;
    private ImageView imageView;

    public static CommentSubmitPicFragment newInstance(String imagePath, int index) {
        CommentSubmitPicFragment fragment = new CommentSubmitPicFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in getIntent, or the page shows nothing.
        args.putString("intent_extra_image_path", imagePath);
        args.putInt("intent_extra_image_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_comment_submit_pic, container, false);
        return mView;
    }

    @Override
    protected void getIntent(Bundle bundle) {
        super.getIntent(bundle);
        if (bundle != null) {
            imagePath = bundle.getString("intent_extra_image_path");
            // The index defaults to 0 when it is absent.
            index = bundle.getInt("intent_extra_image_index", 0);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        imageView = (ImageView) mView.findViewById(R.id.image);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // An empty or missing path skips decoding and leaves the view blank.
        if (!TextUtils.isEmpty(imagePath)) {
            // Decodes at full size on the calling thread. decodeFile gives null for a missing or
            // undecodable file, and the view then stays empty.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}

/*
 * Shows one zoomable image for a pager-style image viewer. newInstance stores the URL, index and a
 * dark-background flag in the arguments; onCreate reads them back, onCreateView inflates the
 * layout and attaches a PhotoViewAttacher whose tap handler ends the hosting activity, and
 * onActivityCreated loads the image with Universal Image Loader while a progress bar shows. The
 * load must follow onCreateView, since its callbacks use the image view, progress bar and attacher
 * created there.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvevio.android.ui.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    private boolean dark = false;

    private int mImageIndex;

    /**
     * Delegates with theme false, so the background stays as the layout defines it.
     */
    public static ImageDetailFragment newInstance(String imageUrl,int imageIndex) {
        return newInstance(imageUrl, imageIndex, false);
    }

    /**
     * Creates a fragment showing the given image; {@code theme} selects a dark background.
     */
    public static ImageDetailFragment newInstance(final String imageUrl, final int imageIndex, final boolean theme) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putInt("index", imageIndex);
        args.putBoolean("dark",theme);
        f.setArguments(args);

        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL is null, the index 0 and the background light.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        mImageIndex = getArguments() != null ? getArguments().getInt("index") : 0;

        dark = getArguments() != null && getArguments().getBoolean("dark");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,container, false);

        if (dark) {
            v.setBackgroundResource(R.color.primary_black);
        }
		
		mImageView = (ImageView) v.findViewById(R.id.image);

        mAttacher = new PhotoViewAttacher(mImageView);

        // Tapping the photo returns this fragment's image index in the "intent_extra_image_index"
        // extra with RESULT_OK and finishes the activity; taps outside the photo do nothing.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                Intent data = new Intent();
                data.putExtra("intent_extra_image_index", mImageIndex);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });

		progressBar = (ProgressBar) v.findViewById(R.id.loading);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A string that does not fully match Patterns.WEB_URL is treated as a local path and
		// wrapped with the loader's file scheme, so a path like /sdcard/a.jpg becomes a file URI
		// while an http link passes through unchanged.
		Pattern p = Patterns.WEB_URL;
		Matcher m = p.matcher(mImageUrl);
		String imageUri = mImageUrl;
		if(!m.matches()){
			imageUri = ImageDownloader.Scheme.FILE.wrap(mImageUrl);
		}
		ImageLoader.getInstance().displayImage(imageUri, mImageView,new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// On an out-of-memory failure the progress bar is left visible; any other failure
				// type hides it.
				boolean outOfMemory = false;
				switch (failReason.getType()) {
					case OUT_OF_MEMORY:
						outOfMemory = true;
                        break;
					default:
						break;
				}
				
				if(!outOfMemory)
					progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
                // Called after the bitmap is set so the attacher works from the newly loaded image
                // rather than the empty view.
                mAttacher.update();
			}
		});
	}
}

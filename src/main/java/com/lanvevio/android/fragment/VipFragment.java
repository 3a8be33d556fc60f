/*
 * Shows the member's profile page: name, score, avatar, order counts, a birthday tip and a blurred
 * background image. setViewStatus and refreshFragment fill it through updateUI. Tapping the blank
 * area caches the background size and opens a source-picker dialog. onActivityResult then routes
 * to the in-app picture picker, the phone album or the camera, and a camera result goes on to the
 * crop screen, sized to the background view. The background comes from a saved local file path
 * when there is one, otherwise from a server default fetched by getDefaultBackground.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.PicCropActivity;
import com.lanvevio.android.activity.PickPhotoDialogActivity;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.entity.ImageMeiRoot;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.ui.blurview.BlurView;
import com.lanvevio.android.ui.blurview.RenderScriptBlurEngine;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.ImageUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import org.json.JSONObject;

/**
 * 个人中心页 Fragment
 * 
 */
public class VipFragment extends BaseGlamourFragment {

	/**
	 * Request code for the PickPhotoDialogActivity launch; the result code that comes back picks
	 * the image source in onActivityResult.
	 */
	private static final int REQUEST_DIALOG_CODE = 0x1010;
	/**
	 * 拍照照片后带回请求码
	 */
	private static final int REQUEST_TAKE_PHOTO_CODE = 0x1020;

	/**
	 * Static, so the background size saved in onClick outlives this instance; pageToCrop falls
	 * back to it when the view reports zero size.
	 */
	private static int cacheWidth;
	private static int cacheHeight;
	private ImageView m_ivBackground;
	private ImageView m_ivResurfaceTip;
	private TextView m_tvBirthTip;

	/**
	 * The camera writes its photo to this path, and pageToCrop reads the rotation from the same
	 * path and hands it to the crop screen.
	 */
	private String dirPath = StoragePaths.basePath + "temp";

	/**
	 * Cached in memory and on disk; used for the server default image.
	 */
	protected DisplayImageOptions defaultOption = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * No caching, so the local background file is read again on each display.
	 */
	protected DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false).cacheOnDisk(false)
			.build();
	public void setProfile(Profile mProfile) {
		this.mProfile = mProfile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_glamour_vip, container, false);
		return mView;
	}

	@Override
	protected void initView() {
		super.initView();

		m_ivBackground = (ImageView) mView.findViewById(R.id.image);
		m_ivResurfaceTip = (ImageView) mView.findViewById(R.id.glamour_resurface_tip_iv);
		m_tvBirthTip = (TextView) mView.findViewById(R.id.glamour_birthday_tip);
		Drawable windowBackground = getActivity().getWindow().getDecorView().getBackground();
		// Blurs the root view's content at radius 15 through RenderScript, given the window's
		// decor background.
		BlurView mBlurView= (BlurView) mView.findViewById(R.id.blurView);
		mBlurView
				.setupWith((ViewGroup) mView)
				.windowBackground(windowBackground)
				.blurAlgorithm(new RenderScriptBlurEngine(getActivity()))
				.blurRadius(15.0F);
	}

	@Override
	protected void setViewStatus() {
		super.setViewStatus();

		mView.findViewById(R.id.glamour_blank_layout).setOnClickListener(this);
		m_tvBirthTip.setOnClickListener(this);
		// updateUI writes to the views bound in initView, so they must already be found by this
		// point.
		updateUI(mProfile);
	}
	/**
	 * Asks the server for the default background, shows it with the cached options and stores its
	 * URL; on error the server's message is shown as a toast.
	 */
	public void getDefaultBackground() {
		RequestDispatcher.sendGet(ApiActions.ApiApp_GetCustomerCenterBackground(),
				new ResponseListener(){
					@Override
					public void onJsonResponse(JSONObject
													   jsonObject){
						super.onJsonResponse(jsonObject);
						ImageMeiRoot imageMeiRoot = new ImageMeiRoot(jsonObject);
						ImageLoader.getInstance().displayImage(
								imageMeiRoot.getDefaultImage(), m_ivBackground,
								defaultOption);
						// Stored under getUserBgUrlPath, not getUserBgPath, so the next
						// updateUI still finds no custom path and fetches again.
						PreferenceUtils.putString(StoragePaths.getUserBgUrlPath(),
								imageMeiRoot.getDefaultImage());
					}
					@Override
					public void onErrorCode(int code, String message){
						super.onErrorCode(code, message);
						VipFragment.this.showToast(message);

					}
				});
	}
	@Override
	public void updateUI(Profile profile) {
		// A null profile leaves every view unchanged. The shown name falls back from user name to
		// phone number to email, then to the welcome string; e.g. with an empty user name and
		// phone but an email set, the email is shown.
		if (profile != null) {
			String showName = getString(R.string.welcome);
			if (!TextUtils.isEmpty(profile.getUserName())) {
				showName = profile.getUserName();
			} else if (!TextUtils.isEmpty(profile.getPhoneNumber())) {
				showName = profile.getPhoneNumber();
			} else if (!TextUtils.isEmpty(profile.getEmail())) {
				showName = profile.getEmail();
			}
			glamourNicknameTv.setText(showName);

			// INVISIBLE rather than GONE keeps the tip's space in the layout when there is no tip.
			if (mProfile.getBirthTips() != null
					&& !mProfile.getBirthTips().isEmpty()) {
				m_tvBirthTip.setText(mProfile.getBirthTips());
				m_tvBirthTip.setVisibility(View.VISIBLE);
			} else {
				m_tvBirthTip.setVisibility(View.INVISIBLE);
			}
			glamourScoreTv.setText(CommonUtils2.formatThousands(profile.getScore()));

			ImageLoader.getInstance().displayImage(profile.getUserImg(), glamourAvatarIv, vipOption);

			// Each order badge shows its count and is removed from the layout when the count is
			// zero; e.g. 0 unpaid orders hides that badge.
			glamourWaitingForPayCountTv.setText(String.valueOf(profile.getUnpaidOrderCount()));
			glamourWaitingForPayCountTv.setVisibility(profile.getUnpaidOrderCount() == 0 ? View.GONE : View.VISIBLE);
			glamourWaitingForDeliverCountTv.setText(String.valueOf(profile.getHoldonOrderCount()));
			glamourWaitingForDeliverCountTv.setVisibility(profile.getHoldonOrderCount() == 0 ? View.GONE : View.VISIBLE);
			glamourDeliveredCountTv.setText(String.valueOf(profile.getDeliveryOrderCount()));
			glamourDeliveredCountTv.setVisibility(profile.getDeliveryOrderCount() == 0 ? View.GONE : View.VISIBLE);
			glamourEvaluatingCountTv.setText(String.valueOf(profile.getNotCommentOrderCount()));
			glamourEvaluatingCountTv.setVisibility(profile.getNotCommentOrderCount() == 0 ? View.GONE : View.VISIBLE);

			glamourInviteContentTv.setText(profile.getMeiTitle());
			// The dot shows unless the resurface_tip preference has been stored as false.
			boolean isShowDot = PreferenceUtils.getBoolean("resurface_tip", true);

			m_ivResurfaceTip.setVisibility(isShowDot ? View.VISIBLE : View.GONE);
			// A saved local path is displayed through the file scheme with caching off; an empty
			// one triggers a server fetch of the default.
			String url = PreferenceUtils.getString((StoragePaths.getUserBgPath()));
			if(TextUtils.isEmpty(url)){
				getDefaultBackground();
			}else{
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(url), m_ivBackground, displayImageOptions);
			}
		}
	}

	@Override
	public void refreshFragment() {
		super.refreshFragment();
		// Skips the update when detached, since updateUI calls getString, which needs the fragment
		// to be attached.
		if (getActivity() != null) {
			updateUI(mProfile);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();

		if (id == R.id.glamour_blank_layout) {
			// Returns without opening the picker when ToastUtil.shouldIntercept reports true.
			if (ToastUtil.shouldIntercept(getActivity())){
				return;
			}
			cacheWidth = m_ivBackground.getWidth();
			cacheHeight = m_ivBackground.getHeight();
			PageEvent.onMyPageBgClick(getActivity(), TAG);
			Intent intent = new Intent(getActivity(), PickPhotoDialogActivity.class);
			startActivityForResult(intent, REQUEST_DIALOG_CODE);
			getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

		} else if(id == R.id.glamour_birthday_tip){
			// Opens profile settings with the birthday-setting flag, but only while the tip is
			// visible.
			if(v.getVisibility() == View.VISIBLE){
				Bundle bundle = new Bundle();
				bundle.putBoolean("intent_extra_user_birthday_setting", true);
				ActivityRouter.openProfile(getActivity(),bundle);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result codes outside the three listed cases are ignored; the camera result leads to
		// cropping only on RESULT_OK.
		if(requestCode== REQUEST_DIALOG_CODE){
			switch (resultCode){
				// 应用内图片
				case 8192:
					pageToGlamourAlbum();
					break;
				// 手机相册
				case 8193:
					pageToMobileAlbum();
					break;
				// 拍照
				case 12288:
					pageToTakePhoto();
					break;
			}
		}
		else if(requestCode==REQUEST_TAKE_PHOTO_CODE && resultCode==Activity.RESULT_OK){
			pageToCrop();
		}
	}

	private void pageToGlamourAlbum(){
		ActivityRouter.openPicSelectFromMei(getActivity(), null);
	}

	private void pageToMobileAlbum(){
		// Requests a single picture sized to the background view's current width and height.
		ImageInfo imageInfo=new ImageInfo();
		imageInfo.tag=2;
		imageInfo.maxselected=1;
		imageInfo.height=m_ivBackground.getHeight();
		imageInfo.width=m_ivBackground.getWidth();
		Bundle bundle=new Bundle();
		bundle.putSerializable("intent_extra_bean",imageInfo);
		ActivityRouter.openPicSelect(getActivity(), bundle);
	}

	private void pageToTakePhoto(){
		// Launches the camera, told to write the photo to dirPath, only while external storage is
		// mounted; otherwise a toast is shown.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File file = new File(dirPath);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
			startActivityForResult(cameraIntent,REQUEST_TAKE_PHOTO_CODE);
		}else{
			showToast("SD卡容量不足");
		}
	}

	private void pageToCrop(){
		ImageInfo imageInfo=new ImageInfo();
		imageInfo.tag=2;
		imageInfo.maxselected=1;
		// 照片旋转 90/270 度时宽高互换
		if(ImageUtils.getRotationDegree(dirPath)!=90&&ImageUtils.getRotationDegree(dirPath)!=270){
			imageInfo.height=m_ivBackground.getHeight()==0?cacheHeight:m_ivBackground.getHeight();
			imageInfo.width=m_ivBackground.getWidth()==0?cacheWidth:m_ivBackground.getWidth();
		}else{
			imageInfo.height=m_ivBackground.getHeight()==0?cacheWidth:m_ivBackground.getWidth();
			imageInfo.width=m_ivBackground.getWidth()==0?cacheHeight:m_ivBackground.getHeight();
		}
		// The crop screen gets the photo path and the target size; this fragment does not wait for
		// a result from it.
		Intent intent=new Intent(getActivity(), PicCropActivity.class);
		intent.putExtra("intent_extra_pic_path",dirPath);
		intent.putExtra("intent_extra_bean",imageInfo);
		startActivity(intent);
	}

}

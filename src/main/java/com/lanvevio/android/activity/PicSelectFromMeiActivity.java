/*
 * Lets the user choose a profile background from a list returned by a POST request. The list fills
 * a grid whose adapter receives the stored background URL and reports each tap into selectedImage.
 * On confirm, the image's file path in the ImageLoader disk cache and its URL are saved to
 * preferences, a page event is logged and the screen finishes.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.MeiImageAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.ImageMeiRoot;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.view.HeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

@Route(path = "/personal/PicSelectFromMeiActivity")
public class PicSelectFromMeiActivity extends BaseActivity {

	GridView gridView;
	MeiImageAdapter adapter;
	ImageMeiRoot meiRoot;
	
	/**
	 * Stays null until the adapter reports a tap, and confirm shows a toast while it is null.
	 */
	ImageMeiRoot.ImageMei selectedImage;
	HeaderView headerView;
	@Override
	protected void initIntentParam(Intent intent) {
		super.initIntentParam(intent);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_image_choose_from_mei);
		
		this.gridView = (GridView) findViewById(R.id.gridview);
		this.headerView = (HeaderView) findViewById(R.id.header_view);
	}

	@Override
	protected void setViewStatus() {
		super.setViewStatus();
		headerView.setRightText("确定");
		headerView.getLeftArrowLayout().setVisibility(View.GONE);
		this.headerView.getLeftTextView().setText("取消");
		this.headerView.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		headerView.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedImage == null){
					showToast("请选择图片");
				}else{
					try {
						// If the image is not in the disk cache, get returns null and getPath
						// throws. The catch then shows a toast instead of saving.
						String localPath = ImageLoader.getInstance().getDiskCache().get(selectedImage.getUrl()).getPath();
						PreferenceUtils.putString(StoragePaths.getUserBgPath(), localPath);
						PreferenceUtils.putString(StoragePaths.getUserBgUrlPath(), selectedImage.getUrl());
						PageEvent.onMyPageBgSaveClick(getActivity(), TAG);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						showToast("图片获取失败");
					}
				}
			}
		});
		
		loadBackgrounds();
	}
	
	public void loadBackgrounds(){
		initProgressDialog();
		RequestDispatcher.sendPost(ApiActions.ApiApp_GetCustomerCenterBackground(), new ResponseListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast("获取相册异常");
				finish();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
			}

			@Override
			public void onJsonResponse(JSONObject json) {
				super.onJsonResponse(json);
				meiRoot = new ImageMeiRoot(json);
				// errorNum 0 with an empty list shows a toast, clears the confirm text and
				// returns. A nonzero errorNum shows the server's errorInfo. close() is called on
				// every path through this callback.
				if(meiRoot != null && meiRoot.getErrorNum() == 0){
					if(meiRoot.getList().size() == 0){//没有数据
						showToast("图片正在更新 请稍后再试");
						headerView.setRightText("");
						PicSelectFromMeiActivity.this.close();
						return;
					}
					adapter = new MeiImageAdapter(getActivity(),meiRoot.getList(), PreferenceUtils.getString(StoragePaths.getUserBgUrlPath()));
					gridView.setAdapter(adapter);
					adapter.setOnImageSelectListener(new MeiImageAdapter.OnImageSelectListener() {
						@Override
						public void onImageSelected(ImageMeiRoot.ImageMei image) {
							selectedImage = image;
						}
					});
				}else{
					showToast(json.optString("errorInfo"));
				}
				PicSelectFromMeiActivity.this.close();
			}

			@Override
			public void onErrorCode(int errorCode, String message) {
				super.onErrorCode(errorCode, message);
			}
		});
		
	}
	
}

/*
 * Fetches a list of remote images from the album URL in ApiUrls, shows them in a grid and, after a
 * pick and confirm, stores the cached copy's path and the image URL in preferences. initData wires
 * the header buttons and starts loadMeiList. The response handler builds MeiGridAdapter, passing
 * it the previously stored URL, and the adapter's select callback keeps selectedImage. Confirming
 * without a pick only prompts, and a network error closes the screen.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.ImageMeiRoot;
import com.lanvevio.android.update.adapter.MeiGridAdapter;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.listener.JsonResponseListener;
import com.lanvevio.android.update.util.HttpRequester;
import com.lanvevio.android.update.util.ImageDirectory;
import com.lanvevio.android.update.util.PreferenceHelper;
import com.lanvevio.android.view.HeaderView;

import java.io.File;

import org.json.JSONObject;

public class PicSelectFromMeiActivity extends BaseActivity {


    ImageMeiRoot meiRoot;
    MeiGridAdapter adapter;

    GridView gridView;
    /**
     * Null until the adapter reports a pick; confirming is refused while it is null.
     */
    ImageMeiRoot.ImageMei selectedImage;
    HeaderView headerView;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_image_choose_from_mei);
        gridView = (GridView) findViewById(R.id.gridview);
        headerView = (HeaderView) findViewById(R.id.header_view);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

    }

    @Override
    protected void initData() {
        super.initData();
        headerView.setRightText("确定");
        headerView.getLeftArrowLayout().setVisibility(View.GONE);
        headerView.getLeftTextView().setText("取消");
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headerView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImage == null) {
                    showToast("请选择图片");
                } else {
                    try {
                        // the picked image is taken from the image loader's disk cache
                        File imageFile = ImageLoader.getInstance().c().a(selectedImage.getUrl());
                        // Any failure in the cache lookup or in reading the path falls to the
                        // catch, which shows a failure toast and keeps the screen open.
                        String path = imageFile.getPath();
                        // The path and source URL are stored together; the stored URL is what
                        // MeiGridAdapter receives the next time this list loads.
                        PreferenceHelper.put(ImageDirectory.getPathKey(), path);
                        PreferenceHelper.put(ImageDirectory.getUrlKey(), selectedImage.getUrl());
                        CommonTracker.trackSelect(getContext(), fromPage);
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showToast("图片获取失败");
                    }

                }

            }
        });
        loadMeiList();
    }

    public void loadMeiList() {
        // The loading indicator stays up until a response arrives; an error response closes the
        // screen instead.
        showLoading();
        HttpRequester.get(ApiUrls.getMeiAlbumUrl(), new JsonResponseListener() {

            @Override
            public void onErrorCode(int status, String message) {
                super.onErrorCode(status, message);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                showToast("获取相册异常");
                finish();

            }

            @Override
            public void onJsonResponse(JSONObject object) {
                super.onJsonResponse(object);

                meiRoot = new ImageMeiRoot(object);
                // meiRoot cannot be null right after construction, so only errorNum decides: 0 is
                // success, and anything else shows the server's errorInfo text.
                if (meiRoot != null && meiRoot.getErrorNum() == 0) {
                    // An empty list builds no grid, and the confirm label is blanked so nothing is
                    // offered for confirmation.
                    if (meiRoot.getList().size() == 0) {
                        showToast("图片正在更新 请稍后再试");
                        headerView.setRightText("");
                        hideLoading();
                        return;
                    }
                    adapter = new MeiGridAdapter(getContext(), meiRoot.getList(), PreferenceHelper.get(ImageDirectory.getUrlKey()));

                    gridView.setAdapter(adapter);
                    adapter.setOnSelectListener(new MeiGridAdapter.OnMeiImageSelectListener() {
                        @Override
                        public void onSelect(ImageMeiRoot.ImageMei meiRoad) {
                            selectedImage = meiRoad;
                        }
                    });

                } else
                    showToast(object.optString("errorInfo"));
                hideLoading();
            }


            @Override
            public void onResponse(String s) {
                super.onResponse(s);
            }
        });
    }


}

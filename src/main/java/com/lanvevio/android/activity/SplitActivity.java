/*
 * Shows one banner image divided into clickable blocks. initView binds the SplitImageView and
 * registers a block-click listener with an empty body, and setViewStatus calls loadBanners. On a
 * successful response, the parsed banner supplies the view's block list and its image. Any other
 * error number shows the server's errorInfo as a toast.
 */
package com.lanvevio.android.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageColor;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.view.SplitImageView;

import org.json.JSONObject;

public class SplitActivity extends BaseActivity {
SplitImageView splitImageView ;
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_split);

        splitImageView = (SplitImageView) findViewById(R.id.split_iv);

        splitImageView.setOnSplitBlockClickListener(new SplitImageView.OnSplitBlockClickListener() {
            @Override
            public void onBlockClick(SplitBlock block) {

            }
        });
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        loadBanners();



    }

    public void loadBanners(){
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageAppBanner(2, ""), new ResponseListener() {

            @Override
            public void onJsonResponse(JSONObject jsonObj) {

                super.onJsonResponse(jsonObj);
                // optInt gives 0 when the key is absent or not numeric, so a response without
                // errorNum follows the success path.
                int errorNum = jsonObj.optInt("errorNum");
                String errorInfo = jsonObj.optString("errorInfo");

                if (errorNum == 0) {
                    // The banner is built from the "resultList" array; optJSONArray returns null
                    // when that key is missing or is not an array.
                    HomePageBanner homePageBanner = HomePageBanner.getHomePageBannerFromJsonArray(jsonObj
                            .optJSONArray("resultList"));
                    HomePageColor.getHomePageColorFromJsonArray(jsonObj
                            .optJSONArray("resultList"));
                    // With no banner parsed, the view is left unchanged and no message is shown.
                    if (homePageBanner != null) {
                        // Blocks are set before the image, so click regions are already in place
                        // once the image appears.
                        splitImageView.setBlockList(homePageBanner.getBlocks());
                        ImageLoader.getInstance().displayImage(homePageBanner.getBannerImage(),splitImageView);
                    }
                } else {
                    showToast(errorInfo);
                }
            }
        });
    }
}

package com.lanvevio.android.activity;

import com.e.a.b.d_2;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageColor;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.update.activity.BaseActivity;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.d.JsonResponseListener;
import com.lanvevio.android.update.i.HttpRequester;
import com.lanvevio.android.update.view.SplitImageView;

import org.json.JSONObject;

/**
 * Loads a banner image whose regions are given as clickable blocks.
 */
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
    protected void initData() {
        super.initData();

        loadBanners();



    }

    public void loadBanners(){
        // The request uses 2 and an empty string as the banner URL arguments.
        HttpRequester.sendRequest(ApiUrls.getBannerUrl(2, ""), new JsonResponseListener() {

            @Override
            public void onJsonResponse(JSONObject jsonObj) {

                super.onJsonResponse(jsonObj);
                int errorNum = jsonObj.optInt("errorNum");
                String errorInfo = jsonObj.optString("errorInfo");

                // errorNum 0 means success. A missing errorNum also reads as 0 through optInt, so
                // it is treated as success too.
                if (errorNum == 0) {
                    HomePageBanner homePageBanner = HomePageBanner.getHomePageBannerFromJsonArray(jsonObj
                            .optJSONArray("resultList"));
                    // The same resultList is also passed to HomePageColor; its return value is not
                    // kept here.
                    HomePageColor.getHomePageColorFromJsonArray(jsonObj
                            .optJSONArray("resultList"));
                    if (homePageBanner != null) {
                        // The blocks are set before the image is loaded, so the block regions
                        // exist when the image appears.
                        splitImageView.setBlockList(homePageBanner.getBlocks());
                        d_2.a().a(homePageBanner.getBannerImage(),splitImageView);
                    }
                } else {
                    showToast(errorInfo);
                }
            }
        });
    }
}

/*
 * Shows a category's themed page: a list of events under a header image that spans the screen
 * width, with pull-to-refresh turned off. initView binds the views and records the screen width,
 * initIntentParam stores the category id, and setViewStatus adds the header and calls
 * loadTemplate. loadTemplate shows a loading indicator, fetches the template, parses it with Gson
 * and, on the UI thread, fills the list adapter. When the template has an image URL, it shows the
 * image and starts RatioTask, which reads the image size on a worker thread and then sets the
 * header height from it.
 */
package com.lanvevio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.BeautyEventAndProduct;
import com.lanvevio.android.entity.SpecialSiloTemplate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.update.adapter.EventListAdapter;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class SpecialSiloTemplateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Captured as a field so the anonymous listener and Runnable below can reach the activity;
     * inside them `this` would be the inner object.
     */
    private Context context = this;

    private PullToRefreshListView pullToRefreshList;
    private ListView listView;
    private ImageView headerImage;

    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    /**
     * Set once in initView and read by applyRatio as the fixed header width.
     */
    private int screenWidth;// 屏幕宽度

    /**
     * Sent as the request parameter in loadTemplate; stays null when the intent is null or has no
     * "categoryId" extra.
     */
    private String categoryId;// 专题分类ID


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_special_silo);

        // widthPixels is the display width in physical pixels, the unit that layout params expect.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        HeaderView headerView = (HeaderView ) findViewById(R.id.header_view);
        TextView middleText = (TextView) headerView.findViewById(R.id.middleText);

        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.list_special_silo);
        listView = pullToRefreshList.getRefreshableView();
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);

        if (intent != null){
            categoryId = intent.getStringExtra("categoryId");
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // The header view must exist before loadTemplate's callback uses it, and it is added here
        // before any adapter is set, because ListView on older Android versions rejects header
        // views added after setAdapter.
        headerImage = new ImageView(context);
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);// 不能刷新
        listView.addHeaderView(headerImage);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置选中状态的背景为透明

        // Runs last, after the list and header are set up, because the response fills both.
        loadTemplate();
    }

    /**
     * Returns at once; the ratio arrives later through RatioTask.onPostExecute, while the image
     * itself is loaded separately by ImageLoader.
     */
    public void loadHeaderImage(String imageUrl) {
        // 获取图片宽高比例
        new RatioTask().execute(new String[]{imageUrl});
    }

    // 在子线程中获取ratio
    private class RatioTask extends AsyncTask {
        /**
         * The task uses the raw AsyncTask type, so arguments arrive as Object[]. The cast still
         * succeeds because execute receives the String[] from loadHeaderImage as the varargs array
         * itself.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRatio((String[]) params);
        }

        /**
         * Only the first URL is used; any further elements are ignored.
         */
        protected String fetchRatio(String... params) {
            String ratio = fetchImageRatio(params[0]);
            return ratio;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so the header can be resized here; the value is a ratio
            // string or null.
            applyRatio((String ) o);
        }

        /**
         * Null means fetching or decoding failed, and the header keeps its current size. Example:
         * a 750x375 image gives "0.5"; on a 1080-pixel-wide screen the header becomes 1080x540.
         */
        protected void applyRatio(String ratio) {
            if (ratio != null) {
                float floatRatio = Float.valueOf(ratio);
                if (headerImage != null) {
                    ViewGroup.LayoutParams layoutParams = headerImage.getLayoutParams();
                    // If the header has no layout params yet, nothing is resized.
                    if (layoutParams != null) {
                        layoutParams.width = screenWidth;// 固定宽度为屏幕宽度
                        layoutParams.height = (int) (layoutParams.width * floatRatio);// 根据宽高比例计算高度
                        headerImage.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Downloads the image stream a second time, only to measure it. inJustDecodeBounds makes
     * BitmapFactory read just the dimensions into options without allocating pixels. Any exception
     * returns null, which applyRatio treats as no change.
     */
    private String fetchImageRatio(String imageUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            InputStream stream = conn.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            float ratio = (float) options.outHeight / options.outWidth;// 高/宽比例，便于乘宽度即是高度
            return String.valueOf(ratio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The loading indicator is shown first and is closed by whichever comes first: the response, a
     * network error, or the 30-second timer below.
     */
    public void loadTemplate(){
        initProgressDialog();
        RequestDispatcher.sendGet(ApiActions.ApiApp_SiloSpecialSiloTemplate(categoryId), new ResponseListener() {
            @Override
            public void onErrorCode(int i, String s) {
                super.onErrorCode(i, s);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                close();
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Closes the indicator before parsing, so it is gone even if the list update
                // follows later.
                close();
                Log.i("TAG","template："+response);
                // The whole body is mapped onto SpecialSiloTemplate; declared as final so the
                // Runnable below can capture it.
                final SpecialSiloTemplate template = new Gson().fromJson(response,SpecialSiloTemplate.class);

                // runOnUiThread runs the block at once if already on the main thread, otherwise
                // posts it there; the adapter and header view must only be touched on that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<BeautyEventAndProduct> eventList = template.getEventList();
                        EventListAdapter adapter = new EventListAdapter(context);
                        adapter.setData(eventList);
                        listView.setAdapter(adapter);

                        String templateImageUrl = template.getTemplateImageUrl();
                        // A null or empty URL skips both the image and the resize, leaving the
                        // header at its default size.
                        if (StringUtils2.isNotEmpty(templateImageUrl)){
                            ImageLoader.getInstance().displayImage(templateImageUrl, headerImage, imageOptions);
                            loadHeaderImage(templateImageUrl);
                        }
                    }
                });
            }
        });

        // The response or the error hides the loading indicator; this fixed 30-second timer hides
        // it should neither come.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        },30000);
    }


    @Override
    public void onClick(View v) {
    }
}

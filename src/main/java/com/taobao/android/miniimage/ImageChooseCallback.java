/*
 * Answers through the a_2 it was built with, sending paths on completion or a failure status on
 * cancel.
 */
package com.taobao.android.miniimage;

import com.a.a.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Image;
import com.taobao.windmill.module.base.Status;

import java.util.List;

/**
 * Answers the image API's chooseImage call with the picker's outcome: the chosen files' paths, or a
 * failure when the person closed the picker.
 */
class ImageChooseCallback implements Callback {
  private final a_2 context;

  ImageChooseCallback(a_2 context) {
    this.context = context;
  }

  @Override
  public void onComplete(List<Image> images) {
    JSONArray paths = new JSONArray();
    // A null list still answers, with an empty apFilePaths array.
    if (images != null) {
      for (Image image : images) {
        // Paths are added in the order the picker returned the images.
        paths.add(image.getPath());
      }
    }
    JSONObject result = new JSONObject();
    result.put("apFilePaths", paths);
    context.sendResult(result);
  }

  @Override
  public void onCancel() {
    JSONObject data = new JSONObject();
    data.put("msg", "user canceled");
    // The cancel travels as Status.FAILED, with msg telling the page why.
    context.sendStatus(Status.FAILED, data);
  }
}

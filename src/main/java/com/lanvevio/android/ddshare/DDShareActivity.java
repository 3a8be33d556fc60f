/*
 * Receives callbacks from the DingTalk share API. onCreate builds the API object and passes the
 * launching intent to handleIntent, which calls back onReq or onResp on this activity. onResp
 * separates authorization results (type 100, shown only as a toast) from share results, which go
 * to the static shareCallback under the channel name "dingding". Either way the activity then
 * finishes. Because shareCallback is static, a caller must set it before starting a share, and it
 * stays set for later instances.
 */
package com.lanvevio.android.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.share.ShareCallback;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {

	private IDDShareApi ddShareApi;

	/**
	 * When null, share results are neither logged nor reported, but the activity still finishes.
	 */
	public static ShareCallback shareCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			ddShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);
			ddShareApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Logger.getInstance().debug("111", "钉钉分享: " + JSON.toJSONString(req));
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode = resp.mErrCode;
		// 100: authorization response type
		if (resp.getType() == 100 && resp instanceof SendAuth.Resp) {
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			// Error code 0 means success and -2 means the user cancelled. Any other code is
			// treated as an error and shows mErrStr.
			switch (errCode) {
			case 0:
				Toast.makeText(this, "授权成功，授权码为:" + sendAuthResp.code, Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(this, "授权异常" + resp.mErrStr, Toast.LENGTH_SHORT).show();
				break;
			}
		} else {
			if (shareCallback != null) {
				Logger.getInstance().debug("111", "钉钉分享: " + JSON.toJSONString(resp));
				switch (errCode) {
				case 0:
					shareCallback.onShareSuccess("dingding");
					break;
				case -2:
					shareCallback.onShareCancel("dingding");
					break;
				default:
					shareCallback.onShareError("dingding", resp.mErrStr);
					break;
				}

			}
		}
		// This runs for both branches, so the activity lives only as long as one callback.
		this.finish();
	}
}

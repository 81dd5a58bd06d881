/*
 * Receives WeChat's payment result when WeChat hands control back to the app. onCreate and
 * onNewIntent both pass the incoming intent to an IWXAPI built with PayModule.WX_APP_ID, and that
 * API calls onResp on this activity. onResp turns the result code into a toast and a call on the
 * static PayModule.callback, then closes the activity. It reads that shared callback directly, so
 * it relies on the callback being set before WeChat returns.
 */
package com.garnolor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garnolor.android.PayModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.velrezo.garnolor.Utils.ToastHelp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI iwxapi; //声明IWXAPI成员变量
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        iwxapi = WXAPIFactory.createWXAPI(this, PayModule.WX_APP_ID); //初始化IWXAPI
		iwxapi.handleIntent(getIntent(), this);//处理微信传回的意图
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent returns this newest one and not the one
		// the activity was created with.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);//处理微信传回的意图
	}


	/**
	 * Requests from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * 微信回到我们的app之后，app会从微信的sdk获取支付结果
	 */
	@Override
	public void onResp(BaseResp resp) {
		int type = resp.getType();
		try{
			// Other response types fall through untouched, and the activity stays open for them.
			if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
				Log.d("DRPAY","微信支付 errCode:"+resp.errCode);
				// 0 is the SDK's success code and -2 is user cancel; any other code is reported as
				// failure.
				if(resp.errCode==0){
					ToastHelp.alert(WXPayEntryActivity.this, "微信支付成功");
					//透传给react-native端
					PayModule.callback.invoke("success",resp.errCode);
				}else if(resp.errCode==-2){
					//透传给react-native端
					PayModule.callback.invoke("err","取消微信支付");
					ToastHelp.alert(WXPayEntryActivity.this, "取消微信支付");
					
				}else{
					//透传给react-native端
					PayModule.callback.invoke("err","微信支付失败");
					ToastHelp.alert(WXPayEntryActivity.this, "微信支付失败");
				}
				finish();//微信支付结果已经返回，从此处返回，我们的app
			}
		}catch(IllegalViewOperationException e){
			//透传给react-native端
			PayModule.callback.invoke("err","微信支付失败");
			// This path reports failure to JS and the user but never calls finish, so the activity
			// stays on screen.
			Log.d("DRPAY","微信支付失败");
			ToastHelp.alert(WXPayEntryActivity.this, "微信支付失败");
		}

	}
}

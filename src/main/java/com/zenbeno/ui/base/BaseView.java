package com.zenbeno.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.R;
import com.zenbeno.common.GtSetting;
import com.zenbeno.common.HttpMethod;
import com.zenbeno.common.Setting;
import com.zenbeno.common.Utility;

import org.apache.http.util.EncodingUtils;

/**
 * Builds the SDK screens in code. Positions and sizes are laid out on a 720x1280 portrait or
 * 1280x720 landscape grid and then scaled.
 */
public class BaseView extends Form {
	protected enum WEBVIEW_TYPE {
		WV_NONE,
		WV_LOGIN,
		WV_BLLING,
		WV_CUSTSERVICE		
	}
	public enum VIEW_STATE {
		NONE,				// 未定義狀態
		LOGIN,				// 顯示基本登入畫面
		BILLING_GOOGLE_VIEW, // 顯示Google購買ＵＩ
		WEBVIEW_BLLING, 	// 顯示GT WebView充值畫面
		WEBVIEW_CUSTSERVICE,// 顯示GT WebView客服支援畫面
		WEBVIEW_FACEBOOK_LOGIN // 顯示GT WebView Facebook登入畫面
	}	
	
	private final String TRACE_TITLE = "GTLib_BaseView";	
	/**
	 * Title height in layout units: 120 in portrait, 80 in landscape. It stays 0 until onCreate
	 * runs.
	 */
	private int titleHeight = 0;	// 標題列的高度

	private int logoW = 104;	// logo width
	private int logoH = 76;	// logo height
	
	// use to cache user input of login
	protected String cacheLoginAcc = "";
	protected String cacheLoginPwd = "";
	// use to cache user input of register
	protected boolean cacheRegAgreeChecked = false;
	protected boolean cacheRegAgreeChecked2 = false;	
	protected String cacheRegAcc = "";
	protected String cacheRegPwd = "";
	protected String cacheRegPwd2 = "";
	protected String cacheRegEmail = "";
	
	protected VIEW_STATE curViewState = VIEW_STATE.NONE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleHeight = isPortrait ? 120 : 80;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputed here so screens built after a rotation use the new orientation's title
		// height.
		titleHeight = isPortrait ? 120 : 80;
	}

	// 繪製出標題的文字
	private void addTitle(Context ctxt, ViewGroup rootView, String strtitle) {
		// Worked example: 120 in portrait at ratio 1.5 gives 180 px.
		int title_height_adj = (int) (titleHeight * getScaleRatio());
		RelativeLayout.LayoutParams rl = null;
		// With fullBG the title spans the full width at the origin. Otherwise it is 720 or 1280
		// units wide and shifted by getScaleX/getScaleY, the same offset addGifImg uses.
		if (fullBG) {
			rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, title_height_adj);
			rl.setMargins(0, 0, 0, 0);
		}
		else {
			rl = new RelativeLayout.LayoutParams((int)(isPortrait ? 720 * getScaleRatio(): 1280 * getScaleRatio()), title_height_adj);
			rl.setMargins(getScaleX(), getScaleY(), 0, 0);
		}		
		// Create a TextView to show something
		TextView txt = new TextView(ctxt);
		txt.setText(Html.fromHtml(strtitle));
		txt.setTextColor(Color.WHITE);
		// Half the scaled height: 180 px gives 90 px at ratio 1.5.
		// When the height is under 2 px the size stays at the TextView default.
		int textSize = title_height_adj / 2;
		
		if (textSize > 0) {
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		txt.setBackgroundColor(Setting.red1());
		txt.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		txt.setLayoutParams(rl);
		rootView.addView(txt);
	}
	
	private void addTitleBack(Context ctxt, ViewGroup rootView) {
		// Integer division comes first. Portrait: 120/3*2 = 80, width 120. Landscape: 80/3*2 = 52,
		// width 78.
		int btnHeight = titleHeight/3*2;	// button is two thirds of the title height
		int btnWidth = (int)(1.5*btnHeight);
		// Vertically centred in the title bar and 10 units from the left, e.g. top = (120-80)/2 =
		// 20. The rounded rect gets ViewId.COMMON_GOBACK.
		addColorBtn(ctxt, rootView, "返回", 32, getRect(10, (titleHeight - btnHeight)/2, btnWidth, btnHeight), Setting.cyan2(), ViewId.COMMON_GOBACK);
	}
	
	/** scrollable text
	 * @param ctxt
	 * @param rootView
	 * @param txt
	 * @param rect
	 */
	private void addScrollText(Context ctxt, ViewGroup rootView, String txt, Rect rect) {
		addText(ctxt, rootView, txt, Color.BLACK, 0, rect, 0, (Gravity.TOP | Gravity.LEFT), true, Color.WHITE);
	}	
	
	/** colored button
	 * @param ctxt
	 * @param rootView
	 * @param txt
	 * @param textSize
	 * @param rect
	 * @param cornerColor
	 * @param id
	 */
	private void addColorBtn(Context ctxt, ViewGroup rootView, String txt, int textSize, Rect rect, int cornerColor, int id) {
		addRoundedRect(ctxt, rootView, rect, 10, cornerColor, id);
		addText(ctxt, rootView, txt, Color.WHITE, textSize, rect, 0, (Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL), false, -1);	
	}
	/**
	 * The tag goes on the rounded rect, not the text, so a handler reads it from the rect view.
	 */
	private void addColorBtn(Context ctxt, ViewGroup rootView, String txt, int textSize, Rect rect, int cornerColor, int id, int tag) {
		DrawRect rectRound =addRoundedRect(ctxt, rootView, rect, 10, cornerColor, id);
		rectRound.setTag(Integer.valueOf(tag));
		addText(ctxt, rootView, txt, Color.WHITE, textSize, rect, 0, (Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL), false, -1);	
	}	
	private void addColorBtn(Context ctxt, ViewGroup rootView, String txt, int textSize, int textColor, Rect rect, int cornerColor, int rectColor, int id) {
		addRoundedRect(ctxt, rootView, rect, 10, cornerColor, rectColor, true, id);
		addText(ctxt, rootView, txt, textColor, textSize, rect, 0, (Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL), false, -1);	
	}

	/** billing button
	 * @param ctxt
	 * @param rootView
	 * @param txt
	 * @param textSize
	 * @param rect
	 * @param id
	 */
	private void addBillingMethodBtn(Context ctxt, ViewGroup rootView, String txt, int textSize, Rect rect, int id) {
		addRoundedRect(ctxt, rootView, rect, 10, Color.BLACK, Color.WHITE, true, -1);
		// Here the id goes on the text, and the background rect gets -1. addColorBtn does the
		// opposite.
		addText(ctxt, rootView, txt, Color.BLACK, textSize, rect, 0, (Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL), false, id);	
	}		
	
	/**
	 * @param ctxt
	 * @return
	 */
	protected View billingGoogleView(Context ctxt) {
		RelativeLayout rootView = new RelativeLayout(ctxt);
		addBgColor(ctxt, rootView, Color.WHITE);
		addTitle(ctxt, rootView, "會員儲值");
		addTitleBack(ctxt, rootView);
		// Add a loading animation view
		addGifImg(ctxt, rootView, (isPortrait ? getRect(0, titleHeight, 720, 1280 - titleHeight) : getRect(0, titleHeight, 1280, 720 - titleHeight)), R.raw.loading);
		
		return rootView;		
	}

	protected void addGifImg(Context ctxt, ViewGroup rootView, Rect rect, int gif_id) {
		// AnimatedGifView:
		AnimatedGifImageView view_image = new AnimatedGifImageView(ctxt);
		view_image.setAnimatedGif(gif_id,
				AnimatedGifImageView.TYPE.FIT_CENTER);
		// place the image inside the given rect
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(rect.width(), rect.height());
		// The rect is used as pixels. Only the margins add the form's scale offsets.
		rl.setMargins(getScaleX() + rect.left, getScaleY() + rect.top,
				0, 0);
		view_image.setLayoutParams(rl);
		// add the image view
		rootView.addView(view_image);
	}
	
	/** 載入web view登入畫面: override 這個method來替換成客製化的登入畫面
	 * 
	 * @param ctxt 
	 * @param webView
	 * @param gamecode
	 * @param uid
	 * @param sid
	 * @param cid
	 * @return
	 */
	protected View gtWebViewLogin(Context ctxt, WebView webView, String gamecode, String uid, String sid, String cid)
	{
		return gtWebView(ctxt, webView, gamecode, uid, sid, cid, WEBVIEW_TYPE.WV_LOGIN);
	}	
	
	/** 載入web view充值畫面: override 這個method來替換成客製化的充值畫面
	 * 
	 * @param ctxt 
	 * @param webView
	 * @param gamecode
	 * @param uid
	 * @param sid
	 * @param cid
	 * @return
	 */
	protected View gtWebViewBilling(Context ctxt, WebView webView, String gamecode, String uid, String sid, String cid)
	{
		return gtWebView(ctxt, webView, gamecode, uid, sid, cid, WEBVIEW_TYPE.WV_BLLING);
	}
	/** 載入web view客服支援畫面: override 這個method來替換成客製化的客服支援畫面
	 * 
	 * @param ctxt 
	 * @param webView
	 * @param gamecode
	 * @param uid
	 * @param sid
	 * @param cid
	 * @return
	 */
	protected View gtWebViewService(Context ctxt, WebView webView, String gamecode, String uid, String sid, String cid)
	{
		return gtWebView(ctxt, webView, gamecode, uid, sid, cid, WEBVIEW_TYPE.WV_CUSTSERVICE);
	}
	/** 載入web view Facebook登入畫面
	 * 
	 * @param ctxt 
	 * @param webView
	 * @param gamecode
	 * @param fbUid
	 * @return
	 */	
	protected View gtWebViewFacebookLogin(Context ctxt, WebView webView, String gamecode, String fbUid) {		
		String strTitle = "會員登入";
		String strURL = GtSetting.isTestMode() ? "https://login.alpha.portal.example/main/mobile/fbLogin_A.html" : "https://login.portal.example/main/mobile/fbLogin_A.html";
		String postData = "GameID=" + gamecode + "&fb_id=" + fbUid; 
		return getWebView(ctxt, webView, strTitle, strURL, postData, HttpMethod.GET);
	}
		
	private View getWebView(Context ctxt, WebView webView, String strTitle, String strURL, String postData, HttpMethod method) {
		RelativeLayout rootView = new RelativeLayout(ctxt);
		addBgColor(ctxt, rootView, Color.WHITE);
		addTitle(ctxt, rootView, strTitle);
		addTitleBack(ctxt, rootView);
		
		RelativeLayout.LayoutParams rl = null;
		// compute the web view rect
		Rect rect = null;
		if (isPortrait) {
			rect = getRect(0, titleHeight, 720, 1280 - titleHeight);
		} else {
			rect = getRect(0, titleHeight, 1280, 720 - titleHeight);
		}

		if (fullBG)
		{
			rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Only the top margin is set, to rect.top, so the web view starts below the title bar.
			rl.setMargins(0, rect.top, 0, 0);
		}
		
		// create a rectangle to cover a place for the web view
		addWebView(ctxt, rootView, rect, webView, true, rl);
		// load web view
		if (HttpMethod.GET == method)
			webView.loadUrl(strURL + "?" + postData);	 
		else if (HttpMethod.POST == method)
			webView.postUrl(strURL, EncodingUtils.getBytes(postData, "utf-8"));
		
		return rootView;
	}
	
	private View gtWebView(Context ctxt, WebView webView, String gamecode, String uid, String sid, String cid, WEBVIEW_TYPE type)
	{
	    String url = "";
	    String postData = "";	    
	    String ip = Utility.getIPAddress(true);
	    String imei = Utility.getDeviceID(ctxt);
	    
	    switch (type)
	    {
	    	case WV_LOGIN:
	    		url = GtSetting.isTestMode() ? "https://login.alpha.portal.example/main/mobile/login_A.html" : "https://login.portal.example/main/mobile/login_A.html";
	    		postData = "Gamecode=" + gamecode + "&deviceID=" + imei + "&version=1" ;
	    		break;
	    	case WV_BLLING:
	    		// Milliseconds here, unlike the seconds in PromoteInfoTask. Hash order is
	    		// gamecode, sid, uid, ip, time, key, which differs from the field order in
	    		// postData.
	    		String time = String.valueOf(System.currentTimeMillis());
	    		url = GtSetting.isTestMode() ? "https://login.alpha.portal.example/mobile/apkBilling.shtml" : "https://login.portal.example/mobile/apkBilling.shtml";
	    		String hash = Utility.MD5(gamecode + sid + uid + ip + time + GtSetting.getGtRequestKey());
	    		postData = "gamecode=" + gamecode + "&uid=" + uid + "&sid=" + sid + "&ip=" + ip + "&time=" + time + "&platform=Android" + "&hash=" + hash;
	    		break;
	    	case WV_CUSTSERVICE:
	    		// Reuses the time and hash locals declared in the WV_BLLING case; a switch block
	    		// shares one scope, so they are only assigned here.
	    		time = String.valueOf(System.currentTimeMillis());
	    		url = GtSetting.isTestMode() ? "https://login.alpha.portal.example/mobile/sdkService.shtml" : "https://login.portal.example/mobile/sdkService.shtml";
	    		hash = Utility.MD5(gamecode + sid + uid + ip + time + GtSetting.getGtRequestKey());
	    		// Same hash as billing; only the URL and the position of platform differ.
	    		postData = "gamecode=" + gamecode + "&uid=" + uid + "&sid=" + sid + "&ip=" + ip + "&time=" + time + "&hash=" + hash + "&platform=Android";
	    		break;
	    	// WV_NONE leaves url and postData empty.
	    	default:
	    		break;
	    }
		
	    RelativeLayout rootView = new RelativeLayout(ctxt);	    
	    addBgColor(ctxt, rootView, Color.WHITE);
	    
		RelativeLayout.LayoutParams rl = null;
		// compute the web view rect
		Rect rect = isPortrait ? getRect(0, titleHeight, 720, 1280 - titleHeight) : getRect(0, titleHeight, 1280, 720 - titleHeight);
	    if (fullBG) {	    	
			rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl.setMargins(0, 0, 0, 0);
			// Replaces MATCH_PARENT/WRAP_CONTENT with the display's pixel size and a zero margin.
			// The web view then covers the whole screen, and no title is added in this method.
			autoSetBGWebViewSize(rl);
		}			
	    // create a rectangle to cover a place for the web view
	    addWebView(ctxt, rootView, rect, webView, true, rl);
	    // load web view
	    webView.postUrl(url, EncodingUtils.getBytes(postData, "utf-8"));
	    return rootView;
	}
	
    private void autoSetBGWebViewSize(RelativeLayout.LayoutParams rl) {
		Display disp = getWindow().getWindowManager().getDefaultDisplay();
		int w = disp.getWidth();
		int h = disp.getHeight();

		rl.width = w;
		rl.height = h;
    }

	protected void setViewState(VIEW_STATE view_state)
    {
    	// The keyboard is hidden before switching so it does not stay over the next screen.
    	hideIMM(); // 收起鍵盤
    	curViewState = view_state;
    }
}

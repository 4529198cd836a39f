package com.zenbeno.presenter.impl;

import android.app.ProgressDialog;

import com.zenbeno.iab.Purchase;
import com.zenbeno.presenter.GTPresenter;
import com.zenbeno.presenter.OnGTServiceListener;
import com.zenbeno.service.GTapi;
import com.zenbeno.ui.view.GTView;

import org.json.JSONArray;

/**
 * Acts as both presenter and listener: it passes itself to GTapi, so results come back here and
 * are forwarded to GTView.
 */
public class GTServicePresenterImpl implements GTPresenter,
		OnGTServiceListener {

	private GTapi gtApiService;
	private GTView gtView;
	
	public GTServicePresenterImpl(GTView gtView){
		this.gtView = gtView;
		// Each presenter creates its own GTapi instance.
		this.gtApiService = new GTapi();
	}
	
	// Login complete
	@Override
	public void onLoginComplete(String login_uid, String sessionId) {
		gtView.loginComplete( login_uid,  sessionId);
	}
	// get pay information service done
	@Override
	public void onGetPayInfoComplete() {
		gtView.getPayInfoComplete();
	}
	// trigger error 
	@Override
	public void onError(String errorMsg) {
		  gtView.changeToErrorState( errorMsg );
	}
	@Override
	// notify done.
	public void onNotifyPayComplete(String googleOrderId, Purchase mpurchase) {
		gtView.googlePayComplete(googleOrderId, mpurchase);
	}
	// notify failed
	@Override
	public void onNotifyPayError(String errorMsg) {
		// Both error paths show the same dialog title and message, with the reason appended.
		gtView.showUIMsg("錯誤訊息", "本次交易尚未成功，失敗原因：" + errorMsg);
	}
	// get other pay ways order id success
	@Override
	public void onGetTaiYouOrderIdSuccess(String taiyouOrderId) {
		// Receiving an order id is what moves the flow on to the Google Play purchase.
		gtView.sendToGooglePlay(taiyouOrderId);
	}
	// get other pay ways order id error
	@Override
	public void onGetTaiYouOrderIdError(String errorMsg) {
		gtView.showUIMsg("錯誤訊息", "本次交易尚未成功，失敗原因：" + errorMsg);
	}
	// return progress dialog
	@Override
	public ProgressDialog getProgressDialog() {
		return gtView.getProDialog();
	}
	// get payment information
	@Override
	public void getPayInfo(String userId) {
		// The result is not returned here but arrives through the OnGTServiceListener methods of
		// this object.
		gtApiService.getPayInfo( userId, this);
	}
	// get public-key
	@Override
	public String getGooglePublicKey() {
		// A direct synchronous call, unlike the request methods that report through callbacks.
		return gtApiService.getGooglePublicKey();
	}
	// google purchase callback
	@Override
	public void googleBillingNotify(String userId, String serverId, String cid, String money, String point, 
			Purchase purchase, String taiyouOrderId, String productId, String clientOrderId) {
		gtApiService.googleBillingNotify(userId, serverId, cid, money, point, 
				purchase, taiyouOrderId, productId, clientOrderId, this);
	}
	// return google pay items
	@Override
	public JSONArray getGoogleItems() {
		return gtApiService.getGoogleItems();
	}
	// get other pay ways's order id
	@Override
	public void getTaiYouOrderId(String sid,
			String uid, String oid, String ip) {
		// Arguments are forwarded by position, in the same order they were received.
		gtApiService.getTaiYouOrderId(sid, uid, oid, ip,
				this);
	}

}

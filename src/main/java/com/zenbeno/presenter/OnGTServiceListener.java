package com.zenbeno.presenter;

import android.app.ProgressDialog;

import com.zenbeno.iab.Purchase;

/**
 * Callbacks the service layer uses to report the outcome of each request back to the presenter.
 */
public interface OnGTServiceListener {

	// get pay information service done
	public void onGetPayInfoComplete();
	// trigger error 
	public void onError(String errorMsg);
	// return progress dialog
	public ProgressDialog getProgressDialog();
	// notify google success
	public void onNotifyPayComplete(String googleOrderId, Purchase mpurchase);
	// notify failed
	public void onNotifyPayError(String errorMsg);
	// get other pay ways order id success
	public void onGetTaiYouOrderIdSuccess(String taiyouOrderId);
	// get other pay ways order id error
	public void onGetTaiYouOrderIdError(String errorMsg);
	// login success and return session id and user id 
	public void onLoginComplete(String login_uid, String sessionId);
}

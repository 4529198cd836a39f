/*
 * Callback contract a view implements so that the login and in-app purchase steps can report
 * progress, completion and errors back to the screen showing them.
 */
package com.zenbeno.ui.view;

import android.app.ProgressDialog;

import com.zenbeno.iab.Purchase;

public interface GTView {
	public ProgressDialog getProDialog();
	public void showUIMsg(String title, String msg);
	
	//登入完成
	public void loginComplete(String userId, String sessionId);
	public void getPayInfoComplete();
	
	//送出購買研單
	public void sendToGooglePlay(String purchaseId);
	//購買完成
	public void googlePayComplete(String orderId,Purchase purchase);
	//發起內購
	public void beginBilling();
	
	public void changeToErrorState(String strMsg);
}

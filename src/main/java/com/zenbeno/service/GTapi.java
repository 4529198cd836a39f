/*
 * Wraps the game's HTTP calls to the account and payment servers (login, order-id request, payment
 * config fetch and Google purchase notification) and passes their results to an
 * OnGTServiceListener. Each public call builds a TaskAction around a TaskProcedure: process()
 * posts form fields and returns the raw body, parse() turns that body into a success flag, and
 * finish() reports to the listener according to its check argument. The only shared state is the
 * google field, which getPayInfo fills; the three Google accessors return data only after that
 * call has succeeded.
 */
package com.zenbeno.service;

import com.zenbeno.common.GtSetting;
import com.zenbeno.common.MD5;
import com.zenbeno.common.TaskAction;
import com.zenbeno.common.TaskProcedure;
import com.zenbeno.common.Trace;
import com.zenbeno.common.Utility;
import com.zenbeno.iab.Purchase;
import com.zenbeno.presenter.OnGTServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GTapi {
	/**
	 * Tag passed to Trace for every debug line this class writes.
	 */
	private String TRACE_TITLE = "GTLib_GTapi";

	/**
	 * Holds the most recent TaskAction; each public call replaces it, so earlier tasks are no
	 * longer referenced here.
	 */
	private TaskAction task;
	/**
	 * Payment config object from getPayInfo's "message" field; it stays null until a successful
	 * getPayInfo, and a later success replaces it.
	 */
	private JSONObject google = null;

	public GTapi() {

	}

	/**
	 * True once getPayInfo has stored a config, so callers can tell whether the key and items are
	 * available.
	 */
	public boolean haveGoogleConfig() {
		if (google != null) {
			return true;	
		}
		
		return false;
	}
	
	/**
	 * Reads the "key" member of the stored config; returns an empty string both when no config is
	 * stored and when "key" is absent.
	 */
	public String getGooglePublicKey() {
		if (google != null) {
			return google.optString("key", "");
		} else {
			return "";
		}		
	}
	
	/**
	 * Returns the "info" array of the stored config, or null when there is no config or "info" is
	 * missing or not an array (that case is traced).
	 */
	public JSONArray getGoogleItems() {
		JSONArray items = null;
		
		if (google != null) {
			try {
				items = google.getJSONArray("info");
			} catch (JSONException ex) {
				Trace.debug(TRACE_TITLE, "getGoogleItems:" + ex.toString());
			} 
		}
		
		return items;
	}
	
	/**
	 * Logs in against the account API; fr picks the server action, the password is sent as its MD5
	 * digest, and the listener receives the user id and session id or an error.
	 */
	public void login(final String fr, final String username, final String password,
			final OnGTServiceListener listener) {
		task = new TaskAction("處理中", listener.getProgressDialog(),
				new TaskProcedure<String>() {
					@Override
					public String process() {						
						String action = "";
						String accessToken = "";
						
						// Only "gt", "fb" and "google" map to an action; any other fr leaves
						// action empty and the request is still sent.
						if("gt".equals(fr)){
							action = "login";	
						}
						else if("fb".equals(fr)){
							action = "fblogin";
						}
						else if("google".equals(fr)){
							action = "googlelogin";
						}
						
						final String api = "gtapi";
						final String gamecode = Game.getGameCode();						
						String url;

						// GtSetting's test mode switches every request in this class between the
						// stage host and the live host.
						if (GtSetting.isTestMode()) {
							url = "https://stage.sdk-api.example/api/sendRequest";
						} else {
							url = "https://sdk-api.example/api/sendRequest";
						}

						String data = "api=" + api + "&action=" + action + 
								"&username="
								+ username + "&password="
								+ Utility.MD5(password) 
								+ "&gamecode="
								+ gamecode;
						
						if(action == "fblogin"){
							data += "&accessToken=" + accessToken;
						}						
						else if(action == "googlelogin"){
							data += "&accessToken=" + accessToken;
						}						
						
						String res = null;
						try {
							// These form fields are what is actually posted; Utility.MD5 is
							// applied to the password here as well.
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("api", api));
							params.add(new BasicNameValuePair("action", action));
							params.add(new BasicNameValuePair("username", username));
							params.add(new BasicNameValuePair("password", Utility.MD5(password)));
							params.add(new BasicNameValuePair("gamecode", gamecode));
							
							if(action == "fblogin"){
								params.add(new BasicNameValuePair("accessToken", accessToken));
							}							
							else if(action == "googlelogin"){
								params.add(new BasicNameValuePair("accessToken", accessToken));
							}
							
							// A failed request is only traced, so process() returns null and the
							// outcome is left to parse() and finish().
							res = Utility.executeHttpPost(url, params);
						} catch (Exception ex) {
							Trace.debug(TRACE_TITLE, ex.toString());
						}
						return res;
					}

					@Override
					public boolean parse(String result) {
						boolean api_result = false;
						try {
							JSONObject object = new JSONObject(result);
							String code = object.optString("result", "-1");

							if (code.compareTo("0") == 0) {
								api_result = true;
							}
						} catch (Exception ex) {
							Trace.printStackTrace(ex);
						} finally {

						}

						return api_result;
					}

					@Override
					public boolean finish(String result, boolean check) {
						try {
							JSONObject object = new JSONObject(result);
							if (listener != null) {
								if (check == true) {
									listener.onLoginComplete(object.optString("userid", ""),
											object.optString("sessionid", ""));
								} else {
									listener.onError(object.optString("message", ""));
								}						
							}
						} catch (Exception ex) {
							Trace.debug(TRACE_TITLE, ex.toString());
							listener.onError("伺服器異常");
						}


						return true;
					}
				});

		task.execute();
	}

	/**
	 * Asks the payment server to start a purchase and return an order id. The request is signed
	 * with an MD5 hash over the fields and the shared request key, and the id or an error message
	 * is passed to the listener.
	 */
	public void getTaiYouOrderId(final String sid,final String uid,final String oid, final String ip, 
			final OnGTServiceListener listener) {
		task = new TaskAction("處理中", listener.getProgressDialog(),
				new TaskProcedure<String>() {
					@Override
					public String process() {
						final String gameCode = Game.getGameCode();
						final String platform = "Android";
						String url;
						// Unix time in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
						// It is sent as "time" and also goes into the hash.
						long timeL = System.currentTimeMillis() / 1000;
						// The hash input is the fields joined with no separator in the order
						// gameCode, sid, uid, oid, platform, ip, time, key. For gameCode "g1", sid
						// "2", uid "3", oid "4" and ip "5" it starts "g1234Android5", so the
						// server must join them in the same order.
						final String time = Long.toString(timeL);
						// Request signature: MD5 of the fields followed by the shared request key
						final String hash = MD5.crypt(new StringBuilder(gameCode).append(sid).append(uid)
								.append(oid).append(platform).append(ip)
								.append(time).append(GtSetting.getGtRequestKey()).toString());
						
						if (GtSetting.isTestMode()) {
							url = "https://deposit.alpha.pay-api.example/mobile/startPurchase.shtml";
						} else {
							url = "https://deposit.pay-api.example/mobile/mobile/startPurchase.shtml";
						}
						
						StringBuilder log = new StringBuilder();		
						log.append("gamecode=" + gameCode);
						log.append("&sid=" + sid);
						log.append("&uid=" + uid);
						log.append("&oid=" + oid);
						log.append("&platform=" + platform);
						log.append("&ip=" + ip);
						log.append("&time=" + time);
						log.append("&hash=" + hash);
						
						String res = null;
						
			            try {
							// Every posted field except hash is part of the hash input.
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("gamecode", gameCode));
							params.add(new BasicNameValuePair("sid", sid));
							params.add(new BasicNameValuePair("uid", uid));
							params.add(new BasicNameValuePair("oid", oid));
							params.add(new BasicNameValuePair("platform", platform));
							params.add(new BasicNameValuePair("ip", ip));
							params.add(new BasicNameValuePair("time", time));
							params.add(new BasicNameValuePair("hash", hash));
							
							res = Utility.executeHttpPost(url, params);							
						} catch (Exception ex) {
							Trace.debug(TRACE_TITLE, ex.toString());
						}
						return res;
					}

					@Override
					public boolean parse(String result) {
						boolean api_result = false;
						try {
							JSONObject object = new JSONObject(result);
							String code = object.optString("result", "-1");

							if (code.compareTo("0") == 0) {
								api_result = true;
							}
						} catch (Exception ex) {
							Trace.printStackTrace(ex);
						} finally {

						}

						return api_result;
					}

					@Override
					public boolean finish(String result, boolean check) {
						try {
							JSONObject object = new JSONObject(result);
							if (listener != null) {
								if (check == true) {								
									// On success the order id is the "message" string; if that
									// field is missing, getString throws and the catch block
									// reports a server error instead.
									String taiyouOrderId = object.getString("message");
									listener.onGetTaiYouOrderIdSuccess(taiyouOrderId);
								} else {
									// The error text depends on the server's result code; see
									// convertCodeToErrorMsg.
									listener.onGetTaiYouOrderIdError(convertCodeToErrorMsg(object));	
								}						
							}
						} catch (Exception ex) {
							Trace.debug(TRACE_TITLE, ex.toString());
							// The error text in test mode differs from the live one, which keeps
							// the two cases apart in testing.
							if (GtSetting.isTestMode()) {
								listener.onGetTaiYouOrderIdError("獲取訂單號失敗伺服器異常");	
							} else {
								listener.onGetTaiYouOrderIdError("伺服器異常");	
							}							
						}


						return true;
					}
				});

		task.execute();
	}
	
	/**
	 * Fetches the payment configuration and stores its "message" object in google for the Google
	 * accessors.
	 */
	public void getPayInfo(String userid,final OnGTServiceListener listener) {
		task = new TaskAction("處理中", listener.getProgressDialog(),
				new TaskProcedure<String>() {
					@Override
					public String process() {
						final String gameCode = Game.getGameCode();
						// Constant OS type, posted as "ostype" and included in the hash.
						final String osType = "0";
						final String time = String.valueOf((System.currentTimeMillis() / 1000));
						String url;

						if (GtSetting.isTestMode()) {
							url = "https://deposit.alpha.pay-api.example/m_get_pay_info.shtml";
						} else {
							url = "https://deposit.pay-api.example/m_get_pay_info.shtml";
						}						
						
						// Hash input order: gameCode, osType, time, request key.
						final String hash = MD5.crypt(new StringBuilder(gameCode).append(osType).append(time).append(GtSetting.getGtRequestKey()).toString());
						
						String data = "gamecode=" + gameCode + "&ostype=" + osType + "&time=" + time + "&hash=" + hash;
						
						String res = null;
						try {
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("gamecode", gameCode));
							params.add(new BasicNameValuePair("ostype", osType));
							params.add(new BasicNameValuePair("time", time));
							params.add(new BasicNameValuePair("hash", hash));
							
							res = Utility.executeHttpPost(url, params);
						} catch (Exception ex) {
							Trace.debug(TRACE_TITLE, ex.toString());
						}
						return res;
					}

					@Override
					public boolean parse(String result) {
						boolean api_result = false;
						try {
							JSONObject object = new JSONObject(result);
							String code = object.optString("result", "-1");

							if (code.compareTo("0") == 0) {
								api_result = true;
							}
						} catch (Exception ex) {
							Trace.printStackTrace(ex);
						} finally {

						}

						return api_result;
					}

					@Override
					public boolean finish(String result, boolean check) {
						try {
							JSONObject object = new JSONObject(result);
							if (listener != null) {
								if (check == true) {
									// Only a successful response replaces the stored config; a
									// failure keeps the previous value, or leaves null if there
									// was none.
									google =  object.getJSONObject("message");														
								}
							}
						} catch (Exception ex) {
							Trace.debug(TRACE_TITLE, ex.toString());
						} finally {
							// The listener is notified in finally, so onGetPayInfoComplete fires
							// on success, on failure and on a parse exception alike; callers use
							// haveGoogleConfig to tell which happened.
							listener.onGetPayInfoComplete();
						}


						return true;
					}
				});

		task.execute();
	}
	
	/**
	 * Reports a completed Google Play purchase to the payment server, sending the purchase's
	 * original JSON, signature and token together with order, product and amount fields; the
	 * listener receives the server message with the same Purchase, or an error.
	 */
	public void googleBillingNotify(final String userId, final String serverId, final String cid,
			final String money, final String point, final Purchase purchase, 
			final String taiyouOrderId,
			final String productId,
			final String clientOrderId,
			final OnGTServiceListener listener) {
		task = new TaskAction("處理中", listener.getProgressDialog(),
				new TaskProcedure<String>() {
					@Override
					public String process() {
						final String gamecode = Game.getGameCode();
						final String sid = serverId;
						final String uid = userId;
						final String oid = clientOrderId;
						final String platform = "Android";
						final String purchaseId = taiyouOrderId;
						final String pid = productId;
						final String signatureData = purchase.getOriginalJson();
						final String signature = purchase.getSignature();
						final String token = purchase.getToken();
						// The IP comes from Utility and is both posted and hashed, so the server
						// sees the same value in each.
						final String ip = Utility.getIPAddress(true);
						final String time = String.valueOf((System.currentTimeMillis() / 1000));
						// Hash order: gamecode, sid, uid, oid, platform, purchaseId, pid, money,
						// point, ip, time, key. signatureData, signature and token are posted but
						// not part of this hash.
						final String hash = MD5.crypt(new StringBuilder(gamecode).append(sid).append(uid)
								.append(oid).append(platform).append(purchaseId)
								.append(pid).append(money).append(point)
								.append(ip).append(time).append(GtSetting.getGtRequestKey()).toString());
						String url;
						
						if (GtSetting.isTestMode()) {
							url = "https://deposit.alpha.pay-api.example/mobile/finishPurchase.shtml";
						} else {
							url = "https://deposit.pay-api.example/mobile/finishPurchase.shtml";
						}

						StringBuilder log = new StringBuilder();		
						log.append("&gamecode=" + gamecode);
						log.append("&sid=" + sid);
						log.append("&uid=" + uid);
						log.append("&oid=" + oid);
						log.append("&platform=" + platform);
						log.append("&purchase=" + purchaseId);
						log.append("&pid=" + pid);
						log.append("&money=" + money);
						log.append("&point=" + point);
						log.append("&signatureData=" + signatureData);
						log.append("&signature=" + signature);
						log.append("&token=" + token);
						log.append("&ip=" + ip);
						log.append("&time=" + time);
						log.append("&hash=" + hash);
						
						String res = null;
						
						try {
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("gamecode", gamecode));
							params.add(new BasicNameValuePair("uid", uid));
							params.add(new BasicNameValuePair("sid", sid));
							params.add(new BasicNameValuePair("oid", oid));
							params.add(new BasicNameValuePair("platform", platform));
							params.add(new BasicNameValuePair("purchase", purchaseId));
							params.add(new BasicNameValuePair("pid", pid));
							params.add(new BasicNameValuePair("money", money));
							params.add(new BasicNameValuePair("point", point));
							params.add(new BasicNameValuePair("signatureData", signatureData));
							params.add(new BasicNameValuePair("signature", signature));
							params.add(new BasicNameValuePair("token", token));
							params.add(new BasicNameValuePair("ip", ip));
							params.add(new BasicNameValuePair("time", time));
							params.add(new BasicNameValuePair("hash", hash));
							
							res = Utility.executeHttpPost(url, params);
						} catch (Exception ex) { 
							Trace.debug(TRACE_TITLE, ex.toString());
						}
						return res;
					}

					@Override
					public boolean parse(String result) {
						boolean api_result = false;
						try {
							JSONObject object = new JSONObject(result);
							String code = object.optString("result", "-1");

							if (code.compareTo("0") == 0) {
								api_result = true;
							}
						} catch (Exception ex) {
							Trace.printStackTrace(ex);
						} finally {

						}

						return api_result;
					}

					@Override
					public boolean finish(String result, boolean check) {
						try {
							JSONObject object = new JSONObject(result);
							if (listener != null) {
								if (check == true) {
									// The Purchase is handed back with the message so the listener
									// can act on that same purchase.
									listener.onNotifyPayComplete(object.getString("message"), purchase);								
								} else {
									// Both failure paths prefix the text with the method tag, so
									// notify errors stand apart from others in onNotifyPayError.
									listener.onNotifyPayError("googleBillingNofity "+object.getString("message"));	
								}	
	
							}
						} catch (Exception ex) {
							Trace.debug(TRACE_TITLE, ex.toString());
							listener.onNotifyPayError("googleBillingNofity code 伺服器異常");
						}

						return true;
					}
				});

		task.execute();
	}
	
	
	/**
	 * Turns a failed response's "result" code into the text shown to the user; a null object
	 * yields an empty string.
	 */
	private String convertCodeToErrorMsg(JSONObject object) {
		String returnMessage = "";
		
		if (object != null) {
			String errCode = object.optString("result", "");
			
			// E015 and E016 map to one fixed message, E001 to E014 and E017 map to another, and
			// any other code (e.g. "E018") uses the server's own "message". A compareTo result of
			// 0 here means the strings are equal.
			if (errCode.compareTo("E015") == 0 || errCode.compareTo("E016") == 0) {
				returnMessage = "帳號或密碼錯誤";
			} else if (errCode.compareTo("E001") == 0 || errCode.compareTo("E002") == 0 ||
						errCode.compareTo("E003") == 0 || errCode.compareTo("E004") == 0 ||
						errCode.compareTo("E005") == 0 || errCode.compareTo("E006") == 0 ||
						errCode.compareTo("E007") == 0 || errCode.compareTo("E008") == 0 ||
						errCode.compareTo("E009") == 0 || errCode.compareTo("E010") == 0 ||
						errCode.compareTo("E011") == 0 || errCode.compareTo("E012") == 0 ||
						errCode.compareTo("E013") == 0 || errCode.compareTo("E014") == 0 ||
						errCode.compareTo("E017") == 0) {				
				returnMessage = "系統異常，請與客服中心聯絡";	
			} else {
				returnMessage = object.optString("message", "");
			}			
		}
		return returnMessage;
	}

	/**
	 * Runnable that posts a tag and a log message as form fields to a fixed logging endpoint when
	 * it is run.
	 */
	private class LogToMainTask implements Runnable {

		private String tag;
		private String msg;

		LogToMainTask(String tag, String msg) {
			this.tag = tag;
			this.msg = msg;
		}

		@Override
		public void run() {
			List<NameValuePair> logParams = new ArrayList<NameValuePair>();
			logParams.add(new BasicNameValuePair("tag", tag));
			logParams.add(new BasicNameValuePair("log", msg));
			Utility.executeHttpPost("http://203.0.113.10/gtsdklog/log.shtml", logParams);	
		}
	}

}

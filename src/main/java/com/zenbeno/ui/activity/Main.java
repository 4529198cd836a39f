/*
 * Hosts an SDK's login, billing, customer-service and Facebook-login screens in a single activity,
 * picking the screen from the "type" intent extra during onCreate. Web screens run in a WebView
 * whose page reports back through the JavaScriptCallFunc bridge, registered as "callbackApp".
 * Native Google billing runs through the presenter and the GTView callbacks. getPayInfoComplete
 * checks the product, sendToGooglePlay starts IabHelper, and the listeners verify the purchase and
 * notify the server. googlePayComplete then consumes the item. Results go back to the game through
 * DrariNor's event objects in onDrariNorResult, which then closes the activity. Mutable fields
 * such as userid, productID, money, point, publicKey and gtoid carry state between these
 * asynchronous steps.
 */
package com.zenbeno.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenbeno.DrariNor;
import com.zenbeno.DrariNor.APKBillingEvent;
import com.zenbeno.DrariNor.BillingEvent;
import com.zenbeno.DrariNor.LoginEvent;
import com.zenbeno.DrariNor.errCode;
import com.zenbeno.DrariNor.statusCode;
import com.zenbeno.R;
import com.zenbeno.analytics.PurchaseLog;
import com.zenbeno.analytics.TaiyouAnalytics;
import com.zenbeno.common.GtSetting;
import com.zenbeno.common.Setting;
import com.zenbeno.common.Trace;
import com.zenbeno.common.Utility;
import com.zenbeno.iab.IabHelper;
import com.zenbeno.iab.IabResult;
import com.zenbeno.iab.Inventory;
import com.zenbeno.iab.Purchase;
import com.zenbeno.iab.Security;
import com.zenbeno.presenter.GTPresenter;
import com.zenbeno.presenter.impl.GTServicePresenterImpl;
import com.zenbeno.service.GameChannel;
import com.zenbeno.service.GameChannel.Type;
import com.zenbeno.ui.base.BaseView;
import com.zenbeno.ui.base.DrawRect;
import com.zenbeno.ui.base.ViewId;
import com.zenbeno.ui.view.GTView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends BaseView implements GTView {

    /**
     * Tag passed to Trace.debug for this activity's log lines.
     */
    private final String TRACE_TITLE = "GTLib_Main";

    /**
     * Request code that onActivityResult checks separately: RESULT_OK is only logged, and any
     * other result code also hides the progress dialog.
     */
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN. A go-back release only counts as a tap
     * while this is below buttonMovedLimit.
     */
    private int buttonMoved = 0;
    /**
     * Move-event threshold. With 3 moves the tap is handled; with 10 or more it is treated as a
     * drag and ignored.
     */
    private int buttonMovedLimit = 10;

    /**
     * Holds the message passed to setViewState(viewState, msg), and is reset to empty once that
     * call has scheduled the refresh.
     */
    private String errMsg = "";
    private String userid = "";
    private String sessionid = "";
    /**
     * Static, so the value outlives a single instance. Each onCreate overwrites it from the intent
     * extras.
     */
    private static String gamecode = "";
    private static String gamesid = "";
    private static String gamecid = "";
    /**
     * GOOGLE only when the "billingtype" extra matches Type.GOOGLE.toString() exactly; any other
     * value gives TAI_YOU_OFFICIAL.
     */
    private Type billingType = null;

    /**
     * Created only in the Facebook-login branch of onDrariNorResult, and fed from the non-IAB
     * branch of onActivityResult.
     */
    CallbackManager callbackManager;
    private String fbUid;

    // privates for google payment
    private JSONArray googleitems = null;
    private int googleitemsIndex = -1;
    /**
     * Product requested by the game through the "productid" extra. getPayInfoComplete matches it
     * against the presenter's item list, and the IAB listeners look it up in the inventory.
     */
    private String productID = "";
    /**
     * money and point are filled from the matching item in getPayInfoComplete, then used in the
     * server notify and the purchase analytics.
     */
    private String money = "";
    private String point = "";
    /**
     * Set from the presenter in sendToGooglePlay before IabHelper is built. It is also used by
     * both Security.verifyPurchase checks.
     */
    private String publicKey = "";
    /**
     * Order id stored by googlePayComplete and reported in googleBillingSuccess after the item is
     * consumed.
     */
    private String gtoid = "";
    /**
     * Replaced by a new WebView each time a web view state is rendered.
     */
    private WebView webview;
    private String clientOrderId = "";
    private String appId = "";
    private String loginToken = "";
    // presenter
    private GTPresenter presenter;

    // google payment
    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 10001;
    /**
     * Built only in googleIABInit, and only when a market client is found.
     */
    private IabHelper iabHelper;
    /**
     * Passed unchanged from sendToGooglePlay to presenter.googleBillingNotify.
     */
    private String purchaseId = "";

    // 取出 google 商品資訊
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Closes the "查詢交易紀錄" progress dialog that googleIABInit showed before querying.
            hideProgress();
            Trace.debug(TRACE_TITLE, "Query inventory finished.");
            if (result.isFailure()) {
                showMsg(
                        "錯誤訊息",
                        "本次交易尚未成功，失敗原因： - Query inventory failed "
                                + result.getMessage(),
                        new GoogleBillingOKListener()
                );
            } else {
                Trace.debug(TRACE_TITLE, "Query inventory was successful.");
                if (inventory.hasPurchase(productID)) {
                    Purchase purchase = inventory
                            .getPurchase(productID);
                    // 支付前重新驗證訂購憑證
                    if (!(Security.verifyPurchase(publicKey, purchase
                            .getOriginalJson(), purchase.getSignature()))) {
                        showMsg(
                                "錯誤訊息",
                                "本次交易尚未成功，失敗原因：交易資料驗證失敗",
                                new GoogleBillingOKListener()
                        );
                    } else {
                        // server驗證
                        presenter.googleBillingNotify(userid, gamesid, gamecid, money,
                                point, purchase, purchaseId, productID, clientOrderId);
                    }
                } else {
                    Trace.debug(TRACE_TITLE, "no purchased item...start billing");
                    // The purchase result returns through onActivityResult with RC_REQUEST, and
                    // iabHelper.handleActivityResult passes it on to mPurchaseFinishedListener.
                    iabHelper.launchPurchaseFlow(activity, productID,
                            RC_REQUEST, mPurchaseFinishedListener
                    );
                }
            }
        }
    };

    // google 購買流程結束後的處理
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Every failure branch shows the same kind of dialog. Its GoogleBillingOKListener
            // closes the activity, so a failed purchase ends without any DrariNor billing event.
            if (result.isFailure()) {
                // 7: item already owned
                if (result.getResponse() == 7) {
                    showMsg(
                            "錯誤訊息",
                            "本次交易尚未成功，失敗原因："
                                    + result.getMessage(),
                            new GoogleBillingOKListener()
                    );
                } else if (result.getMessage().indexOf("-1005:") > 0) {
                    showMsg(
                            "錯誤訊息",
                            "本次交易尚未成功，失敗原因："
                                    + result.getMessage(),
                            new GoogleBillingOKListener()
                    );
                } else {
                    showMsg(
                            "錯誤訊息",
                            "本次交易尚未成功，失敗原因："
                                    + result.getMessage(),
                            new GoogleBillingOKListener()
                    );
                }
            } else {
                // 支付前重新驗證訂購憑證
                if (!(Security.verifyPurchase(publicKey, purchase
                        .getOriginalJson(), purchase.getSignature()))) {
                    showMsg(
                            "錯誤訊息",
                            "本次交易尚未成功，失敗原因：交易資料驗證失敗",
                            new GoogleBillingOKListener()
                    );
                } else {
                    // server驗證
                    presenter.googleBillingNotify(userid, gamesid, gamecid, money,
                            point, purchase, purchaseId, productID, clientOrderId);
                }
            }
        }
    };

    // 支付完後 自動重消耗商品
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // Closes the "處理中" dialog shown by googleIABConsume.
            hideProgress();
            if (result.isSuccess()) {
                showMsg("交易訊息", "交易成功!",
                        new GoogleBillingOKListener()
                );
                // The only place that reports googleBillingSuccess. onDrariNorResult then closes
                // the activity, possibly while the success dialog is still showing.
                onDrariNorResult(statusCode.googleBillingSuccess);
            } else {
                showMsg(
                        "錯誤訊息",
                        "mConsumeFinishedListener 本次交易尚未成功，失敗原因："
                                + result.getMessage(),
                        new GoogleBillingOKListener()
                );
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that NO_TITLE is already set during the base
        // class's creation.
        Bundle extras = getIntent().getExtras();
        gamecode = Utility.getExtraString(extras, "gamecode");
        gamesid = Utility.getExtraString(extras, "gamesid");
        gamecid = Utility.getExtraString(extras, "gamecid");
        userid = Utility.getExtraString(extras, "gameuid");
        clientOrderId = Utility.getExtraString(extras, "orderid");
        productID = Utility.getExtraString(extras, "productid");
        fbUid = Utility.getExtraString(extras, "fbUid");

        // apk billing check
        if (Utility.getExtraString(extras, "billingtype").compareTo(Type.GOOGLE.toString()) == 0)
            billingType = Type.GOOGLE;
        else
            billingType = Type.TAI_YOU_OFFICIAL;

        String type = Utility.getExtraString(extras, "type");
        // Only the plain "login" type turns off the title; billing, service and facebook_login
        // keep it.
        if (type.compareTo("login") == 0)
            NO_TITLE = true;
        else
            NO_TITLE = false;

        super.onCreate(savedInstanceState);
        // Runs before any Facebook call, because onDrariNorResult may use AccessToken and
        // LoginManager later.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The presenter must exist before beginBilling, which calls presenter.getPayInfo on the
        // Google channel.
        initGTPresenter();

        // A type matching none of these shows no view at all.
        if (type.compareTo("login") == 0) // 登入
            setViewState(VIEW_STATE.LOGIN);
        else if (type.compareTo("billing") == 0) // 計費
            beginBilling();
        else if (type.compareTo("service") == 0) // 客服中心
            setViewState(VIEW_STATE.WEBVIEW_CUSTSERVICE);
        else if (type.compareTo("facebook_login") == 0)
            setViewState(VIEW_STATE.WEBVIEW_FACEBOOK_LOGIN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // AppsFlyer resume tracking is called from both onStart and onResume.
        AppsFlyerLib.onActivityResume(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppsFlyerLib.onActivityResume(this);
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppsFlyerLib.onActivityPause(this);
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppsFlyerLib.onActivityPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Swallows the hardware back key. The screen is left only through the result paths, the
     * bridge's pressBack or the go-back control in states that report a result.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 對應 google activity
        if (requestCode == RC_REQUEST) {
            // handleActivityResult returns false when the result does not belong to the pending
            // purchase; only then is the default handling used.
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
            if (resultCode == RESULT_OK) {
                Trace.debug(TRACE_TITLE, "google onActivityResult ok");
            } else {
                hideProgress();
                Trace.debug(TRACE_TITLE, "google onActivityResult not ok");
            }
        } else {
            // Any other request code is passed to the Facebook CallbackManager, which receives the
            // LoginManager result started in onDrariNorResult.
            super.onActivityResult(requestCode, resultCode, data);
            // fb activity
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void setViewState(VIEW_STATE viewState, String msg) {
        // Lets changeToErrorState re-render the current state with a message available while
        // setViewState runs.
        errMsg = msg;
        setViewState(viewState);
    }

    @Override
    protected void setViewState(VIEW_STATE viewState) {
        hideIMM();
        // Receives the state being left before curViewState is replaced; its body is empty.
        setCacheValue(curViewState);
        curViewState = viewState;
        refreshView(curViewState);
        errMsg = "";
    }

    private void setCacheValue(VIEW_STATE viewState) {

    }

    /**
     * Posts to the UI thread because callers include bridge methods, Graph callbacks and presenter
     * callbacks that may not run on it.
     */
    private void refreshView(final VIEW_STATE viewState) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    View v = null;
                    switch (viewState) {
                        case LOGIN:
                            // Each web state builds a new WebView with JavaScript enabled and the
                            // same bridge and client. Only the loader method and its arguments
                            // differ between cases.
                            webview = new WebView(context);
                            webview.getSettings().setJavaScriptEnabled(true);
                            webview.addJavascriptInterface(
                                    new JavaScriptCallFunc(), "callbackApp");
                            webview.setWebViewClient(new CustomWebViewClient());
                            webview.setWebChromeClient(new WebChromeClient() {
                            });
                            v = gtWebViewLogin(context, webview, gamecode, userid, gamesid, gamecid);
                            break;
                        case BILLING_GOOGLE_VIEW:
                            v = billingGoogleView(context);
                            break;
                        case WEBVIEW_BLLING:
                            webview = new WebView(context);
                            webview.getSettings().setJavaScriptEnabled(true);
                            webview.addJavascriptInterface(
                                    new JavaScriptCallFunc(), "callbackApp");
                            webview.setWebViewClient(new CustomWebViewClient());
                            webview.setWebChromeClient(new WebChromeClient() {
                            });
                            v = gtWebViewBilling(context, webview, gamecode, userid, gamesid, gamecid);
                            break;
                        case WEBVIEW_CUSTSERVICE:
                            webview = new WebView(context);
                            webview.getSettings().setJavaScriptEnabled(true);
                            webview.addJavascriptInterface(
                                    new JavaScriptCallFunc(), "callbackApp");
                            webview.setWebViewClient(new CustomWebViewClient());
                            webview.setWebChromeClient(new WebChromeClient() {
                            });
                            v = gtWebViewService(context, webview, gamecode, userid, gamesid, gamecid);
                            break;
                        case WEBVIEW_FACEBOOK_LOGIN:
                            webview = new WebView(context);
                            webview.getSettings().setJavaScriptEnabled(true);
                            webview.addJavascriptInterface(
                                    new JavaScriptCallFunc(), "callbackApp");
                            webview.setWebViewClient(new CustomWebViewClient());
                            webview.setWebChromeClient(new WebChromeClient() {
                            });
                            // Passes fbUid, which getFBUserProfile sets before re-entering this
                            // state.
                            v = gtWebViewFacebookLogin(context, webview, gamecode, fbUid);
                            break;
                    }

                    // clear up child views before we show new one
                    if (parentView.getChildCount() > 0) {
                        View lastView = parentView.getChildAt(0);
                        parentView.removeAllViews();
                        unbindDrawables(lastView);
                        System.gc();
                    }
                    // v stays null for states that have no case here, and then the screen is
                    // simply left empty.
                    if (v != null)
                        parentView.addView(v);
                } catch (Exception e) {
                    // Exceptions are only logged, so a failed build leaves whatever the earlier
                    // steps had done.
                    Trace.printStackTrace(e);
                }
            }
        });
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case ViewId.COMMON_GOBACK:
                // The default branch calls onBackPressed, which does nothing here.
                switch (curViewState) {
                    case WEBVIEW_BLLING:
                        return;
                    // Leaving customer service reports statusCode.none, which closes the activity.
                    case WEBVIEW_CUSTSERVICE:
                        onDrariNorResult(statusCode.none);
                        break;
                    default:
                        onBackPressed();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onTouchView(View view, MotionEvent event) {
        // ACTION_DOWN resets the move counter and shows the pressed colour. The release is handled
        // under ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            buttonMoved = 0;
            switch (view.getId()) {
                case ViewId.COMMON_GOBACK:
                    ((DrawRect) view).setColor(Setting.cyan1());
                    break;
                case R.id.btn_nophoto_return1:
                case R.id.btn_nophoto_return2:
                case R.id.btn_nophoto_return3:
                case R.id.btn_nophoto_return4:
                case R.id.btn_nophoto_return5:
                    ((TextView) view).setTextColor(Setting.cyan1());
                    break;
                case R.id.btn_select_cancel:
                    ((DrawRect) view).setColor(Setting.red1());
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case ViewId.COMMON_GOBACK:
                    ((DrawRect) view).setColor(Setting.cyan2());
                    // Example: a press with 4 move events navigates; one with 12 only restores the
                    // colour.
                    if (buttonMoved < buttonMovedLimit) {
                        switch (curViewState) {
                            case BILLING_GOOGLE_VIEW:
                                // Backing out of the native Google screen ends billing with no
                                // result; onDrariNorResult(none) just closes the activity.
                                onDrariNorResult(statusCode.none);
                                break;
                            // No action is taken for the web billing screen, so its go-back
                            // control cannot dismiss it.
                            case WEBVIEW_BLLING:
                                break;
                            case WEBVIEW_CUSTSERVICE:
                                onDrariNorResult(statusCode.none);
                                break;
                            default:
                                onBackPressed();
                                break;
                        }
                    }
                    break;
                case R.id.btn_nophoto_return3:
                    ((TextView) view).setTextColor(Color.BLACK);
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            switch (view.getId()) {
                case R.id.btn_select_options:
                case R.id.btn_select_cancel:
                    ((DrawRect) view).setColor(Setting.red2());
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            buttonMoved++;
        }
    }

    /**
     * Maps a status to a call on DrariNor's login, billing or APK-billing event. Every status
     * except notifyFBLogin then closes the activity, and none only closes it.
     */
    private void onDrariNorResult(DrariNor.statusCode scode) {
        LoginEvent loginEvent = DrariNor.getLoginEvent();
        BillingEvent be = DrariNor.getBillingEvent();
        APKBillingEvent ae = DrariNor.getAPKBillingEvent();

        if (scode == statusCode.loginSuccess) {
            //登入成功
            loginEvent.success(userid, sessionid, loginToken);
        } else if (scode == statusCode.findForbiddenApps) {
            loginEvent.error(errCode.illegalUser, "偵測到您安裝非法軟體，無法登入遊戲");
        } else if (scode == statusCode.googleBillingSuccess) {
            //google計費成功
            be.googleBillingSuccess(gtoid, money);
        } else if (scode == statusCode.notifyFBLogin) {
            // An existing Facebook token skips the login UI and goes straight to the profile
            // request.
            if (AccessToken.getCurrentAccessToken() != null) {
                getFBUserProfile(AccessToken.getCurrentAccessToken());

            } else {
                // fb login
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                getFBUserProfile(loginResult.getAccessToken());
                            }

                            @Override
                            public void onCancel() {
                                Log.i("fbuid", "user cancel");
                                // The cancel and error callbacks both report
                                // errCode.notifyFBLogin, with the appId received from the page as
                                // the message.
                                loginEvent.error(errCode.notifyFBLogin, appId);
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Log.i("fbuid", "error  because  " + exception.getMessage());
                                loginEvent.error(errCode.notifyFBLogin, appId);
                            }
                        });

                // Starts Facebook's login UI. Its result comes back through the last branch of
                // onActivityResult into callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(Main.this, Arrays.asList("public_profile"));
            }

            // Returns early so the activity stays open: the profile callback later reloads the
            // Facebook-login web view.
            return;
        } else if (scode == statusCode.apkBillingSuccess) {
            ae.billingSuccess();
        }
        // Reached for loginSuccess, findForbiddenApps, googleBillingSuccess, apkBillingSuccess and
        // none.
        Utility.closeActivity(activity);
    }

    /**
     * @param fbUserToken : getFB userId
     */
    public void getFBUserProfile(AccessToken fbUserToken) {
        final LoginEvent loginEvent = DrariNor.getLoginEvent();
        // Asks the Graph API for the current user's id, name and link; only "id" is read.
        GraphRequest request = GraphRequest.newMeRequest(
                fbUserToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {

                        // a failed request (e.g. no network) hands no profile object
                        if (object == null) {
                            loginEvent.error(errCode.notifyFBLogin, appId);
                            return;
                        }
                        try {
                            fbUid = object.getString("id");
                            Log.i("fblogin", "fbuid=" + fbUid);
                            // Re-renders the Facebook-login web view, which now receives the new
                            // fbUid.
                            setViewState(VIEW_STATE.WEBVIEW_FACEBOOK_LOGIN);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A profile without "id" is reported the same way as a failed request.
                            loginEvent.error(errCode.notifyFBLogin, appId);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private boolean haveGoogleMarketClient() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=foo"));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
        // True when at least one activity resolves the intent; otherwise googleIABInit shows an
        // error dialog and never creates iabHelper.
        return appList.size() > 0;
    }

    private void googleIABInit() {
        if (haveGoogleMarketClient()) {
            // publicKey must already be set by sendToGooglePlay, because the helper and both
            // verify calls use it.
            iabHelper = new IabHelper(this, publicKey);

            if (GtSetting.isTestMode()) {
                // enable debug logging (for a production application, you
                // should set this to false).
                iabHelper.enableDebugLogging(true);
            }

            // Initializing : will call iabHelper.queryInventory if success
            // (google IAB initialized)
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // A failed setup shows an error dialog that closes the activity, and no
                    // billing event is sent.
                    if (!result.isSuccess()) {
                        showMsg(
                                "錯誤訊息",
                                "請確認已安裝GooleMarket應用程式且為最新版本",
                                new GoogleBillingOKListener()
                        );
                    } else {
                        Trace.debug(TRACE_TITLE,
                                "Setup successful. Querying inventory."
                        );
                        // Non-cancelable progress, closed in mGotInventoryListener.
                        showProgress("查詢交易紀錄", false);
                        iabHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                }
            });
        } else {
            showMsg(
                    "錯誤訊息",
                    "請確認已安裝GooleMarket應用程式且為最新版本",
                    new GoogleBillingOKListener()
            );
        }
    }

    /**
     * Consumes the verified purchase on the UI thread. mConsumeFinishedListener then closes the
     * progress dialog and reports success or failure.
     */
    private void googleIABConsume(final Purchase purchase) {
        showProgress("處理中", false);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog for each page load and hides it when the load
     * finishes.
     */
    public class CustomWebViewClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress("讀取中", false);
        }

        public void onPageFinished(WebView view, String url) {
            hideProgress();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // SSL errors are handed to Utility.NotifySSLError together with the view and the
            // handler.
            Utility.NotifySSLError(view, handler);
        }
    }

    /**
     * Methods callable from page JavaScript as callbackApp.*. They run on the WebView's background
     * thread, which is why refreshView posts to the UI thread.
     */
    public class JavaScriptCallFunc {

        @JavascriptInterface
        public void loginDone(String result, String userId, String msg) {
            Log.i("test", "result:" + result + " userId:" + userId);
            // Only result "0" counts. Any other result is ignored and the login page stays open.
            if ("0".equals(result)) {
                userid = userId;
                loginToken = msg;
                // The dialog has no listener; onDrariNorResult right after reports the login and
                // closes the activity.
                showMsg("登入訊息", "登入成功!", null);
                onDrariNorResult(statusCode.loginSuccess);
            }

        }

        @JavascriptInterface
        public void fbLogin(String appId) {
            // Stored so the Facebook failure callbacks can pass it back in loginEvent.error.
            Main.this.appId = appId;
            Log.i("test", "fbLogin callBack appId:" + Main.this.appId);
            onDrariNorResult(statusCode.notifyFBLogin);
        }

        @JavascriptInterface
        public void pressBack() {
            Log.i("test", "pressBack callBack");
            onDrariNorResult(statusCode.none);
        }

        @JavascriptInterface
        public void apkBillingResult(final String result, final String message) {
            Log.i("GTLib_Main", "apkBillingResult, result:" + result + " message:" + message);
            // A null result is ignored; otherwise the trimmed value must equal "0", so " 0 " also
            // succeeds.
            if (result != null && "0".equals(result.trim())) {
                Log.i("test", "onPurchaseTrackForAPKBilling: finish purchase,start tracking... ");
                PurchaseLog pl = new PurchaseLog();
                // The page's message is parsed into the purchase log before it is sent to
                // analytics.
                pl.fromAPKBilling(message);
                TaiyouAnalytics.PurchaseEvent(pl);
                onDrariNorResult(statusCode.apkBillingSuccess);
            }
        }
    }

    /**
     * Attached to every billing dialog; pressing OK closes the activity without sending any
     * further event.
     */
    private class GoogleBillingOKListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            Utility.closeActivity(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Rebuilds the current screen after a rotation. Web states create a new WebView, so the
        // page loads again.
        setViewState(curViewState);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    private void initGTPresenter() {
        presenter = new GTServicePresenterImpl(this);
    }

    @Override
    public void googlePayComplete(String oid, Purchase purchase) {

        PurchaseLog purchaseLog = new PurchaseLog();
        purchaseLog.setGtOrderId(oid).setMoney(money).setPoint(point).fromGoogleBilling(purchase);
        TaiyouAnalytics.PurchaseEvent(purchaseLog);
        gtoid = oid;
        googleIABConsume(purchase);
    }

    @Override
    public void loginComplete(String userId, String sessionId) {
        userid = userId;
        sessionid = sessionId;
        onDrariNorResult(statusCode.loginSuccess);
    }

    @Override
    public void showUIMsg(String title, String msg) {
        showMsg(title, msg, null);
    }

    @Override
    public void beginBilling() {
        // The Google channel starts with the presenter's pay info; every other channel shows the
        // web billing page.
        if (GameChannel.getGameChannel() == GameChannel.Type.GOOGLE) {
            presenter.getPayInfo(userid);
        } else {
            setViewState(VIEW_STATE.WEBVIEW_BLLING);
        }

    }

    @Override
    public void changeToErrorState(String errMsg) {
        showMsg("錯誤訊息", errMsg, null);
        // Re-renders the current state with the message as errMsg.
        setViewState(curViewState, errMsg);
    }

    @Override
    public void getPayInfoComplete() {
        // The native billing screen is shown first, while the product is checked below.
        setViewState(VIEW_STATE.BILLING_GOOGLE_VIEW);
        googleitems = presenter.getGoogleItems();

        // An empty public key discards the item list, so the product is never found and billing
        // stops at the error dialog.
        if (presenter.getGooglePublicKey().length() == 0)
            googleitems = null;

        // check if productID is valid
        boolean isFound = false;
        // Looks up productID in the presenter's items and copies that item's money and point. The
        // loop stops at the first match.
        for (int i = 0; googleitems != null && i < googleitems.length(); i++) {
            String googlePId = "";
            String googleMoney = "";
            String googlePoint = "";
            try {
                googlePId = googleitems.getJSONObject(i).optString(
                        "productid", "");
                googleMoney = googleitems.getJSONObject(i).optString(
                        "money", "");
                googlePoint = googleitems.getJSONObject(i).optString("point",
                        "");
            } catch (JSONException e1) {
                // A JSON error on one item shows a closing dialog, but the loop still goes on to
                // the next item.
                Trace.printStackTrace(e1);
                showMsg("交易訊息", "交易資料驗證失敗JSON Exception",
                        new GoogleBillingOKListener());

            }

            // Example: productID "p100" with items
            // [{"productid":"p50"},{"productid":"p100","money":"100","point":"1000"}] gives money
            // "100" and point "1000".
            if (googlePId.equals(productID)) {
                money = googleMoney;
                point = googlePoint;
                isFound = true;
                break;
            }
        }
        if (isFound)
            presenter.getTaiYouOrderId(gamesid, userid, clientOrderId, "127.0.0.1");
        else {
            // Outside test mode the dialog closes the activity; in test mode it has no listener,
            // so the screen stays open.
            if (!GtSetting.isTestMode()) {
                showMsg("交易訊息", "交易資料驗證失敗訂單號不存在",
                        new GoogleBillingOKListener());
            } else {
                showMsg("交易訊息", "交易資料驗證失敗productId不存在", null);
            }
        }
    }

    @Override
    public ProgressDialog getProDialog() {
        return getProgressDialog();
    }

    @Override
    public void sendToGooglePlay(String purchaseId) {
        // init google billing and query product info
        publicKey = presenter.getGooglePublicKey();
        this.purchaseId = purchaseId;
        googleIABInit();
    }
}

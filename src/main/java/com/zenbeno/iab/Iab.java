/*
 * Runs the purchase of one in-app product through Google Play billing from a transparent,
 * full-screen, untitled activity. onCreate first checks that some activity can open a market URI.
 * Only if one can does it create the helper and start setup. When setup succeeds it queries the
 * inventory. The inventory listener either verifies and consumes an existing purchase of productID
 * or launches the purchase flow for it. The three listener fields share productID, publicKey,
 * mHelper and activity, and they only log how each step ends.
 */
package com.zenbeno.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenbeno.common.GtSetting;
import com.zenbeno.common.Trace;

import java.util.List;

public class Iab extends Activity {


    /**
     * Tag passed to every Trace.debug call in this activity.
     */
    private final String TRACE_TITLE = "GTLib_Iab";
    /**
     * @Field:com.zenbeno.iab.Iab  / product id
     */
    private String productID = "";
    /**
     * @Field:com.zenbeno.iab.Iab / public Key will be used
     */
    private String publicKey = "";
    /**
     * @Field:com.zenbeno.iab.Iab  / check Google marketing client exists
     */
    private boolean haveGoogleMarketClient = false;
    /**
     * @Field:com.zenbeno.iab.Iab  / check Is can use in-app
     */
    private boolean inAppBillingSupported = false;
    /**
     * Activity used to run the purchase flow
     */
    private Activity activity;

    // The helper object
    private IabHelper mHelper;

    /**
     * Passed to launchPurchaseFlow so the helper can match the returned activity result to this
     * purchase.
     */
    private static final int RC_REQUEST = 10001; // arbitrary request code for the purchase

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.debug(this.TRACE_TITLE, "onCreate");
        // Set before super.onCreate so the translucent theme is in place when the window is
        // created.
        setTheme(android.R.style.Theme_Translucent);
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners can call runOnUiThread and launchPurchaseFlow on this
        // activity.
        activity = this;
        haveGoogleMarketClient = haveGoogleMarketClient();

        if (haveGoogleMarketClient) {
            /*
             * Create Google marketplace instance
             */
            mHelper = new IabHelper(this, publicKey);
            // set debug development enabled or not
            if (GtSetting.isTestMode())
            	mHelper.enableDebugLogging(true);
            // Setup finishes asynchronously, so the inventory query is started from this callback.
            // That way it never runs before setup has succeeded. inAppBillingSupported records the
            // outcome.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
       	     public void onIabSetupFinished(IabResult result) {
	           if (!result.isSuccess()) {
                 Trace.debug(TRACE_TITLE, "Problem setting up in-app billing: " + result);
    			 inAppBillingSupported = false;
                 return;
               }
               Trace.debug(TRACE_TITLE, "Setup successful. Querying inventory.");
    		   inAppBillingSupported = true;
                 mHelper.queryInventoryAsync(mGotInventoryListener);
         	 }
      	    });
        }

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(createView(this));
    }

    @Override
    protected void onStart() {
        Trace.debug(this.TRACE_TITLE, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Trace.debug(this.TRACE_TITLE, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Trace.debug(this.TRACE_TITLE, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

 // listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // On a failed query the method returns early, so neither consumption nor a purchase is
        // started.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Trace.debug(TRACE_TITLE, "Query inventory finished.");
        	       if (result.isFailure()) {
                       Trace.debug(TRACE_TITLE, "Failed to query inventory: " + result);
                       return;
                   }
            Trace.debug(TRACE_TITLE, "Query inventory was successful.");
                   // Exactly one path follows a good query: an owned productID is verified and
                   // consumed, otherwise a new purchase flow is launched.
                   if (inventory.hasPurchase(productID))
                   {
                      Purchase p = inventory.getPurchase(productID);
                      // Check about the payment callback.
                      if (!Security.verifyPurchase(publicKey, p.getOriginalJson(), p.getSignature())) {
                           // Callback data verification failed, transaction failed
                           Trace.debug(TRACE_TITLE, "VERIFICATION_FAILED");
                           return;
                      }
                	  p.getOrderId();
                	  // consume the owned item on the UI thread
                      activity.runOnUiThread(new Runnable() {
                          public void run() {
            	               // Looks the purchase up in the inventory again, which requires
            	               // inventory to stay effectively final. Consumption is posted to the
            	               // UI thread, and its result arrives in mConsumeFinishedListener.
            	               mHelper.consumeAsync(inventory.getPurchase(productID), mConsumeFinishedListener);
                          }
                        });
                   }
                   else
                   {
                       // not owned yet, start the purchase flow
                       mHelper.launchPurchaseFlow(activity, productID, RC_REQUEST, mPurchaseFinishedListener);
                   }
                   // Reached after either branch, but not after a failed query or a failed
                   // signature check, since both return.
                   Trace.debug(TRACE_TITLE, "Initial inventory query finished; enabling main UI.");
        }
    };
 // Callback when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Receives the outcome of launchPurchaseFlow. A successful purchase is only verified and
        // logged here, not consumed.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Trace.debug(TRACE_TITLE, "Error purchasing: " + result);
                // response 7 means the item is already owned
                if (result.getResponse() != 7) {
                    // the -1005 error code is looked up but nothing is shown for it
                    result.getMessage().indexOf("-1005:");
                }
                return;
            } 
            // Checks the purchase's original JSON against its signature using publicKey; on a
            // mismatch it logs and stops.
            if (!Security.verifyPurchase(publicKey, purchase.getOriginalJson(), purchase.getSignature())) {
               Trace.debug(TRACE_TITLE, "VERIFICATION_FAILED");
                        return;
            }
            Trace.debug(TRACE_TITLE, "Purchase successful.");
           }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Both outcomes are only logged, and the final trace line runs either way.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
               Trace.debug(TRACE_TITLE, "Consumption successful. Provisioning.");

            }
            else {
                // handle error
                Trace.debug(TRACE_TITLE, "Error while consuming: " + result);
            }
            Trace.debug(TRACE_TITLE, "End consumption flow.");
        }
    };

    // Detection GooglePlay exist
    private boolean haveGoogleMarketClient() {
        // Builds a VIEW intent for a market search URI. Any installed activity that can handle it
        // counts as a market client.
        Intent marketIntent = new Intent();
        marketIntent.setAction(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://search?q=foo"));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(marketIntent, 0);
        // Returns true when at least one activity resolves; an empty result list gives false,
        // which skips billing setup entirely.
        if (list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds a RelativeLayout that fills the parent and has a transparent background, so nothing
     * is drawn over the translucent theme.
     */
    private ViewGroup createView( final Context ctxt ) {
        ViewGroup rlt = new RelativeLayout(ctxt);
        RelativeLayout.LayoutParams set = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlt.setLayoutParams(set);
        rlt.setBackgroundColor( Color.TRANSPARENT );
        return rlt;
    }


}

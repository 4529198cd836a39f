/*
 * A Robolectric shadow for WebView that keeps the URL and body of the last postUrl call, for tests
 * to read through Device.web.
 */
package support;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records what a web view posts (ShadowWebView records only loadUrl). */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {
	private String postedUrl;
	private String postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		// The body is decoded as UTF-8. Each post overwrites the last, and both fields stay null
		// until the first.
		postedData = new String(postData, StandardCharsets.UTF_8);
	}

	public String getPostedUrl() {
		return postedUrl;
	}

	public String getPostedData() {
		return postedData;
	}
}

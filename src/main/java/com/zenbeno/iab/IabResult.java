/*
 * Holds a billing response code and a message whose suffix is built once, in the constructor. 0 is
 * the only success code, so isSuccess and isFailure always disagree. For example, (0, "Setup
 * successful.") reads "Setup successful. (response: 0:OK)".
 */
package com.zenbeno.iab;

/**
 * Outcome of a billing operation: the response code (0 is success) and a message that carries
 * the code as "&lt;code&gt;:" after the text, e.g. "User canceled. (response: -1005:Error)".
 */
public class IabResult {
	private int mResponse;
	private String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response: " + response + ":" + (response == 0 ? "OK" : "Error") + ")";
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}

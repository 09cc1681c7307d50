/*
 * Callback contract for a web-service call: start and finish hooks, success with raw text or
 * parsed JSON, and failure.
 */
package com.valvalio.zt4and.webservice;

import org.json.JSONObject;

public interface IWSResponseHandler {

	public void onStart();

	public void onFinish();

	public void onSuccess(int statusCode, String content);

	public void onSuccess(int statusCode, JSONObject response);

	public void onFailure(Throwable error, String content);
}

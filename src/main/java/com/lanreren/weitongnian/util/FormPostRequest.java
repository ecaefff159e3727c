package com.lanreren.weitongnian.util;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A POST to SERVER + path whose parameters travel in the body as a form
 * (application/x-www-form-urlencoded) instead of in the address, which server and proxy logs
 * keep: for passwords and SMS codes. keys[i] takes values[i]; as with ApiUrlBuilder, callers
 * URL-encode the free-text values themselves.
 */
public class FormPostRequest extends JsonObjectRequest {

	public FormPostRequest(String path, String[] keys, String[] values,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrlBuilder.SERVER + path, form(keys, values), listener, errorListener);
	}

	private static String form(String[] keys, String[] values) {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			body.append(i == 0 ? "" : "&").append(keys[i]).append('=').append(values[i]);
		}
		return body.toString();
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}
}

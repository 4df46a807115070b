/*
 * Maps a Volley error object to a user-facing message from string resources. getMessage checks the
 * error's type in a fixed order: timeouts, then server or auth failures, then network or
 * no-connection errors; anything else, including objects that are not Volley errors, falls back to
 * the general error text. Server failures go through handleServerError, which reads the HTTP
 * status and, for some codes, an error field in the JSON body.
 */
package com.melnevex.yyaj.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnevex.yyaj.R;

import java.util.Map;

public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        // Timeout is tested first and reported as the server being down rather than as a network
        // problem.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.general_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.general_no_internet);
        }
        return context.getResources().getString(R.string.general_error);
    }


    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err, Context context) {
        // The cast holds because getMessage only calls this after isServerProblem matched a
        // VolleyError subtype.
        VolleyError error = (VolleyError) err;
        String message;
        NetworkResponse response = error.networkResponse;
        // With no response attached the status is unknown, so the general error is shown.
        if (response != null) {
            switch (response.statusCode) {

                // For 404, 422 and 401 the body is read as a flat string map; e.g. a body {error:
                // bad token} yields bad token, while a body without that key, or one that fails to
                // parse, yields the general error.
                case 404:
                case 422:
                case 401:
                    try {
                        // server might return error like this { "error": "Some error occured" }
                        // Use "Gson" to parse the result
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            message = result.get("error");
                        } else {
                            message = context.getResources().getString(R.string.general_error);
                        }
                    } catch (Exception e) {
                        message = context.getResources().getString(R.string.general_error);
                        e.printStackTrace();
                    }
                    break;
                // Any other status, e.g. 500 or 403, is shown as the server being down.
                default:
                    message = context.getResources().getString(R.string.general_server_down);
                    break;
            }
        } else {
            message = context.getResources().getString(R.string.general_error);
        }
        return message;
    }
}

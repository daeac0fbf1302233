/*
 * Builds its Volley request lazily from the fields set at construction, turns each reply or error
 * into an InfoResult, and hands it to the owning logic as a Message whose what is the request id.
 * Each constructor leaves the other parser null, so setNeedStream must match the constructor used.
 * The inner VolleyRequest reads the outer fields directly, and every outcome ends in deliver().
 */
package com.garrenex.mrobot.framework.volley;

import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.InputStreamParser;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request of a logic class. It wraps a Volley request rather than extending one, so that
 * subclasses can override getParams() with Object values. A JSON request is a form POST of the
 * params (values as text, null as ""), read by a JsonParser; a stream request (setNeedStream) is a
 * GET whose raw body goes to an InputStreamParser. Parsing runs on Volley's network thread, and
 * the InfoResult reaches the logic on the main thread. A network or parse error becomes a failed
 * InfoResult with a non-null errorCode and a readable desc (a failed stream request's desc is its
 * url).
 */
public class InfoResultRequest {
    private static final String TAG = "InfoResultRequest";
    /** errorCode of a request that got no HTTP reply. */
    public static final String ERROR_NETWORK = "-1";
    /** errorCode of a reply the parser could not read. */
    public static final String ERROR_PARSE = "-2";
    // No retries: a repeated POST would submit the same answers twice.
    private static final int TIMEOUT_MS = 15000;

    /**
     * Copied into Message.what, so a logic running several requests can tell which one a result
     * answers.
     */
    private final int id;
    private final String url;
    private final Map<String, Object> params;
    private final JsonParser jsonParser;
    private final InputStreamParser streamParser;
    private final BaseLogic logic;
    private boolean needStream;
    private Request<InfoResult> request;

    /**
     * params may be null when a subclass supplies them through getParams instead.
     */
    public InfoResultRequest(int id, String url, Map<String, Object> params, JsonParser parser, BaseLogic logic) {
        this.id = id;
        this.url = url;
        this.params = params;
        this.jsonParser = parser;
        this.streamParser = null;
        this.logic = logic;
    }

    /**
     * This form has no params and no JSON parser, so it relies on setNeedStream(true).
     */
    public InfoResultRequest(int id, String url, InputStreamParser parser, BaseLogic logic) {
        this.id = id;
        this.url = url;
        this.params = null;
        this.jsonParser = null;
        this.streamParser = parser;
        this.logic = logic;
    }

    /**
     * True: GET the url and hand the raw body to the InputStreamParser.
     */
    public void setNeedStream(boolean needStream) {
        this.needStream = needStream;
    }

    /**
     * The form fields of the POST body; read on the network thread when the body is built.
     */
    protected Map<String, Object> getParams() throws AuthFailureError {
        // Returns the constructor's map itself; a subclass overrides this to build the values when
        // the body is made.
        return params;
    }

    /**
     * The Volley request that carries this one, built on first call (after setNeedStream).
     */
    public Request<InfoResult> getRequest() {
        if (request == null) {
            // The method is fixed here: a later setNeedStream changes how replies are parsed, but
            // not GET versus POST.
            request = new VolleyRequest(needStream ? Request.Method.GET : Request.Method.POST);
        }
        return request;
    }

    /**
     * Parser exceptions never escape: each becomes an ERROR_PARSE result, so Volley sees a
     * success, and deliverResponse, not deliverError, carries parse failures.
     */
    private InfoResult parse(NetworkResponse response) {
        InfoResult result;
        try {
            if (needStream) {
                result = streamParser.doParse(new ByteArrayInputStream(response.data));
            } else {
                // JSON is UTF-8.
                result = jsonParser.doParse(new String(response.data, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot parse the reply of " + url, e);
            return new InfoResult.Builder().success(false).errorCode(ERROR_PARSE)
                    .desc(AppDroid.getInstance().getString(R.string.requesting_failure)).build();
        }
        // E.g. a parser returns success=false, errorCode null and desc "no data": the delivered
        // result has errorCode "-2", desc "no data" and the same extra and other objects.
        if (!result.isSuccess() && result.getErrorCode() == null) {
            // A parser that reports its own failure may leave errorCode unset.
            InfoResult failure = new InfoResult.Builder().success(false).errorCode(ERROR_PARSE)
                    .desc(result.getDesc()).build();
            failure.setExtraObj(result.getExtraObj());
            failure.setOtherObj(result.getOtherObj());
            result = failure;
        }
        return result;
    }

    /**
     * Any HTTP reply counts, whatever its status: a 404 gives errorCode "404" with the
     * requesting_failure text. Only errors without a response fall through to ERROR_NETWORK.
     */
    private static InfoResult failure(VolleyError error) {
        if (error.networkResponse != null) {
            return new InfoResult.Builder().success(false)
                    .errorCode(String.valueOf(error.networkResponse.statusCode))
                    .desc(AppDroid.getInstance().getString(R.string.requesting_failure)).build();
        }
        // a timeout or no connection; or e.g. an exception thrown while getParams() built the body
        int desc = error instanceof TimeoutError || error instanceof NetworkError
                ? R.string.no_net : R.string.requesting_failure;
        return new InfoResult.Builder().success(false).errorCode(ERROR_NETWORK)
                .desc(AppDroid.getInstance().getString(desc)).build();
    }

    private void deliver(InfoResult result) {
        // Overwrites the desc set by parse or failure, so a failed stream request never shows the
        // parser's or the network text.
        if (needStream && !result.isSuccess()) {
            // a failed download is known by its url, as the stream parsers' own results are
            result.setDesc(url);
        }
        // Message.obtain takes a pooled message; only what and obj are set.
        Message msg = Message.obtain();
        msg.what = id;
        msg.obj = result;
        // Called directly, not posted to a Handler, so it runs on the thread Volley delivers on.
        logic.onEventMainThread(msg);
    }

    /**
     * Non-static, so it reads url, needStream and the parsers of its outer request.
     */
    private class VolleyRequest extends Request<InfoResult> {

        VolleyRequest(int method) {
            // No error listener is passed because deliverError is overridden below.
            super(method, url, null);
            // Caching is off, so each call reaches the server; parseNetworkResponse passes a null
            // cache entry to match.
            setShouldCache(false);
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Goes through the outer getParams so that subclass overrides feed the form.
            Map<String, Object> source = InfoResultRequest.this.getParams();
            if (source == null) {
                return null;
            }
            Map<String, String> form = new HashMap<>();
            for (Map.Entry<String, Object> entry : source.entrySet()) {
                Object value = entry.getValue();
                // E.g. {"qId": 12, "memo": null} is sent as qId=12 and memo with an empty value.
                form.put(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
            return form;
        }

        @Override
        protected Response<InfoResult> parseNetworkResponse(NetworkResponse response) {
            return Response.success(parse(response), null);
        }

        @Override
        protected void deliverResponse(InfoResult result) {
            deliver(result);
        }

        @Override
        public void deliverError(VolleyError error) {
            // Logged here because the failure result keeps only a code and a text, not the
            // exception.
            Log.w(TAG, "request to " + url + " failed", error);
            deliver(failure(error));
        }
    }
}

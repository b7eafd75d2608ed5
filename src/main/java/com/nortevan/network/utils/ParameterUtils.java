/*
 * Builds the request signature and a sandbox log for outgoing OkHttp requests. Parameters come
 * from a GET query string or a POST JSON body and go into a TreeMap, so keys come out sorted.
 * generateSign adds three header-derived fields and joins everything as key=value pairs with
 * URL-encoded values. It then appends either an environment secret or the authorization token, and
 * returns the MD5 of the result.
 */
package com.nortevan.network.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.crypts.Md5;
import com.nortevan.network.http.BaseReq;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class ParameterUtils {
    public static TreeMap<String, Object> generateParameterMaps(String env, Request request) throws IOException {
        String method = request.method();
        if (method.equals("GET")) {
            return generateGetParameterMaps(env, request.url().toString());
        } else if (method.equals("POST")) {
            return generatePostParameterMaps(env, request.body());
        }
        // Methods other than GET and POST return null instead of a map.
        return null;
    }

    public static TreeMap<String, Object> generateGetParameterMaps(String env, String url) throws UnsupportedEncodingException {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Only the text between the first and second '?' is read. For example, 'a=1' becomes a ->
        // 1, and a bare 'flag' becomes flag -> empty string. A repeated key keeps its last value.
        String[] query = url.split("\\?");
        if (query.length > 1) {
            String[] entries = query[1].split("&");
            for(String entry : entries) {
                String[] pair = entry.split("=");
                String decodeValue = pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "";
                treeMap.put(URLDecoder.decode(pair[0], "UTF-8"), decodeValue);
            }
        }
        return treeMap;
    }

    public static TreeMap<String, Object> generatePostParameterMaps(String env, RequestBody body) throws IOException {
        Buffer requestBuffer = new Buffer();
        body.writeTo(requestBuffer);
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            // Uses the charset named in Content-Type when it has one; otherwise UTF-8.
            charset = contentType.charset(StandardCharsets.UTF_8);
        }
        String content = requestBuffer.readString(charset);


        // An empty body gives an empty map. A body that is not a JSON object makes getMap return
        // null.
        if (TextUtils.isEmpty(content)) {
            return new TreeMap<>();
        }

        return getMap(content);
    }

    public static String generateParameterString(String env, TreeMap<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        for(Map.Entry<String, Object> entry : params.entrySet()) {
            String value = URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
            stringBuilder.append(entry.getKey()).append("=").append(value).append("&");

        }
        // Drops the trailing '&'. For example, {a=1, b=x y} gives a=1&b=x+y, because URLEncoder
        // encodes spaces as '+'. generateSign always adds three keys first, but on an empty map
        // substring(0, -1) throws.
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    public static String generateSign(String env, Request request, BaseReq baseReq) {
        String signKey;
        String signSource = "";
        // Lowercasing makes 'SANDBOX' select the sandbox key, and an empty env falls back to
        // release.
        env = env.toLowerCase();

        if (TextUtils.isEmpty(env)) {
            env = "release";
        }

        if (env.equals("sandbox")) {
            signKey = "SANDBOX_SIGN_KEY";
        } else {
            signKey = "RELEASE_SIGN_KEY";
        }
        try {
            // The three h_ fields are sorted in among the request's own parameters, so their place
            // in the string follows key order.
            TreeMap<String, Object> params = generateParameterMaps(env, request);
            params.put("h_device_id", baseReq.getDeviceId());
            params.put("h_timestamp", baseReq.getTimestamp());
            params.put("h_api_version", baseReq.getApiVersion());
            signSource = generateParameterString(env, params);

            // 无授权时用环境密钥签名，否则用去掉前缀的授权令牌
            if (TextUtils.isEmpty(baseReq.getAuthorization())) {
                signSource += signKey;
            } else {
                // replaceAll removes every 'gt ' in the token, so 'gt abc' signs with 'abc'.
                signSource += baseReq.getAuthorization().replaceAll("gt ", "");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If an exception was caught, signSource is either empty or the parameter string without a
        // key, and its hash is still returned.
        return Md5.encode(signSource);
    }

    public static void sandboxLog(String env, Request request, Map<String, String> headers){
        try {
            // Matches only the exact lowercase 'sandbox', because env is not lowercased here as it
            // is in generateSign.
            if (env.equals("sandbox")) {
                StringBuilder logContent = new StringBuilder();
                logContent.append("\nHeader:\n");
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    logContent.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
                }
                logContent.append("\nBody:\n");
                TreeMap<String, Object> params = ParameterUtils.generateParameterMaps(env, request);
                if (request.method().equals("GET")) {
                    for(Map.Entry<String, Object> entry : params.entrySet()) {
                        logContent.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
                    }
                } else {
                    // POST parameters print as one JSON object, GET parameters line by line.
                    logContent.append(new Gson().toJson(params)).append("\n");
                }
                Log.e("OkHttp", logContent.toString());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies top-level keys only. Nested objects and arrays stay as JSONObject and JSONArray
     * values, which String.valueOf in generateParameterString turns back into JSON text.
     */
    public static TreeMap<String,Object> getMap(String jsonString)
    {
        try
        {
            TreeMap<String, Object> stringObjectMap = new TreeMap<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            while (keyIter.hasNext())
            {
                key = keyIter.next();
                value = jsonObject.get(key);
                stringObjectMap.put(key, value);
            }

            return stringObjectMap;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Reached when the text is not a valid JSON object.
        return null;
    }

}

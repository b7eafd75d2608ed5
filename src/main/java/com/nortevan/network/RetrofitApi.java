/*
 * Builds one Retrofit service per backend area, each bound to the base URL of the chosen
 * environment, and hands them out by interface type. init must run before getService, because the
 * map starts empty and an unregistered type comes back as null. Every client runs the same
 * interceptor, which adds shared headers and a signature to each request. The interceptor reads
 * the context stored by init when each request is sent, so that context must stay set.
 */
package com.nortevan.network;

import android.content.Context;
import android.text.TextUtils;

import com.nortevan.base.utils.MetaData;
import com.nortevan.network.http.BaseReq;
import com.nortevan.network.service.ADService;
import com.nortevan.network.service.AddictionService;
import com.nortevan.network.service.AuthService;
import com.nortevan.network.service.ConfigService;
import com.nortevan.network.service.LogService;
import com.nortevan.network.service.MsgService;
import com.nortevan.network.service.OrderService;
import com.nortevan.network.service.RetrofitService;
import com.nortevan.network.service.UserService;
import com.nortevan.network.utils.GsonUtils;
import com.nortevan.network.utils.ParameterUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitApi {
    private static Context context;
    /**
     * One logging interceptor is shared by every client, so the level set in init applies to all
     * services.
     */
    private static final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    /**
     * Keyed by service interface. Each entry's value is created from that same key.
     */
    private static final Map<Class<? extends RetrofitService>, RetrofitService> apiMaps = new HashMap<>();

    // time/second
    /* connect, write, read */
    private static int[] timeouts = new int[]{60, 60, 60};

    /**
     * A second call rebuilds every service for the new env, and put replaces the old entries.
     */
    static void init(Context ctx, String env) {
        context = ctx;
        // Only "release", in any case, silences logging. Every other env logs full bodies.
        logging.level("release".equalsIgnoreCase(env)
                ? HttpLoggingInterceptor.Level.NONE
                : HttpLoggingInterceptor.Level.BODY);

        apiMaps.put(AuthService.class, createServiceByDomain(AuthService.class, env, Domain.AUTH));
        apiMaps.put(ConfigService.class, createServiceByDomain(ConfigService.class, env, Domain.CONFIG));
        apiMaps.put(LogService.class, createServiceByDomain(LogService.class, env, Domain.LOG));
        apiMaps.put(OrderService.class, createServiceByDomain(OrderService.class, env, Domain.ORDER));
        apiMaps.put(UserService.class, createServiceByDomain(UserService.class, env, Domain.USER));
        // The addiction service is bound to the REPORT domain.
        apiMaps.put(AddictionService.class, createServiceByDomain(AddictionService.class, env, Domain.REPORT));
        apiMaps.put(MsgService.class, createServiceByDomain(MsgService.class, env, Domain.MSG));
        apiMaps.put(ADService.class, createServiceByDomain(ADService.class, env, Domain.AD));
        // init ws
        GoatWsApi.init(env);
    }

    /**
     * The GOAT_HOST meta-data, when set, is the base URL of every service; otherwise Domain picks the
     * host for the env.
     */
    private static <T> T createServiceByDomain(Class<T> service, String environment, Domain domain) {
        // getURL runs even when GOAT_HOST overrides the base URL, so an unsupported env still
        // throws.
        String url = domain.getURL(environment);
        String host = MetaData.getInstance(context).getValue("GOAT_HOST");
        return new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(host) ? url : host)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClient(environment))
                .build()
                .create(service);
    }

    /**
     * The unchecked cast holds because init stores each service under its own interface class.
     */
    static <T extends RetrofitService> T getService(Class<T> clazz) {
        return (T) apiMaps.get(clazz);
    }

    /**
     * Each service gets its own client with 60-second connect, write and read timeouts.
     */
    private static OkHttpClient createClient(final String environment) {
        return new OkHttpClient
                .Builder()
                // add public params/sign
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        try {
                            // get headers
                            BaseReq baseReq = new BaseReq(context);

                            /*
                             * Special
                             * Query refresh The authorization and query parameters are on the URL
                             */
                            if (chain.request().url().toString().contains("/api/v1/tokenRefresh")) {
                                // The token refresh call carries its authorization in the query
                                // string. It is moved into the header with a "gt " prefix, so
                                // "abc" becomes "gt abc" and "gt abc" is kept as is.
                                String authorization = chain.request().url().queryParameter("authorization");
                                if (!TextUtils.isEmpty(authorization)) {
                                    baseReq.setAuthorization(authorization.startsWith("gt ") ? authorization : "gt " + authorization);
                                }
                            }
                            // get signature
                            String sign = ParameterUtils.generateSign(environment, chain.request(), baseReq);
                            // The sign is computed from the request before headers are copied, so
                            // it appears among them only when non-empty.
                            if (!TextUtils.isEmpty(sign)) {
                                baseReq.setSign(sign);
                            }
                            // set headers
                            Map<String, String> publicHeaders = GsonUtils.Object2MapString(baseReq);
                            // addHeader appends, so a header already on the request would gain a
                            // second value.
                            for (Map.Entry<String, String> header : publicHeaders.entrySet()) {
                                builder.addHeader(header.getKey(), header.getValue());
                            }
                            // Added to every request, whatever its method.
                            builder.addHeader("Content-Type", "application/json");

                            // debugger
                            ParameterUtils.sandboxLog(environment, chain.request(), publicHeaders);
                        } catch (Exception e) {
                            // Any failure while building headers is only printed. The request
                            // still proceeds with the headers added before the failure.
                            e.printStackTrace();
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(logging)
                .connectTimeout(timeouts[0], TimeUnit.SECONDS)
                .writeTimeout(timeouts[1], TimeUnit.SECONDS)
                .readTimeout(timeouts[2], TimeUnit.SECONDS)
                .build();
    }
}

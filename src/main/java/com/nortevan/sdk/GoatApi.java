/*
 * Adapts the shared CnApiImpl channel interface to the Xiaomi game center SDK, reached through
 * MiCommplatform. initApplication starts asynchronous SDK init, whose callback sets isReady.
 * quickLogin polls that flag before it opens the Xiaomi login, then exchanges the resulting uid
 * and session with the backend through GoatHttpApi.partner. pay first creates a server order and
 * then starts the Xiaomi payment with the returned order data. Each result is forwarded to the
 * caller's dispatcher through GoatIDispatcherManager, and the back key and exitGame both route to
 * the Xiaomi exit dialog.
 */
package com.nortevan.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nortevan.base.context.ContextManager;
import com.nortevan.base.utils.MetaData;
import com.nortevan.base.view.ProgressHUD;
import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.callback.GoatIDispatcherWithLoading;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;
import com.nortevan.open.interfaces.CnApiImpl;
import com.nortevan.open.interfaces.GoatListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance serves the whole process, so login state and init state are shared by every
 * caller.
 */
public class GoatApi extends CnApiImpl {
    private final static String TAG = "sdk-mi";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static GoatApi INSTANCE;

    /**
     * Starts false and is set true when the Xiaomi init callback fires; quickLogin waits on this
     * flag before it calls miLogin.
     */
    private boolean isReady;

    /**
     * Replaced on each successful Xiaomi login and sent to the backend, and cleared by logout
     * before the backend call is made.
     */
    private String session; //当前账户登录后的session

    private GoatApi() {

    }

    /**
     * Double-checked creation: the lock is taken only while INSTANCE is still null, so later calls
     * return the stored object without locking.
     */
    public static GoatApi getInstance() {
        if (INSTANCE == null) {
            synchronized (GoatApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoatApi();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The parent setup runs first, then the Xiaomi app id and key are read from the app metadata
     * keys MI_APP_ID and MI_APP_KEY.
     */
    @Override
    public void initApplication(Application application, GoatEnv goatEnv, GoatActivityLifecycleCallbacks goatActivityLifecycleCallbacks) {
        super.initApplication(application, goatEnv, goatActivityLifecycleCallbacks);
        MiAppInfo miAppInfo = new MiAppInfo();
        miAppInfo.setAppId(MetaData.getInstance(application.getApplicationContext()).getValue("MI_APP_ID"));
        miAppInfo.setAppKey(MetaData.getInstance(application.getApplicationContext()).getValue("MI_APP_KEY"));
        // Init finishes asynchronously, so a login requested right after start-up can reach
        // quickLogin while isReady is still false.
        MiCommplatform.Init(ContextManager.getApplicationContext(), miAppInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int code) {
                Log.i(TAG, "Init success");
                // Set whenever this callback runs; the list and code arguments are not examined.
                isReady = true;
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    /**
     * Success is reported right after the permission request and the user-agreement call are
     * issued, without waiting for any result from them.
     */
    @Override
    public void initActivity(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        super.initActivity(activity, iDispatcherCallback);
        MiCommplatform.getInstance().requestPermission(activity);
        MiCommplatform.getInstance().onUserAgreed(activity);
        GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, "初始化成功", null);
    }

    /**
     * The current account is logged out first, and only on logout success does the Xiaomi login
     * run again. A logout failure or error goes straight to the caller, and no login is attempted.
     */
    @Override
    public void showChangeAccount(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        logout(activity, new GoatIDispatcherCallback<None>() {
            @Override
            public void onSuccess(String message, None none) {
                quickLogin(activity, iDispatcherCallback);
            }

            @Override
            public void onFailure(int code, String message) {
                GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, message);
            }

            @Override
            public void onError(Exception e) {
                GoatIDispatcherManager.getInstance().onError(iDispatcherCallback, e);
            }
        });
    }

    @Override
    public void showPlayMustRealNameAuth(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        // The verify flow runs only for a user not yet authenticated; one already authenticated
        // is passed back at once. On success the stored user is marked both authenticated and
        // adult before it is passed back. Failure shows a toast and reaches the caller.
        if (!AccessUserStorage.getAuthUser(activity).isAuthentication()) {
            MiCommplatform.getInstance().realNameVerify(activity, new OnRealNameVerifyProcessListener() {
                @Override
                public void onSuccess() {
                    AccessUserStorage.getAuthUser(activity).setAuthentication(true);
                    AccessUserStorage.getAuthUser(activity).setAdult(true);
                    GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, "实名认证成功", AccessUserStorage.getAuthUser(activity));
                }

                @Override
                public void onFailure() {
                    Toast.makeText(activity, "实名认证失败", Toast.LENGTH_SHORT).show();
                    GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, "实名认证失败");
                }

                @Override
                public void closeProgress() {

                }
            });
        } else {
            GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, "已实名认证", AccessUserStorage.getAuthUser(activity));
        }
    }

    /**
     * Until init has finished, the method reschedules itself every 2000 ms behind a progress HUD,
     * with no retry limit. After init, the Xiaomi login result code picks the branch below.
     */
    @Override
    public void quickLogin(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        if (isReady) {
            ProgressHUD.show(activity);
            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                    ProgressHUD.dismiss(activity);
                    switch (code) {
                        case 0: // 登录成功
                            // Kept in the field so that it goes into the partner request and is
                            // cleared later by logout.
                            session = miAccountInfo.getSessionId();
                            Log.e(TAG, "登录成功\n" + "uid:" + miAccountInfo.getUid() + "\nnikeName:" + miAccountInfo.getNikename());
                            String platform = MetaData.getInstance(activity).getPlatform();
                            // A JSONException here is only printed, so the partner request can go
                            // out with fewer fields.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("uid", miAccountInfo.getUid());
                                jsonObject.put("session", session);
                                jsonObject.put("appId", MetaData.getInstance(activity).getValue("MI_APP_ID"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The backend turns the Xiaomi uid and session into a GoatUser. The
                            // loading wrapper manages the progress UI, and every outcome is passed
                            // unchanged to the caller.
                            GoatHttpApi.partner(activity, platform, jsonObject.toString(), new GoatIDispatcherWithLoading<GoatUser>(activity, new GoatIDispatcherCallback<GoatUser>() {
                                @Override
                                public void onSuccess(String message, GoatUser goatUser) {
                                    GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, message, goatUser);
                                }

                                @Override
                                public void onFailure(int failCode, String message) {
                                    GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, failCode, message);
                                }

                                @Override
                                public void onError(Exception e) {
                                    GoatIDispatcherManager.getInstance().onError(iDispatcherCallback, e);
                                }
                            }));
                            break;
                        case -18006: // 操作正在执行
                            // Only a toast is shown for this code; the caller's dispatcher gets no
                            // result.
                            Toast.makeText(ContextManager.getApplicationContext(), "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
                            break;
                        case -102: // 重新发起登录
                            // Starts the whole login again with the same callback and goes back
                            // through the isReady check.
                            quickLogin(activity, iDispatcherCallback);
                            break;
                        default:
                            Toast.makeText(ContextManager.getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                            // The raw Xiaomi code is passed to the caller as the failure code.
                            GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, "登录失败");
                            break;
                    }
                }
            });
        } else {
            ProgressHUD.show(activity, "初始化中...");
            // new Handler() binds to the calling thread's looper, so quickLogin must be called
            // from a thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressHUD.dismiss(activity);
                            quickLogin(activity, iDispatcherCallback);
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * Two steps: the backend creates the order from the GoatPay fields, with the amount sent in
     * both amount arguments and the unused slots sent as empty strings. The Xiaomi payment then
     * starts from the order that comes back.
     */
    @Override
    public void pay(Activity activity, GoatPay goatPay, GoatIDispatcher<JsonObject> iDispatcherCallback) {
        GoatHttpApi.createOrder(activity, goatPay.getCpOrderId(), goatPay.getSkuId(), "", "", goatPay.getAmount(), goatPay.getAmount(), goatPay.getRoleId(), goatPay.getRoleName(), goatPay.getServerId(), "", goatPay.getExt(), new GoatIDispatcherWithLoading<JsonObject>(activity, new GoatIDispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject orderJson) {
                Order order = null;
                try {
                    // A parse exception shows a toast here and another one below, because order
                    // stays null.
                    order = new Gson().fromJson(orderJson, Order.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
                }
                if (order == null) {
                    Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
                    // The caller's dispatcher gets no result when the order data cannot be read.
                    return;
                }
                MiBuyInfo miBuyInfo = new MiBuyInfo();
                // Product code, count and CP order id come from the backend order, not from
                // goatPay. The role and server fields of the extra bundle come from goatPay.
                miBuyInfo.setProductCode(order.getSkuId());
                miBuyInfo.setCount(order.getSkuNum());// 购买数量
                miBuyInfo.setCpOrderId(order.getOrderId());//CP订单号
                Bundle bundle = new Bundle();
                bundle.putString("balance", "0");   //用户余额
                bundle.putString("vip", ""); //vip等级
                bundle.putString("lv", ""); // 角色等级
                bundle.putString("partyName", ""); // 工会，帮派
                bundle.putString("roleName", goatPay.getRoleName()); // 角色名称
                bundle.putString("roleId", goatPay.getRoleId()); // 角色id
                bundle.putString("serverName", goatPay.getServerName()); // 所在服务器

                miBuyInfo.setExtraInfo(bundle); //设置支付透传参数
                try {
                    MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                        @Override
                        public void finishPayProcess(int code) {
                            // 0 is the only success path, and it delivers an empty JsonObject.
                            // Every other code is reported to the caller as a failure with that
                            // code, and unknown codes get a generic message.
                            switch (code) {
                                case 0:
                                    GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, "购买成功", new JsonObject());
                                    break;
                                case -18003:
                                    GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, "购买失败");
                                    break;
                                case -18004:
                                    GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, "取消购买");
                                    break;
                                case -18006:
                                    GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, "操作正在进⾏中");
                                    break;
                                default:
                                    GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, "购买异常");
                                    break;
                            }
                        }
                    });
                } catch (Exception e) {
                    // If miUniPay throws, the exception is only printed, and the caller's
                    // dispatcher gets no result.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, message);
            }

            @Override
            public void onError(Exception e) {
                GoatIDispatcherManager.getInstance().onError(iDispatcherCallback, e);
            }
        }));
    }

    @Override
    public void gameRole(Activity activity, GoatRole goatRole, HashMap<String, String> params) {
        // The parent handling runs first, then the same role is reported to Xiaomi.
        super.gameRole(activity, goatRole, params);
        RoleData roleData = new RoleData();
        roleData.setLevel(String.valueOf(goatRole.getGoatRoleLevel()));	// 角色等级
        roleData.setRoleId(goatRole.getGoatRoleId()); // 角色id
        roleData.setRoleName(goatRole.getGoatRoleName());	// 角色名字

        roleData.setServerId(goatRole.getGoatServerId());	// 服务器id
        roleData.setServerName(goatRole.getGoatServerName());	// 服务器名字
        // The zone id and zone name reuse the server id and server name. For example, a role on
        // server "s1" named "Alpha" is reported with zone "s1" and zone name "Alpha".
        roleData.setZoneId(goatRole.getGoatServerId()); // 服务器大区id
        roleData.setZoneName(goatRole.getGoatServerName());	// 服务器大区名字
        MiCommplatform.getInstance().submitRoleData(activity, roleData);
    }

    @Override
    public void logout(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        // The session is cleared before the backend call, so it stays null even when that call
        // fails. No Xiaomi SDK logout call is made here.
        session = null;
        GoatHttpApi.logout(activity, new GoatIDispatcherWithLoading<None>(activity, iDispatcherCallback));
    }

    @Override
    public void onBackPressed(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only this code ends the app: the game listener is notified first and then the
                // process is killed. Any other code leaves the app running.
                if (code == 10001) { // 确认退出
                    GoatListener listener = GoatIDispatcherManager.getInstance().getGoatListener();
                    if (listener != null) {
                        listener.exitGame();
                    }
                    // Killing the process right after exitGame leaves the listener only its
                    // synchronous call to finish any work.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the activity's default back handling does
        // not run. Other keys return false and go on to normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed(activity);
            return true;
        }
        return false;
    }

    /**
     * The outcome reaches the game only through the GoatListener exitGame hook when the user
     * confirms; iDispatcherCallback is not invoked here.
     */
    @Override
    public void exitGame(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        onBackPressed(activity);
    }
}

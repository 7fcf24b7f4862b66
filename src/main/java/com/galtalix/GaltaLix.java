/*
 * Public SDK facade that game code calls through the single instance(): init configures shared
 * data, login opens a login screen, pay opens a payment screen, and openMemberCenter opens a
 * signed web page in a container screen. The calls must come in order: init sets the static isInit
 * that login checks, and only a successful login sets the static isLogined that pay,
 * openMemberCenter and showFloatView check. Results come back through listeners set on
 * FCLoginEvent and FCPayEvent just before each screen starts. logout clears the session, resets
 * isLogined and hides any float view.
 */
package com.galtalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galtalix.activity.FCContainerActivity;
import com.galtalix.activity.FCLoginActivity;
import com.galtalix.activity.FCPayActivity;
import com.galtalix.event.FCLoginEvent;
import com.galtalix.event.FCPayEvent;
import com.galtalix.pay.FCPayInfo;
import com.galtalix.user.FCRoleInfo;
import com.galtalix.user.FCUserSession;
import com.galtalix.utils.PreferenceUtils;
import com.galtalix.utils.RUtils;
import com.galtalix.utils.StringUtils;
import com.galtalix.utils.crypto.MD5;
import com.galtalix.widget.FCFloatView;

import java.net.URLEncoder;

/**
 * SDK 入口
 * 
 */
public class GaltaLix
{

    public static final String TAG = "GaltaLix";

    /**
     * 屏幕方向，横屏
     */
    public static final int FC_SCREEN_ORIENTATION_LANDSCAPE = 0;
    /**
     * 屏幕方向，竖屏
     */
    public static final int FC_SCREEN_ORIENTATION_PORTRAIT = 1;

    private static GaltaLix instance = new GaltaLix();

    /**
     * Static flags, so their state is shared by the whole process. isInit becomes true only inside
     * the posted UI-thread task, not when init returns.
     */
    private static boolean isInit = false;

    private static boolean isLogined = false;

    /**
     * Kept after showFloatView so logout can hide it later. logout does not set it back to null.
     */
    private static FCFloatView floatView;

    private GaltaLix()
    {

    }

    public static GaltaLix instance()
    {
        return instance;
    }

    /**
     * 游戏初始化
     * 
     * @param activity
     * @param configInfo 包含游戏参数的结构体
     * @param initCallback 初始化结果监听
     */
    public void init(final Activity activity, final FCConfigInfo configInfo,
            final FCCallbackListener.InitCallback initCallback)
    {
        try
        {
            // Repeat calls report success at once. A second call made before the first posted task
            // has run still sees false and posts the setup again.
            if (isInit)
            {
                initCallback.onSuccess();
                return;
            }

            if (StringUtils.isEmpty(configInfo.getAppId()) || StringUtils.isEmpty(configInfo.getAppKey()))
            {
                initCallback.onError("appId or appKey is empty.");
                return;
            }

            // Setup runs later on the UI thread, so the success or error callback is not called
            // before init returns.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        FCCommonData.init(activity, configInfo);
                        PreferenceUtils.instance(activity);
                        RUtils.init(activity.getPackageName() + ".R");
                        isInit = true;
                        initCallback.onSuccess();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        initCallback.onError("init with exception.");
                    }
                }
            });
        } catch (Exception e)
        {
            // Exceptions here, such as a null configInfo, are only printed and the callback is
            // never called.
            e.printStackTrace();
        }
    }

    /**
     * 登陆
     * 
     * @param activity activity
     */
    public void login(final Activity activity, final FCCallbackListener.LoginCallback loginCallback)
    {
        try
        {
            if (!isInit)
            {
                Log.w(TAG, "sdk not inited");
                loginCallback.onError("Call GaltaLix.init first.");
                return;
            }

            activity.runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        // 设置登陆事件回调
                        FCLoginEvent.setListener(new FCLoginEvent.LoginEventListener()
                        {
                            @Override
                            public void onSuccess(String fcId, String token, String username)
                            {
                                // Only success marks the SDK as logged in. Cancel and error leave
                                // isLogined unchanged.
                                isLogined = true;
                                loginCallback.onSuccess(fcId, token, username);
                            }

                            @Override
                            public void onCancle()
                            {
                                loginCallback.onCancle();
                            }

                            @Override
                            public void onError(String errorMsg)
                            {
                                loginCallback.onError(errorMsg);
                            }
                        });

                        Intent intent = new Intent(activity, FCLoginActivity.class);
                        activity.startActivity(intent);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        loginCallback.onError("login with exception.");
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike login, this is not posted to the UI thread. It runs on the caller's thread.
     */
    public void pay(Activity activity, FCPayInfo payInfo, final FCCallbackListener.PayCallback payCallback)
    {
        try
        {
            if (!isLogined)
            {
                Log.w(TAG, "empty session");
                payCallback.onError("Call GaltaLix.login first.");
                return;
            }

            // Zero or negative getFenPrice values are rejected before any listener is set or
            // screen is opened.
            if (payInfo.getFenPrice() <= 0)
            {
                Log.w(TAG, "wrong price");
                payCallback.onError("wrong price.");
                return;
            }

            // 设置支付事件回调
            FCPayEvent.setListener(new FCPayEvent.PayEventListener()
            {
                @Override
                public void onSuccess(String fcOrderId)
                {
                    payCallback.onSuccess(fcOrderId);
                }

                @Override
                public void onCancle()
                {
                    payCallback.onCancle();
                }

                @Override
                public void onError(String errorMsg)
                {
                    payCallback.onError(errorMsg);
                }
            });

            // payInfo travels as a Serializable under the key "payInfo", which the pay activity
            // reads.
            Intent intent = new Intent(activity, FCPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("payInfo", payInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Exception e)
        {
            // Exceptions after the checks, such as a null payInfo, are only printed and
            // payCallback gets no result.
            e.printStackTrace();
        }
    }

    public void openMemberCenter(Activity activity)
    {
        try
        {
            // Returns silently with no callback when not logged in.
            if (!isLogined)
            {
                Log.w(TAG, "empty session");
                return;
            }

            String urlPattern = FCCommonData.url
                    + "/game/Appcenter/index?Uin=%s&AppId=%s&time=%s&rolename=%s&roleid=%s&ztag=%s&sign=%s&mode=%s&version=%s";

            String uin = FCUserSession.instance().getUserId();
            // Keeps the first 10 digits of the millisecond clock, so 1234567890123 becomes
            // "1234567890", whole seconds while the value has 13 digits.
            String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);

            // The signature input is appId, user id, time and appKey joined with no separators. It
            // is hashed with MD5 below and sent as the sign parameter.
            StringBuffer sign = new StringBuffer();
            sign.append(FCCommonData.appId);
            sign.append(uin);
            sign.append(time);
            sign.append(FCCommonData.appKey);

            // A null role field becomes an empty string. If getRoleInfo() itself returns null, the
            // catch below swallows the exception and nothing opens.
            String rolename = FCUserSession.instance().getRoleInfo().getRoleName() == null ? "" : FCUserSession
                    .instance().getRoleInfo().getRoleName();
            String roleid = FCUserSession.instance().getRoleInfo().getRoleId() == null ? "" : FCUserSession.instance()
                    .getRoleInfo().getRoleId();
            String ztag = FCUserSession.instance().getRoleInfo().getServerId() == null ? "" : FCUserSession.instance()
                    .getRoleInfo().getServerId();

            // Only rolename is URL-encoded. uin, roleid and ztag go into the query string as they
            // are, and the version parameter is fixed at "1.0.0".
            String url = String.format(urlPattern, uin, FCCommonData.appId, time,
                    URLEncoder.encode(rolename, "UTF-8"), roleid, ztag, MD5.encode(sign.toString()), FCCommonData.mode,
                    "1.0.0");
            Intent intent = new Intent(activity, FCContainerActivity.class);
            intent.putExtra("url", url);
            // Passes the configured orientation so the container screen can match the game's
            // layout.
            intent.putExtra("orientation", FCCommonData.screenOrientation);
            activity.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void logout()
    {
        try
        {
            // The session is cleared even when no user was logged in.
            FCUserSession.instance().cleanSession();

            isLogined = false;

            if (floatView != null)
            {
                // Assumes the float view was created with an Activity context. A different context
                // type would throw ClassCastException, which the catch swallows.
                final Activity activity = (Activity) floatView.getPrivateContext();
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Hiding is posted to that activity's UI thread because logout may be
                        // called from any thread.
                        floatView.hide();
                    }
                });
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 同步当前游戏角色信息到SDK
     * 
     * @param roleInfo 游戏角色信息
     */
    public void setRoleInfo(FCRoleInfo roleInfo)
    {
        FCUserSession.instance().setRoleInfo(roleInfo);
    }

    public void showFloatView(final Activity activity)
    {
        // This check is outside any try, so a null activity here throws to the caller.
        if (!isLogined)
        {
            Log.w(TAG, "empty session");
            return;
        }

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Creates or fetches the view for this activity on the UI thread, then keeps
                    // it in the static field for logout.
                    floatView = FCFloatView.instance(activity);
                    floatView.show();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

}

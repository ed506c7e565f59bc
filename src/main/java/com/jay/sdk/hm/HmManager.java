/*
 * Keeps one process-wide manager that holds the application context, reads stored login state
 * through UserStore and opens the login screen. A listener is registered through one of the
 * setLisnerStatic or setListener overloads into the static s_callback, adapting IHmCallBack or
 * IHmCallBackOnes objects into HmCallback where needed. The startLogin and userInfo methods pick
 * either a passed callback or s_callback, and showUI copies that one callback into the static
 * mCallback fields of LoginActivity, the controls and every screen fragment before starting
 * LoginActivity with a "module" extra. The gated variants use static counters so that only their
 * first call does anything.
 */
package com.jay.sdk.hm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.control.ChangePwdControl;
import com.jay.sdk.hm.control.LoginActivityControl;
import com.jay.sdk.hm.control.LoginControl;
import com.jay.sdk.hm.ui.AuthCheckFragment;
import com.jay.sdk.hm.ui.AuthenticFragment;
import com.jay.sdk.hm.ui.BindMobileFragment;
import com.jay.sdk.hm.ui.ChangeAccountFragment;
import com.jay.sdk.hm.ui.ChangePwdMobileFragment;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginByCaptchaFragment;
import com.jay.sdk.hm.ui.LoginByPwdFragment;
import com.jay.sdk.hm.ui.PrivacyFragment;
import com.jay.sdk.hm.ui.RegisterMobileFragment;
import com.jay.sdk.hm.ui.UserAgreementFragment;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.UserStore;

public class HmManager {
    private Context mContext;
    private volatile static HmManager mInstance;
    /**
     * Shared by all callers, since it is static. Each setter overwrites it, so the last
     * registration wins. It is the fallback whenever a start method gets a null callback or takes
     * none.
     */
    public static HmCallback  s_callback;
    /**
     * Gate counters for the gated start methods: a call proceeds only while its counter is 0 and
     * raises it to 1. Nothing in this class lowers them again.
     */
    public static int showUI_Login = 0 ,user_Infor = 0,user_binder = 0;
    public void setLisnerStatic(HmCallback listener) {
        Log.i("41HmCallback,HmCallback", "HmCallback ++++ "+listener);
        s_callback = listener;
    }


    /**
     * Wraps the listener in an anonymous HmCallback whose overrides each forward one event. The
     * captcha, agreement and NotbeOnDestory events are not overridden and never reach the
     * listener. A null listener is only noticed when an event fires, as a NullPointerException.
     */
    public void setLisnerStatic(IHmCallBack listener) {
        Log.i("47HmCallback,HmCallback", "HmCallback ++++ "+listener);
        s_callback = new HmCallback() {
            @Override
            public void loginSuccess(String msg) {
                listener.loginSuccess(msg);
            }

            @Override
            public void loginFailed(String msg) {
                listener.loginFailed(msg);
            }

            @Override
            public void fastLoginSuccess(String msg) {
                listener.fastLoginSuccess(msg);
            }

            @Override
            public void fastLoginFailed(String msg) {
                listener.fastLoginFailed(msg);
            }

            @Override
            public void registerSuccess(String msg) {
                listener.registerSuccess(msg);
            }

            @Override
            public void registerFailed(String msg) {
                listener.registerFailed(msg);
            }

            @Override
            public void quickRegisterSuccess(String msg) {
                listener.quickRegisterSuccess(msg);
            }

            @Override
            public void quickRegisterFailed(String msg) {
                listener.quickRegisterFailed(msg);
            }

            @Override
            public void bindEmailSuccess() {
                listener.bindEmailSuccess();
            }

            @Override
            public void bindEmailFailed(String msg) {
                listener.bindEmailFailed(msg);
            }

            @Override
            public void bindAccountSuccess(String msg) {
                listener.bindAccountSuccess(msg);
            }

            @Override
            public void bindAccountFailed(String msg) {
                listener.bindAccountFailed(msg);
            }

            @Override
            public void modifyPasswordSuccess() {
                listener.modifyPasswordSuccess();
            }

            @Override
            public void modifyPasswordFailed(String msg) {
                listener.modifyPasswordFailed(msg);
            }

            @Override
            public void retrievePasswordSuccess() {
                listener.retrievePasswordSuccess();
            }

            @Override
            public void retrievePasswordFailed(String msg) {
                listener.retrievePasswordFailed(msg);
            }

            @Override
            public void BindUserAccount(String msg) {
                listener.BindUserAccount(msg);
            }


            @Override
            public void switchUserAccount(String msg) {
                listener.switchUserAccount(msg);
            }

            @Override
            public void signOutNowPlayer() {
                listener.signOutNowPlayer();
            }


            @Override
            public void autherVerificaSuccess() {
                listener.autherVerificaSuccess();
            }

            @Override
            public void autherVerificaFailed() {
                listener.autherVerificaFailed();
            }
        };
    }

    /**
     * Same adapter as setLisnerStatic(IHmCallBack), but it is installed only when no callback is
     * set yet, so an earlier registration is kept.
     */
    public void setLisnerStatic_Sync(IHmCallBack listener) {
        Log.i("47HmCallback,HmCallback", "HmCallback ++++ "+listener);
        if (s_callback == null) {
            synchronized (HmCallback.class){
                s_callback = new HmCallback() {
                    @Override
                    public void loginSuccess(String msg) {
                        listener.loginSuccess(msg);
                    }

                    @Override
                    public void loginFailed(String msg) {
                        listener.loginFailed(msg);
                    }

                    @Override
                    public void fastLoginSuccess(String msg) {
                        listener.fastLoginSuccess(msg);
                    }

                    @Override
                    public void fastLoginFailed(String msg) {
                        listener.fastLoginFailed(msg);
                    }

                    @Override
                    public void registerSuccess(String msg) {
                        listener.registerSuccess(msg);
                    }

                    @Override
                    public void registerFailed(String msg) {
                        listener.registerFailed(msg);
                    }

                    @Override
                    public void quickRegisterSuccess(String msg) {
                        listener.quickRegisterSuccess(msg);
                    }

                    @Override
                    public void quickRegisterFailed(String msg) {
                        listener.quickRegisterFailed(msg);
                    }

                    @Override
                    public void bindEmailSuccess() {
                        listener.bindEmailSuccess();
                    }

                    @Override
                    public void bindEmailFailed(String msg) {
                        listener.bindEmailFailed(msg);
                    }

                    @Override
                    public void bindAccountSuccess(String msg) {
                        listener.bindAccountSuccess(msg);
                    }

                    @Override
                    public void bindAccountFailed(String msg) {
                        listener.bindAccountFailed(msg);
                    }

                    @Override
                    public void modifyPasswordSuccess() {
                        listener.modifyPasswordSuccess();
                    }

                    @Override
                    public void modifyPasswordFailed(String msg) {
                        listener.modifyPasswordFailed(msg);
                    }

                    @Override
                    public void retrievePasswordSuccess() {
                        listener.retrievePasswordSuccess();
                    }

                    @Override
                    public void retrievePasswordFailed(String msg) {
                        listener.retrievePasswordFailed(msg);
                    }

                    @Override
                    public void BindUserAccount(String msg) {
                        listener.BindUserAccount(msg);
                    }


                    @Override
                    public void switchUserAccount(String msg) {
                        listener.switchUserAccount(msg);
                    }

                    @Override
                    public void signOutNowPlayer() {
                        listener.signOutNowPlayer();
                    }


                    @Override
                    public void autherVerificaSuccess() {
                        listener.autherVerificaSuccess();
                    }

                    @Override
                    public void autherVerificaFailed() {
                        listener.autherVerificaFailed();
                    }
                };
            }
        }
    }

    /**
     * Only loginSuccess is forwarded. Every other event falls back to HmCallback's empty body.
     */
    public void setLisnerStatic(IHmCallBackOnes listener) {
        Log.i("53HmCallback,HmCallback", "HmCallback ++++ "+listener);
        s_callback = new HmCallback() {
            @Override
            public void loginSuccess(String msg) {
                listener.loginSuccess(msg);
            }
        };

    }
    /**
     * Installs the loginSuccess-only adapter just when s_callback is still null.
     */
    public void setLisnerStatic_Sync(IHmCallBackOnes listener) {
        Log.i("53HmCallback,HmCallback", "HmCallback ++++ "+listener);
        if (s_callback == null) {
            synchronized (HmCallback.class){
                s_callback = new HmCallback() {
                    @Override
                    public void loginSuccess(String msg) {
                        listener.loginSuccess(msg);
                    }
                };
            }
        }

    }

    /**
     * The cast throws ClassCastException for any non-HmCallback object, while null passes and
     * clears the callback.
     */
    public void setLisnerStatic(Object listener) {
        Log.i("59HmCallback,HmCallback", "HmCallback ++++ "+listener);
        s_callback = (HmCallback) listener;
    }

    public void setListener(HmCallback listener) {
        Log.i("65HmCallback,HmCallback", "HmCallback ++++ "+listener);
        s_callback = listener;
    }
    /**
     * An object that also extends HmCallback is stored as it is. A plain IHmCallBack
     * implementation is adapted as setLisnerStatic does.
     */
    public void setListener(IHmCallBack listener) {
        Log.i("IHmCallBack,IHmCallBack", "IHmCallBack ++++ "+listener);
        if (listener instanceof HmCallback) {
            s_callback = (HmCallback) listener;
        } else {
            setLisnerStatic(listener);
        }
    }

    /**
     * Same cast behaviour as setLisnerStatic(Object).
     */
    public void setListener(Object listener) {
        Log.i("IHmCallBack,IHmCallBack", "IHmCallBack ++++ "+listener);
        s_callback = (HmCallback) listener;
    }
    /**
     * Rejects a null context up front and keeps only the application context, which lives as long
     * as the process, so the singleton does not hold on to an activity.
     */
    private HmManager(Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile mInstance, so concurrent first calls create one
     * instance. The context only matters on the first call and later calls ignore it. Creation
     * also switches logging off until enableLog(true) is called.
     */
    public static HmManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HmManager.class) {
                if (mInstance == null) {
                    mInstance = new HmManager(context);
                    HMLog.logFlag = false;
                }
            }
        }
        return mInstance;
    }

    public String getUserInfo() {
        return UserStore.getUserInfo(mContext);
    }
    public String getToken() {
        return UserStore.getToken(mContext);
    }

    public void enableLog(boolean enable) {
        HMLog.logFlag = enable;
    }


    /**
     * Not gated and not touching showUI_Login, so it opens the screen on every call, passing
     * s_callback even if that is null.
     */
    public void startLogin() {
        showUI("login",s_callback);
    }

    /**
     * Example: the first call sees showUI_Login 0, raises it to 1 and opens "login". A second call
     * sees 1 and returns without showing anything.
     */
    public void startLogin(HmCallback callback) {
        if (showUI_Login == 0) {
            showUI_Login ++;
            showUI("login", callback == null?s_callback:callback);
        }
    }
    public void startLogin_Object(Object callback) {
        if (showUI_Login == 0) {
            showUI_Login ++;
            // The cast throws ClassCastException unless the object is an HmCallback.
            showUI("login", callback == null?s_callback:(HmCallback)callback);
        }
    }

    /**
     * On the first call it only raises user_binder to 0→1. The callback fallback stays local and
     * no screen is opened.
     */
    public void userBind(HmCallback callback) {
        if (user_binder == 0) {
            user_binder ++;
            if (callback == null) {
                callback = s_callback;
            }
        }
    }
    public void userBind_Object(Object callback) {
        if (user_binder == 0) {
            user_binder ++;
            if (callback == null) {
                callback = s_callback;
            }
        }
    }


    /**
     * Gated by user_Infor the same way startLogin is gated by showUI_Login, but it opens the
     * "info" module.
     */
    public void userInfo(HmCallback callback) {
        if (user_Infor == 0) {
            user_Infor ++;
            showUI("info", callback == null?s_callback:callback);
        }
    }
    /**
     * Throws ClassCastException for a non-null object that is not an HmCallback.
     */
    public void userInfo_Object(Object callback) {
        if (user_Infor == 0) {
            user_Infor ++;
            showUI("info", callback == null?s_callback:(HmCallback)callback);

        }
    }
    /**
     * Ungated, so it opens the "info" module every time with s_callback.
     */
    public void userInfo() {
        showUI("info",s_callback);
    }

   public void DeleteQuickUser() {
   }

    /**
     * True when a stored account string exists; TextUtils.isEmpty counts both null and "" as
     * empty.
     */
    public boolean userInfoAc() {
        return !TextUtils.isEmpty(UserStore.getAUserAccount(mContext));
    }

    public boolean isAutherVerifica() {
        return UserStore.getAuthState(mContext);
    }
    public boolean isBindState() {
        return UserStore.getBindState(mContext);
    }

    public int getLoginType(){return UserStore.getLoginType(mContext);}

    /**
     * Clears stored login data only. The gate counters and s_callback keep their values.
     */
    public void OutLogin(){
        UserStore.userLogout(mContext);
    }

    public void authentica(HmCallback callback) {
    }
    public void authentica() {
    }

    public void userBind() {
    }

    /**
     * The callback must be stored in every static mCallback before startActivity, so whichever
     * activity, control or fragment handles an event reports to this same object. A null callback
     * is stored as is. nowIsDilog is set to 2 for BaseFragment before the screen starts.
     */
    private void showUI(String name, HmCallback callback) {
        BaseFragment.nowIsDilog = 2;
        LoginActivityControl.mCallback = callback;
        LoginActivity.mCallback = callback;
        LoginControl.mCallback = callback;
        ChangePwdControl.mCallback = callback;
        AuthCheckFragment.mCallback = callback;
        AuthenticFragment.mCallback = callback;
        BindMobileFragment.mCallback = callback;
        ChangeAccountFragment.mCallback = callback;
        ChangePwdMobileFragment.mCallback = callback;
        LoginByCaptchaFragment.mCallback = callback;
        LoginByPwdFragment.mCallback = callback;
        RegisterMobileFragment.mCallback = callback;
        PrivacyFragment.mCallback = callback;
        UserAgreementFragment.mCallback = callback;
        Intent intent = new Intent(mContext, LoginActivity.class);
        // mContext is the application context, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // LoginActivity reads "module" to choose what to show; the values passed here are "login"
        // or "info".
        intent.putExtra("module", name);
        mContext.startActivity(intent);
    }
}

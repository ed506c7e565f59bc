/*
 * Hosts the login flow in a full-screen activity, picking the first fragment from the "module"
 * named in the launching intent. A change-account fragment is shown at once; otherwise a stored
 * refresh token triggers a user-info fetch, and the two user-info overrides either swap in a
 * verification or bind-mobile fragment and show it, or report login success through the static
 * callback and close. Every fragment shown is put on the back stack, and back handling pops while
 * more than one entry remains, else finishes. Destroying the activity resets HmManager flags and
 * tells the callback when no token was stored.
 */
package com.jay.sdk.hm.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.HmManager;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.auth.GetDeviceId;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.AppCompatActivityMenuKeyInterceptor;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.LoginActivityControl;
import com.jay.sdk.hm.control.TapTapLoginControl;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.protocol.BaseProtocolModule;
import com.jay.sdk.hm.protocol.ProtocolModuleManager;
import com.jay.sdk.hm.protocol.ShowFragmentModule;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.Locale;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class LoginActivity extends LoginActivityControl implements View.OnClickListener {

    /**
     * The fragment that showUI will place in the container; the user-info callbacks replace it
     * before calling showUI.
     */
    private BaseFragment fragment = null;
    private Bundle mSavedInstanceState;
    private static BaseFragment userInfoFragmentConNum;
    public Context context = this;
    /**
     * Static listener shared with the caller; each use is null-checked, so login still completes
     * without one.
     */
    public static HmCallback mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        UserStore.SetDeviceID(this, GetDeviceId.getDeviceId(this));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppCompatActivityMenuKeyInterceptor.intercept(this);
        // Module selection is not done here; the saved state is passed on so onCreateED can later
        // tell a fresh start from a recreation.
        GetInitConfigInfo(savedInstanceState);

    }

    @Override
    public void onCreateED(Bundle savedInstanceState) {

        Log.i("LoginActivity", "onCreate LoginActivity");
        mSavedInstanceState = savedInstanceState;
        ProtocolModuleManager manager = ProtocolModuleManager.getInstance();
        String target = getIntent().getStringExtra("module");
        BaseProtocolModule module = manager.getModule(target);


        // An unknown or missing "module" extra has no fragment to show, so the activity shows a
        // toast and closes.
        if (module == null) {
            ToastUtil.getInstance(this).showToast("参数错误", Toast.LENGTH_LONG);
            LoginActivity.this.finish();
            return;
        }
        fragment = module.generateFragment(null);

        if ((fragment instanceof ChangeAccountFragment)) {

            // After recreation the fragment manager restores the earlier fragments itself;
            // committing again would stack a duplicate.
            if (savedInstanceState == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The manager is published in a static field of ShowFragmentModule so code outside
                // this activity can switch fragments.
                ShowFragmentModule.fragmentManager = fragmentManager;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

        } else {

            // With a stored refresh token, showUI is not called here; the userInfoSuccess and
            // userInfoOtherSuccess overrides below decide what to show or whether to finish.
            if (!TextUtils.isEmpty(UserStore.getRefreshToken(this))) {
                asyncUserInfo(LoginActivity.this);
            } else {
                showUI();
            }

        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume _ Activity", "onResume _ Start");
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause _ Activity", "onPause _ Start");

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back-key presses are consumed here and never reach the superclass key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    protected void selectLanguage(String language) {

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Log.i("language:", "___" + language);
        // language must be non-null, since a switch on a null String throws NullPointerException;
        // matching is case-sensitive, which is why "zh-TW" and "zh-tw" are separate cases.
        switch (language) {


            case "en":
                Log.i("language:", "___" + language);
                config.locale = Locale.US;
                break;
            case "ko":
                config.locale = Locale.KOREA;
                break;
            case "zh":
                // "zh" takes the device default locale rather than a fixed Chinese one.
                config.locale = Locale.getDefault();
                break;
            case "zh-TW":
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "zh-tw":
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "zh-rTW":
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "zh-HK":
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "zh-rHK":
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "kr":
                config.locale = Locale.KOREA;
                break;
            case "ko-KR":
                config.locale = Locale.KOREA;
                break;
            case "ko-rKR":
                config.locale = Locale.KOREA;

                break;
            default:
                // Both branches pick the device default, so any unlisted code such as "fr" ends up
                // on the system locale.
                if (Config.localEnviron == 2) {
                    // 最和跟随系统
                    config.locale = Locale.getDefault();
                } else {
                    config.locale = Locale.getDefault();
                }

                break;

        }

        // The new locale is applied to this activity's Resources, so strings loaded afterwards use
        // it.
        resources.updateConfiguration(config, dm);

    }

    @Override
    public void showUI() {
        doHideLoadingDialog();
        // Uses the state saved in onCreateED, so a recreated activity keeps its restored fragments
        // instead of adding another.
        if (mSavedInstanceState == null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            ShowFragmentModule.fragmentManager = fragmentManager;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // addToBackStack makes even the first fragment a stack entry, which
            // onBackPressedSupport counts when deciding between pop and finish.
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressedSupport() {
        getTopFragment();
        int stackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // With two entries, back pops to the earlier fragment; with one, popping would leave an
        // empty container, so the activity finishes.
        if (stackEntryCount > 1) {
            pop();
        } else {
            finish();
        }

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void userInfoSuccess(UserInfoResult userInfoResult, String string) {

        // Tokens and the raw response are saved before branching, so both the verification path
        // and the success path have the account stored.
        UserStore.updateAccountData(userInfoResult.access_token, userInfoResult.uuid, userInfoResult.username, userInfoResult.refresh_token, context);
        //存用户信息
        UserStore.setUserInfo(context, string);

        // "0".equals is safe on a null field; a null is_ID_verified is handled like a verified
        // account and takes the success branch.
        if ("0".equals(userInfoResult.is_ID_verified)) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            // The caller is first told "false" through switchUserAccount, then the verification
            // fragment replaces the current one and showUI adds it on top.
            BaseProtocolModule module = ProtocolModuleManager.getInstance().getModule(ProtocolModuleManager.MODULE_AUTHER);
            fragment = module.generateFragment(null);
            showUI();

        } else {
            if (mCallback != null) {
                Log.i("\"回调---\" + token ---- LA", "loginSuccess");
                mCallback.loginSuccess(userInfoResult.access_token);
            }
            String returnMSG  = getApplicationContext().getResources().getString(R.string.welcome_loging);
            toast(userInfoResult.username + " " + returnMSG);
            finish();
        }


    }

    @Override
    public void userInfoOtherSuccess(UserInfoResult userInfoResult, String responseDatas) {

        UserStore.setUserInfo(this, responseDatas);
        // bind_status and auth_type must be non-null, since equals is called on them; "0" means
        // the account gets the bind-mobile step before login completes.
        if (userInfoResult.bind_status.equals("0")) {
            // Codes 13, 14 and 16 give the username a fixed login-type label on the in-memory
            // result object.
            if (userInfoResult.auth_type.equals("13")) {
                userInfoResult.username = "QQ登录";
                UserStore.setUserInfo(this, responseDatas);
            }
            if (userInfoResult.auth_type.equals("14")) {
                userInfoResult.username = "微信登录";
                UserStore.setUserInfo(this, responseDatas);
            }
            if (userInfoResult.auth_type.equals("16")) {
                userInfoResult.username = "TAPTAP登录";
                UserStore.setUserInfo(this, responseDatas);
            }
            // Stores tokens without a username, unlike updateAccountData on the bound path.
            UserStore.updateOtherLoginData(userInfoResult.access_token, userInfoResult.uuid, userInfoResult.refresh_token, this);
            BaseProtocolModule module = ProtocolModuleManager.getInstance().getModule(ProtocolModuleManager.MODULE_BIND_MOBILE);
            fragment = module.generateFragment(null);
            showUI();

        } else {
            UserStore.updateAccountData(userInfoResult.access_token, userInfoResult.uuid, userInfoResult.username, userInfoResult.refresh_token, this);
            if (mCallback != null) {
                mCallback.loginSuccess(userInfoResult.access_token);
            }
            String returnMSG  = getApplicationContext().getResources().getString(R.string.welcome_loging);
            toast(userInfoResult.username + " " + returnMSG);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Resets the HmManager static flags to 0 when the activity goes away.
        HmManager.showUI_Login = 0;
        HmManager.user_Infor = 0;
        HmManager.user_binder = 0;
        Log.i("onDestroy", "onDestroyonDestroyonDestroy");
        super.onDestroy();
        // Without a stored token the login flow ended without a session, and the caller hears of
        // it through NotbeOnDestory.
        if (TextUtils.isEmpty(UserStore.getToken(this)) || UserStore.getToken(this).equals("")) {
            if (mCallback != null) {
                mCallback.NotbeOnDestory();
            }
        }

    }


    @Override
    public void onClick(View v) {
        // A view with id zhan shows the fragment stack and logs it under the tag "Fragment".
        if (v.getId() == R.id.zhan) {
            showFragmentStackHierarchyView();
            logFragmentStackHierarchy("Fragment");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the TapTapLoginControl singleton, after the
        // superclass has handled it.
        TapTapLoginControl.getInstance().onActivityResult(requestCode, resultCode, data);

    }


}

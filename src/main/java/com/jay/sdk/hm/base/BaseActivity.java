/*
 * Base activity for the SDK's screens. On creation it marks the window secure and builds one
 * loading dialog. While layouts inflate, it swaps the plain frame, linear and relative layout tags
 * for their auto-scaling counterparts. Subclasses wrap network calls in doShowLoadingDialog and
 * doHideLoadingDialog, and show messages through toast, which picks a toast utility by platform
 * level and Config.IsToast. The dialog is dismissed when the activity is destroyed.
 */
package com.jay.sdk.hm.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.view.HMLoadingDialog;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import me.yokeyword.fragmentation.SupportActivity;

public class BaseActivity extends SupportActivity {
    private final static String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private final static String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private final static String LAYOUT_RELATIVELAYOUT = "RelativeLayout";
    private HMLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initLoadingDialog();
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        HMLog.i("onCreateView,name=" + name);
        ViewGroup view = null;
        //首先new出我们的布局
        if (name.equals(LAYOUT_FRAMELAYOUT)) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals(LAYOUT_LINEARLAYOUT)) {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals(LAYOUT_RELATIVELAYOUT)) {
            view = new AutoRelativeLayout(context, attrs);
        }
        //判断是否为空，如果非空，说明已经处理，
        if (view != null) {
            return view;
        }

        return super.onCreateView(name, context, attrs);
    }

    /**
     * Builds the dialog lazily, so it is made only once. onCreate calls it, and
     * doShowLoadingDialog(boolean) calls it again when the field is null.
     */
    private void initLoadingDialog() {
        if (mLoadingDialog == null) {
            Log.i("aaaaaaaaaa", "111111111111111111111111111111111111111");
            mLoadingDialog = new HMLoadingDialog(this);
        }
    }

    protected void doShowLoadingDialog() {
        doShowLoadingDialog(true);
    }

    /**
     * Does nothing if no dialog was ever built.
     */
    protected void doHideLoadingDialog() {
        if (mLoadingDialog == null) return;
        mLoadingDialog.dismiss();
    }

    /**
     * Cancelable is applied before show, so a back press follows the value passed. The no-argument
     * overload passes true.
     */
    protected void doShowLoadingDialog(boolean isCancelable) {
        if (mLoadingDialog == null) initLoadingDialog();
        mLoadingDialog.setCancelable(isCancelable);
        mLoadingDialog.show();
    }

    /**
     * On API 24 (N) and above, ToastUtil is always used. Below that, Config.IsToast true selects
     * LoginToast with the application context, and false falls back to ToastUtil.
     */
    protected void toast(String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(this).showToast(msg, Toast.LENGTH_LONG);
        } else {
            if (Config.IsToast) {
                LoginToast.MakeText(getApplicationContext(), msg).show();
            } else {
                ToastUtil.getInstance(this).showToast(msg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy because a dialog still showing on a
        // destroyed activity leaks its window.
        doHideLoadingDialog();
        super.onDestroy();
    }
}

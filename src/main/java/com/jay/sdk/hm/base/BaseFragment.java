/*
 * Base fragment for SDK pages. onAttach stores the host activity in mActivity and sets
 * retain-instance. onViewCreated then builds a loading dialog bound to that activity, so dialog
 * and toast helpers work only after attach. Both hide methods reset the static nowIsDilog to 2,
 * and the WeChat show runs only while it is 0. onDestroyView dismisses and drops the dialog. start
 * hands navigation to ShowFragmentModule.
 */
package com.jay.sdk.hm.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.protocol.ShowFragmentModule;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.view.HMLoadingDialog;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Static, so one value is shared by every fragment. Only 0 lets doShowLoadingDialogToWeiChat
     * show the dialog. It starts at 2, so that call does nothing until something sets it to 0.
     */
    public static int nowIsDilog = 2;
    private HMLoadingDialog mLoadingDialog;
    /**
     * Assigned in both onAttach overloads. The dialog and toast helpers read it, so they need the
     * fragment to be attached first.
     */
    protected Activity mActivity;
    private int signLong;
    private int[] signBadge;
    private int singNumber;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoadingDialog();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Retaining the instance keeps this object across configuration changes. mActivity is
        // reassigned on the next attach.
        setRetainInstance(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i("onAttach", "LoginSuccess" + " + function name " + "onAttach" + "context" + 23);
            Log.i("onAttach", "onAttach - activity" + activity);
            mActivity = activity;
        } else {
            mActivity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setRetainInstance(true);
        Log.i("onAttach", "onAttach - Context" + context);
        Log.i("onAttach", "LoginSuccess" + " + function name " + "onAttach" + "context" + context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }


    /**
     * Builds the dialog on mActivity, which is why onViewCreated calls it rather than an earlier
     * callback.
     */
    private void initLoadingDialog() {
        if (mLoadingDialog == null) mLoadingDialog = new HMLoadingDialog(mActivity);
    }

    protected void doShowLoadingDialog() {
        doShowLoadingDialog(true);
    }

    /**
     * Shows a cancelable dialog only when nowIsDilog is 0; otherwise it does nothing.
     */
    protected void doShowLoadingDialogToWeiChat() {
        if (nowIsDilog == 0) {
            doShowLoadingDialog(true);
        }
    }


    /**
     * With no dialog it returns before resetting nowIsDilog, so the flag keeps its value.
     */
    protected void doHideLoadingDialog() {
        if (mLoadingDialog == null) return;
        nowIsDilog = 2;
        mLoadingDialog.dismiss();
    }

    protected void doHideLoadingDialogToWeiChat() {
        if (mLoadingDialog == null) return;
        nowIsDilog = 2;
        mLoadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Navigation goes through ShowFragmentModule instead of the fragmentation library's own start.
     */
    public void start(BaseFragment fragment) {
        ShowFragmentModule.ShowFragmentModule(fragment);

    }

    protected void doShowLoadingDialog(boolean isCancelable) {
        if (mLoadingDialog == null) initLoadingDialog();
        mLoadingDialog.setCancelable(isCancelable);
        mLoadingDialog.show();
    }

    /**
     * Same choice as the activity helper, but through mActivity, so it needs an attached fragment.
     */
    protected void toast(String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(msg, Toast.LENGTH_LONG);
        } else {
            if (Config.IsToast) {
                LoginToast.MakeText(mActivity.getApplicationContext(), msg).show();
            } else {
                ToastUtil.getInstance(mActivity).showToast(msg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }


    @Override
    public void onDestroyView() {
        // Dismissed before the view goes so the dialog does not outlive it. The next view, perhaps
        // in a new host activity, builds its own.
        doHideLoadingDialog();
        // initLoadingDialog builds only when the field is null. Clearing it here lets the next
        // onViewCreated build a dialog bound to the current mActivity.
        mLoadingDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i("onDestroy", "onDestroy" + "_" + "basFrag");
        setRetainInstance(true);
        super.onDestroy();

    }


}

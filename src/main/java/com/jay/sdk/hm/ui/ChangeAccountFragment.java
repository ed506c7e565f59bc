/*
 * Lets a user pick one of the saved accounts and log in with its refresh token. findAccountData
 * fills the spinner from AccountListUtil, or goes to the password login when none is saved. Each
 * selection copies that account's tokens into UserStore, and asyncUserInfo then reads the refresh
 * token from there. Success stores the refreshed data and either opens AuthCheckFragment or
 * reports loginSuccess and closes the activity. A server error removes the account from the saved
 * list and falls back to the password login.
 */
package com.jay.sdk.hm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.net.bean.AccountBean;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.AccountListUtil;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeAccountFragment extends BaseFragment {
    private static final String LOG_TAG = ChangeAccountFragment.class.getSimpleName();

    private View mView;
    private ImageView mClose;
    private Button mEnterGame, mLoginOther;
    private Spinner mAccountList;

    /**
     * Spinner labels, one username per entry of accountBeans, in the same order.
     */
    private List<String> accounts = new ArrayList<>();
    private List<AccountBean> accountBeans = new ArrayList<>();

    /**
     * Static, so every instance shares one callback; each use checks it for null.
     */
    public static HmCallback mCallback;

    public static ChangeAccountFragment newInstance() {
        return new ChangeAccountFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and then cached, so initView and findAccountData run once per cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_change_account, null);
            initView();
        }
        return mView;
    }

    public void initView() {
        mClose = mView.findViewById(R.id.close);
        mEnterGame = mView.findViewById(R.id.enter_game);
        mLoginOther = mView.findViewById(R.id.login_other);
        mAccountList = mView.findViewById(R.id.account_list);

        mClose.setOnClickListener(this);
        mEnterGame.setOnClickListener(this);
        mLoginOther.setOnClickListener(this);

        findAccountData();

        mAccountList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String username = parent.getItemAtPosition(position).toString();
                AccountBean acc = AccountListUtil.getAccountByName(accountBeans, username);
                if (acc != null) {
                    UserStore.updateAccountData(acc.access_token, acc.uuid,
                            acc.username, acc.refresh_token, mActivity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            mActivity.finish();

        } else if (id == R.id.enter_game) {
            // Relies on the spinner selection having already put the chosen account into
            // UserStore.
            asyncUserInfo();

        }  else if (id == R.id.login_other) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            UserStore.userLogout(mActivity);
            start(LoginByPwdFragment.newInstance());
        }
    }

    /**
     * onVisible and onHidden only log; onHiddenChanged picks between them.
     */
    protected void onVisible() {
        Log.i("onVisible ref UI", "onVisible");
    }

    protected void onHidden() {
        Log.i("onHidden ref UI", "onHidden");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HMLog.i(LOG_TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        HMLog.i(LOG_TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HMLog.i(LOG_TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HMLog.i(LOG_TAG, "onDestroy");
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            renderUI();
        }
    }

    /**
     * Sends only the stored refresh token. The loading dialog is hidden in both onNext and
     * onError.
     */
    protected void asyncUserInfo() {
        doShowLoadingDialog();

        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", UserStore.getRefreshToken(mActivity));

        APIUtil.getUtil().refreshTokenLogin(params, new HMSubscriber<UserInfoResult>() {
            @Override
            public void onNext(UserInfoResult result) {
                super.onNext(result);
                doHideLoadingDialog();
                try {
                    String json = result.toString();
                    // Zero or negative error codes count as success. An exception while handling
                    // the result shows the token-error toast.
                    if (result.error <= 0) {
                        userInfoSuccess(result, json);
                    } else {
                        userInfoFail(result.username);
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    ToastUtil.getInstance(mActivity).showToast(R.string.toast_error_token, Toast.LENGTH_LONG);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Saves the refreshed tokens and JSON, then branches on is_ID_verified.
     */
    protected void userInfoSuccess(UserInfoResult result, String json) {
        UserStore.updateAccountData(result.access_token, result.uuid,
                result.username, result.refresh_token, mActivity);
        UserStore.setUserInfo(mActivity, json);

        // Only "0" sends the user to verification after telling the host
        // switchUserAccount("false"); any other value, including null, reports loginSuccess and
        // closes the activity.
        if ("0".equals(result.is_ID_verified)) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            //实名认证
            start(AuthCheckFragment.newInstance());
        } else {
            String welcome = mActivity.getResources().getString(R.string.welcome_loging);
            toast(result.username + " " + welcome);
            if (mCallback != null) {
                mCallback.loginSuccess(result.access_token);
            }
            mActivity.finish();
        }
    }

    /**
     * A null or empty username skips deleting it from the saved list. The host is still told
     * switchUserAccount("false"), the token error is toasted, and the password login is shown.
     */
    protected void userInfoFail(String username) {
        if (username != null && !username.isEmpty()) {
            // 删除账户列表中的该账户
            AccountListUtil.deleteAccountByName(username, null, mActivity);
        }

        if (mCallback != null) {
            mCallback.switchUserAccount("false");
        }
        toast(mActivity.getResources().getString(R.string.toast_error_token));
        renderLogin();
    }

    public void findAccountData() {
        // Replaces accountBeans with the saved list. A null or empty result leads straight to the
        // password login.
        accountBeans = AccountListUtil.getAccountList(mActivity);
        // 若账户列表存在账户
        if (accountBeans != null && accountBeans.size() > 0) {
            for (AccountBean info : accountBeans) {
                accounts.add(info.username);
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(mActivity,
                    R.layout.spinner_account_layout, accounts);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_account_item);
            mAccountList.setAdapter(arrayAdapter);

        } else {
            renderLogin();
        }
    }

    /**
     * Opens the password login only when UserStore holds no account name; otherwise the screen
     * stays as it is.
     */
    private void renderUI() {
        String username = UserStore.getAUserAccount(mActivity);
        if (TextUtils.isEmpty(username)) {
            start(LoginByPwdFragment.newInstance());
        }
    }

    private void renderLogin() {
        start(LoginByPwdFragment.newInstance());
    }
}

/*
 * Keeps a most-recent-first list of at most five saved accounts, stored as one JSON string through
 * UserStore. addAccountList loads it with getAccountList and looks up an existing entry with
 * getAccountByName. When that entry's tokens changed, it is dropped through deleteAccountByName.
 * The new entry then goes first, and the list is trimmed and written back.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jay.sdk.hm.net.bean.AccountBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountListUtil {
    public static  void addAccountList(Context context,String name, String acesstoken, String refreshToken, String uuid){
        // null means nothing was stored yet, so a fresh list is started.
        ArrayList<AccountBean> accountNamelist = getAccountList(context);
        if(accountNamelist==null)
            accountNamelist = new ArrayList<>();
        else{
            // Matching is by username only; uuid is not compared.
            AccountBean accountBean = getAccountByName(accountNamelist, name);
            if(accountBean!=null){
                //如果名字如果存在并且token相同 说明上次登录的是同一个，无需操作 直接return
                if(accountBean.access_token.equals(acesstoken)&&accountBean.refresh_token.equals(refreshToken))
                    return;
                else
                    deleteAccountByName(name,accountNamelist,context);

            }
        }
        //跟新用户token 并添加置顶
        AccountBean mAccountBean = new AccountBean();
        mAccountBean.username = name;
        mAccountBean.access_token = acesstoken;
        mAccountBean.refresh_token = refreshToken;
        mAccountBean.uuid = uuid;
        // Index 0 is the most recent login.
        accountNamelist.add(0,mAccountBean);

        //如果大于5个 删除最末尾的一个
        while (accountNamelist.size()>5){
            // Drops from the end, e.g. a sixth account pushes out the one used longest ago.
            accountNamelist.remove(accountNamelist.get(accountNamelist.size()-1));
        }
        Gson gson = new Gson();
        String list = gson.toJson(accountNamelist);
        UserStore.setAccountList(context,list);
    }

    public static ArrayList<AccountBean> getAccountList(Context context){
        // An empty stored string, which is also the default when nothing was saved, yields null
        // rather than an empty list.
        String accountList = UserStore.getAccountList(context);
        if("".equals(accountList))
            return  null;

        Gson gson = new Gson();
        return gson.fromJson(accountList,new TypeToken<List<AccountBean>>(){}.getType());
    }

    public static AccountBean getAccountByName(List<AccountBean> list, String name){
        AccountBean currentAccount = null;
        // Returns the first entry whose username equals name, or null.
        for(AccountBean accountBean : list){
            if(accountBean.username.equals(name)){
                currentAccount = accountBean;
                break;
            }
        }
        return currentAccount;
    }

    public static void deleteAccountByName(String name,ArrayList<AccountBean> accList,Context context){
        // The given list is edited in place, so the caller's list changes too; addAccountList goes
        // on to insert into that same list.
        ArrayList<AccountBean> accountNamelist = accList;
        if(accountNamelist==null||accountNamelist.isEmpty())
        {
            // The stored copy is loaded only when the given list is null or empty; if that is
            // empty too, nothing is written.
            accountNamelist = getAccountList(context);
            if(accountNamelist==null||accountNamelist.isEmpty())
                return;
        }
        Iterator<AccountBean> it = accountNamelist.iterator();
          while(it.hasNext()){
              AccountBean x = it.next();
              // Removes every entry with that name, not just the first.
              if(x.username.equals(name))
                  it.remove();//删除元素
          }
        Gson gson = new Gson();
        String list = gson.toJson(accountNamelist);
        UserStore.setAccountList(context,list);
    }
}

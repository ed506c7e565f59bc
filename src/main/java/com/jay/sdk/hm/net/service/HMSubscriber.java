/*
 * Base rx Subscriber for the SDK's API calls. Its default callbacks only log through HMLog and do
 * nothing with results. Subclasses override onNext to act on a response and are passed to the
 * APIUtil wrappers, which deliver the callbacks on the main thread. analysisError turns a positive
 * server error code into a localized message from string resources. It returns an empty string for
 * zero or negative codes, so callers can test for "no message".
 */
package com.jay.sdk.hm.net.service;

import android.content.Context;
import android.util.Log;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.utils.HMLog;

import rx.Subscriber;

/**
 * Declared abstract although it has no abstract method, so each use is a subclass or an anonymous
 * subclass.
 */
public abstract class HMSubscriber<T> extends Subscriber<T>{
    @Override

    public void onCompleted() {
        // Only logs; the base class has nothing to finish when a request stream ends.
        HMLog.i("onCompleted");
    }


    /**
     * Only logs the throwable; the error is neither rethrown nor shown to the user, so a subclass
     * that must react to failures has to override this.
     */
    @Override

    public void onError(Throwable e) {
        HMLog.i("onError");
        // Logs the throwable's toString, which is its class and message, not a stack trace.
        HMLog.i(e.toString());

    }

    /**
     * Empty here, so results are dropped unless a subclass overrides this.
     */
    @Override
    public void onNext(T t) {

    }


    /**
     * 解析错误码，非正数返回空字符串
     */
    protected String analysisError(int errorCode, Context context) {
        // Starts empty, and that is what is returned for errorCode 0 or below, because the switch
        // is skipped; for example, -1 yields "" while 21001 yields the error_21001 text.
        String toaststr = "";
        // Only positive codes are looked up, so the context is used only when there is a message
        // to fetch.
        if (errorCode > 0) {
            try {
                // Each listed code maps to the string resource with the same number, with two
                // exceptions: 50005 reads error_24001, the same text as 24001, and 21004 reads
                // error_31001, the same text as 31001. Codes missing from the list, such as 21010
                // or 50004, fall to the default case. Adding a code means adding both a case here
                // and a matching string resource.
                switch (errorCode) {
                    case 60000:
                        // Lookups go through the passed context, so messages follow that context's
                        // locale.
                        toaststr = context.getString(R.string.error_60000);
                        break;
                    case 50000:
                        toaststr = context.getString(R.string.error_50000);
                        break;
                    case 50001:
                        toaststr = context.getString(R.string.error_50001);
                        break;
                    case 50002:
                        toaststr = context.getString(R.string.error_50002);
                        break;
                    case 50003:
                        toaststr = context.getString(R.string.error_50003);
                        break;
                    case 50005:
                        // Shares the 24001 message rather than having one of its own.
                        toaststr = context.getString(R.string.error_24001);
                        break;
                    case 50006:
                        toaststr = context.getString(R.string.error_50006);
                        break;
                    case 50007:
                        toaststr = context.getString(R.string.error_50007);
                        break;
                    case 50203:
                        toaststr = context.getString(R.string.error_50203);
                        break;
                    case 21001:
                        toaststr = context.getString(R.string.error_21001);
                        break;
                    case 21002:
                        toaststr = context.getString(R.string.error_21002);
                        break;
                    case 21003:
                        toaststr = context.getString(R.string.error_21003);
                        break;
                    case 21004:
                        // Shares the 31001 message rather than having one of its own.
                        toaststr = context.getString(R.string.error_31001);
                        break;
                    case 21005:
                        toaststr = context.getString(R.string.error_21005);
                        break;
                    case 21006:
                        toaststr = context.getString(R.string.error_21006);
                        break;
                    case 21007:
                        toaststr = context.getString(R.string.error_21007);
                        break;
                    case 21008:
                        toaststr = context.getString(R.string.error_21008);
                        break;
                    case 21009:
                        toaststr = context.getString(R.string.error_21009);
                        break;
                    case 21011:
                        toaststr = context.getString(R.string.error_21011);
                        break;
                    case 21012:
                        toaststr = context.getString(R.string.error_21012);
                        break;
                    case 21013:
                        toaststr = context.getString(R.string.error_21013);
                        break;
                    case 21014:
                        toaststr = context.getString(R.string.error_21014);
                        break;
                    case 21015:
                        toaststr = context.getString(R.string.error_21015);
                        break;
                    case 21016:
                        toaststr = context.getString(R.string.error_21016);
                        break;
                    case 21017:
                        toaststr = context.getString(R.string.error_21017);
                        break;
                    case 21018:
                        toaststr = context.getString(R.string.error_21018);
                        break;
                    case 21201:
                        toaststr = context.getString(R.string.error_21201);
                        break;
                    case 21202:
                        toaststr = context.getString(R.string.error_21202);
                        break;
                    case 21203:
                        toaststr = context.getString(R.string.error_21203);
                        break;
                    case 21204:
                        toaststr = context.getString(R.string.error_21204);
                        break;
                    case 21205:
                        toaststr = context.getString(R.string.error_21205);
                        break;
                    case 21206:
                        toaststr = context.getString(R.string.error_21206);
                        break;
                    case 21207:
                        toaststr = context.getString(R.string.error_21207);
                        break;

                    // Within each blank-line-separated run, codes are listed in ascending order,
                    // so a new code goes next to its numeric neighbours.
                    case 23001:
                        toaststr = context.getString(R.string.error_23001);
                        break;
                    case 23002:
                        toaststr = context.getString(R.string.error_23002);
                        break;

                    case 24001:
                        toaststr = context.getString(R.string.error_24001);
                        break;
                    case 24002:
                        toaststr = context.getString(R.string.error_24002);
                        break;
                    case 30007:
                        toaststr = context.getString(R.string.error_30007);
                        break;

                    case 31001:
                        toaststr = context.getString(R.string.error_31001);
                        break;
                    case 31002:
                        toaststr = context.getString(R.string.error_31002);
                        break;
                    case 31003:
                        toaststr = context.getString(R.string.error_31003);
                        break;
                    case 31004:
                        toaststr = context.getString(R.string.error_31004);
                        break;
                    case 31005:
                        toaststr = context.getString(R.string.error_31005);
                        break;
                    case 31006:
                        toaststr = context.getString(R.string.error_31006);
                        break;
                    case 31007:
                        toaststr = context.getString(R.string.error_31007);
                        break;
                    case 31010:
                        toaststr = context.getString(R.string.error_31010);
                        break;
                    case 31013:
                        toaststr = context.getString(R.string.error_31013);
                        break;

                    case 31014:
                        toaststr = context.getString(R.string.error_31014);
                        break;

                    case 31015:
                        toaststr = context.getString(R.string.error_31015);
                        break;

                    case 32001:
                        toaststr = context.getString(R.string.error_32001);
                        break;
                    case 32002:
                        toaststr = context.getString(R.string.error_32002);
                        break;
                    case 32003:
                        toaststr = context.getString(R.string.error_32003);
                        break;
                    case 32004:
                        toaststr = context.getString(R.string.error_32004);
                        break;

                    case 33301:
                        toaststr = context.getString(R.string.error_33301);
                        break;
                    case 33302:
                        toaststr = context.getString(R.string.error_33302);
                        break;
                    case 33303:
                        toaststr = context.getString(R.string.error_33303);
                        break;
                    case 33306:
                        toaststr = context.getString(R.string.error_33306);
                        break;
                    // Any positive code not listed, for example 99999, gets the generic
                    // error_default text, so every positive code produces some message.
                    default:
                        toaststr = context.getString(R.string.error_default);
                        break;
                }
            } catch (Exception e) {
                HMLog.printStackTrace(e);
                Log.i("context", "context \uff1a" + context);
                toaststr = context.getString(R.string.error_00000);
            }
        }
        // Either the empty initial value or a resource string.
        return toaststr;
    }

}

/*
 * Handler that keeps the activity passed to its constructor both in a field and in a
 * WeakReference; handleMessage only fetches the activity from the reference and does nothing else.
 */
package com.sellenex.buymylove.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止Handler内存泄漏的处理
 */
public class MyHandler extends Handler {

    public WeakReference<Activity> mActivityReference;
    private Activity mActivity;

    public MyHandler(Activity activity) {
        mActivity = activity;
        mActivityReference = new WeakReference<Activity>(mActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        final Activity activity = mActivityReference.get();
    }
}

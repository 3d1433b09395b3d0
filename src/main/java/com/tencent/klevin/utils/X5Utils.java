/*
 * Reports whether the X5 (TBS) web core from QbSdk is ready, and starts its initialization once
 * when it is not. isX5Ready first honors the AdConfig switch and then consults a cached state.
 * Ready and unavailable are both remembered for good. Not-yet-ready is rechecked on every call,
 * while initTbsOnce makes at most one initialization attempt.
 */
package com.tencent.klevin.utils;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class X5Utils {

    private static final String TAG = "tag_x5";

    private static volatile Class<?> qbSdkClass;

    private static volatile Method isTbsCoreInitedMethod;

    private static volatile boolean tbsInitAttempted = false;

    // 0: not checked yet, 1: TBS core ready, 2: TBS unavailable
    private static int initState = 0;

    public static boolean isX5Ready() {
        StringBuilder tbsCoreInfo = new StringBuilder();
        if (!AdConfig.getInstance().isX5Enabled()) {
            tbsCoreInfo.append("isX5Enable = false");
            ARMLog.i(TAG, tbsCoreInfo.toString());
            return false;
        }
        if (initState == 1) {
            tbsCoreInfo.append("ALREADY_INIT isTbsCoreInited = true");
            ARMLog.i(TAG, tbsCoreInfo.toString());
            return true;
        }

        switch (initState) {
            case 0:
                try {
                    if (qbSdkClass == null) {
                        qbSdkClass = Class.forName("com.tencent.smtt.sdk.QbSdk");
                    }
                    if (isTbsCoreInitedMethod == null) {
                        isTbsCoreInitedMethod = qbSdkClass.getDeclaredMethod("isTbsCoreInited");
                    }
                    // isTbsCoreInited is static, so invoke ignores the receiver passed in and the
                    // call reads QbSdk's own state.
                    Object result = isTbsCoreInitedMethod.invoke(qbSdkClass);
                    if (result instanceof Boolean) {
                        if ((Boolean) result) {
                            initState = 1;
                            tbsCoreInfo.append("INITIAL isTbsCoreInited = true");
                            ARMLog.i(TAG, tbsCoreInfo.toString());
                            return true;
                        } else {
                            // initState stays 0 here, so the next call asks QbSdk again and can
                            // move to 1 once the core has loaded.
                            initTbsOnce();
                            tbsCoreInfo.append("INITIAL isTbsCoreInited = false");
                            ARMLog.i(TAG, tbsCoreInfo.toString());
                            return false;
                        }
                    } else {
                        // A non-Boolean result marks TBS unavailable, as any reflection failure
                        // below does. Later calls go to case 2 and return false without another
                        // lookup.
                        initState = 2;
                        tbsCoreInfo.append("INITIAL isTbsCoreInited = false");
                        ARMLog.i(TAG, tbsCoreInfo.toString());
                        return false;
                    }
                } catch (ClassNotFoundException e) {
                    initState = 2;
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    initState = 2;
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    initState = 2;
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // An exception thrown inside isTbsCoreInited itself also disables X5 for the
                    // rest of the process, and it is not printed.
                    initState = 2;
                }
                tbsCoreInfo.append("INITIAL isTbsCoreInited = false");
                ARMLog.i(TAG, tbsCoreInfo.toString());
                return false;
            case 2:
                tbsCoreInfo.append("NO_TBS isTbsCoreInited = false");
                ARMLog.i(TAG, tbsCoreInfo.toString());
                return false;
        }
        tbsCoreInfo.append("default isTbsCoreInited = false");
        ARMLog.i(TAG, tbsCoreInfo.toString());
        return false;
    }

    /**
     * The flag is set before the attempt, so a failed init is never retried. Throwable is caught
     * so that errors, including a missing TBS class, are logged instead of propagating.
     */
    private static void initTbsOnce() {
        if (tbsInitAttempted) {
            return;
        }
        tbsInitAttempted = true;
        try {
            HashMap<String, Object> settings = new HashMap<String, Object>();
            // The settings map is applied before initX5Environment so the core loads with
            // use_private_classloader set; no init callback is passed.
            settings.put("use_private_classloader", true);
            QbSdk.initTbsSettings(settings);
            QbSdk.initX5Environment(KlevinSdk.getInstance().getContext(), null);
        } catch (Throwable throwable) {
            ARMLog.e(TAG, "tryInitTbsCoreOnce fail : " + throwable.toString());
        }
    }
}

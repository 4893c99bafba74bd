/*
 * Stand-in for the Xiaomi ad mediation SDK (served by no registry): the answer to MiMoNewSdk.init.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {

    void onSuccess();

    void onFailed(int code);
}

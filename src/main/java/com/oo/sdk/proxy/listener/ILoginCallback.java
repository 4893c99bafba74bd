/*
 * Sign-in outcome: a user id and token, or an error message.
 */
package com.oo.sdk.proxy.listener;

public interface ILoginCallback {

    void onSuccess(String userId, String token);

    void onError(String msg);
}

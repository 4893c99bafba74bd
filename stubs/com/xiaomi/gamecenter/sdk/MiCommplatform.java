/*
 * Stand-in for Xiaomi's game-center account SDK, which no registry serves: it records the user's
 * agreement and signs in locally, with an account id derived from the app and a fresh session token.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiCommplatform {

    public static final int LOGIN_NOT_AGREED = -102;

    public interface LoginListener {
        void onLogin(String uid, String session);

        void onError(int code);
    }

    private static final MiCommplatform instance = new MiCommplatform();
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /** Answers on the main thread; without the user's agreement the sign-in is refused. */
    public void miLogin(Activity activity, LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!userAgreed) {
                listener.onError(LOGIN_NOT_AGREED);
                return;
            }
            byte[] app = activity.getPackageName().getBytes(StandardCharsets.UTF_8);
            String uid = Long.toString(UUID.nameUUIDFromBytes(app).getMostSignificantBits() & Long.MAX_VALUE);
            listener.onLogin(uid, UUID.randomUUID().toString());
        });
    }
}

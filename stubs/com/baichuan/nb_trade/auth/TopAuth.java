// Stand-in for the Alibaba trade SDK's authorisation dialog (a sign-in service, not rebuilt
// here): it grants a new random token while a Taobao user is signed in.
package com.baichuan.nb_trade.auth;

import android.app.Activity;

import com.alibaba.alibclogin.AlibcLogin;
import com.baichuan.nb_trade.callback.AuthCallback;

import java.util.UUID;

public class TopAuth {
  private static final long TOKEN_LIFE_MILLIS = 30L * 24 * 60 * 60 * 1000;

  public static void showAuthDialog(Activity activity, int iconResId, String appName,
      String appKey, AuthCallback callback) {
    if (!AlibcLogin.getInstance().isLogin()) {
      callback.onError("1003", "not signed in to Taobao");
    } else if (appKey == null || appKey.isEmpty()) {
      callback.onError("1004", "no app key");
    } else {
      callback.onSuccess(UUID.randomUUID().toString().replace("-", ""),
          String.valueOf(System.currentTimeMillis() + TOKEN_LIFE_MILLIS));
    }
  }
}

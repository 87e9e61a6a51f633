// Stand-in for the Alibaba trade SDK (not served by any registry): the answer of the authorisation dialog.
package com.baichuan.nb_trade.callback;

public interface AuthCallback {
  void onSuccess(String accessToken, String expireTime);

  void onError(String code, String msg);
}

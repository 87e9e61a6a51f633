// Stand-in for the Alibaba trade SDK (not served by any registry): the answer of asyncInit.
package com.baichuan.nb_trade.callback;

public interface AlibcTradeInitCallback {
  void onSuccess();

  void onFailure(int code, String msg);
}

// Stand-in for the Alibaba trade SDK (not served by any registry): the answer of a page open.
package com.alibaba.alibcprotocol.callback;

public interface AlibcTradeCallback {
  void onSuccess(int code);

  void onFailure(int code, String msg);
}

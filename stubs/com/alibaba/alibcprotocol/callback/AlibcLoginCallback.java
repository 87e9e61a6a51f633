// Stand-in for the Alibaba trade SDK (not served by any registry): the answer of a sign-in or sign-out.
package com.alibaba.alibcprotocol.callback;

public interface AlibcLoginCallback {
  void onSuccess(String data, String msg);

  void onFailure(int code, String msg);
}

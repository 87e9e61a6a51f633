// Stand-in for the Alibaba trade SDK (not served by any registry): the affiliate ids an open is
// credited to; the open passes on the pid.
package com.alibaba.alibcprotocol.param;

public class AlibcTaokeParams {
  public final String pid;

  public AlibcTaokeParams(String pid, String unionId, String subPid) {
    this.pid = pid;
  }
}

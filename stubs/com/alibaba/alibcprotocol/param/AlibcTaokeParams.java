// Stand-in for the Alibaba trade SDK (not served by any registry): the affiliate ids an open is credited to.
package com.alibaba.alibcprotocol.param;

public class AlibcTaokeParams {
  public final String pid;
  public final String unionId;
  public final String subPid;

  public AlibcTaokeParams(String pid, String unionId, String subPid) {
    this.pid = pid;
    this.unionId = unionId;
    this.subPid = subPid;
  }
}

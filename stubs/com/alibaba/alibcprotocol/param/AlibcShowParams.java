// Stand-in for the Alibaba trade SDK (not served by any registry): where and how a page is shown.
package com.alibaba.alibcprotocol.param;

public class AlibcShowParams {
  private OpenType openType;
  private String clientType;
  private String backUrl;

  public OpenType getOpenType() {
    return openType;
  }

  public void setOpenType(OpenType openType) {
    this.openType = openType;
  }

  public String getClientType() {
    return clientType;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  public String getBackUrl() {
    return backUrl;
  }

  public void setBackUrl(String backUrl) {
    this.backUrl = backUrl;
  }
}

// Stand-in for the Alibaba trade SDK (not served by any registry): how a page is opened.
package com.alibaba.alibcprotocol.param;

public enum OpenType {
  Native
}

// Stand-in for the JD Kepler SDK (not served by any registry): the SDK's own strings by name.
package com.jd.kepler.res;

import java.util.Map;

public class ApkResources {
  private static final ApkResources SINGLETON = new ApkResources();
  private final Map<String, String> strings = Map.of("kepler_check_net", "网络不可用，请检查网络设置");

  public static ApkResources getSingleton() {
    return SINGLETON;
  }

  public String getString(String name) {
    return strings.get(name);
  }
}

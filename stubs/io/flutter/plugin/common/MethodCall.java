// Stand-in for the Flutter engine's method call (the host program is not rebuilt here).
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** Reads one argument of a Map; null when there are no arguments or no such key. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    // Unlike Flutter, which also reads JSONObject arguments, any non-Map arguments throw
    // ClassCastException here.
    return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
  }
}

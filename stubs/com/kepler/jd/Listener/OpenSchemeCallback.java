// Stand-in for the JD Kepler SDK (not served by any registry): receives the openapp scheme that an open starts.
package com.kepler.jd.Listener;

public interface OpenSchemeCallback {
  void callback(String content);
}

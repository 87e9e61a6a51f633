// Stand-in for the JD Kepler SDK (not served by any registry): asks the app for the device's advertising id.
package com.kepler.jd.Listener;

public interface IOaidCallBck {
  String getOaid();
}

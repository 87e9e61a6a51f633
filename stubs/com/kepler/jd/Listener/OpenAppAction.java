// Stand-in for the JD Kepler SDK (not served by any registry): receives each status of an open, with its url.
package com.kepler.jd.Listener;

public interface OpenAppAction {
  void onStatus(int status, String url);
}

// Stand-in for the JD Kepler SDK (not served by any registry): reports the end of asyncInitSdk.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
  void onSuccess();

  void onFailure();
}

// Stand-in for the JD Kepler SDK (not served by any registry): extra parameters of an open.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}

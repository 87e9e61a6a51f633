// Stand-in for the JD Kepler SDK (not served by any registry): the handle of one open.
package com.kepler.jd.sdk.bean;

public class KelperTask {
}

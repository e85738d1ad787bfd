/* Stand-in for the JD Kepler SDK, which can't be had here: extra page parameters (none are set). */
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}

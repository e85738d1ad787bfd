/* Stand-in for the JD Kepler SDK class (ProGuard name) the app locks on around package queries,
 * which can't be had here. */
package com.kepler.sdk;

public class af {
}

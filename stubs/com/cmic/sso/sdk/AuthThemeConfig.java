// Stand-in for the China Mobile one-key login SDK (com.cmic.sso), which no registry serves. It offers
// no operator login: every request answers through its listener with a failure, so the app falls
// back to SMS login.
package com.cmic.sso.sdk;

/** Look of the SDK's authorisation page (never shown by this stand-in). */
public class AuthThemeConfig {
}

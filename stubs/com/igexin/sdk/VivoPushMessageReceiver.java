// Stand-in for the Getui (igexin) push SDK (not served by any registry): no client id is assigned; GTIntentService gets messages from the intents it is started with.
package com.igexin.sdk;

/**
 * Getui's bridge receiver for the vendor channel; it receives like the vendor's own receiver.
 */
public class VivoPushMessageReceiver extends com.vivo.push.sdk.OpenClientPushMessageReceiver {
}

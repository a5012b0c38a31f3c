// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: a notification message
// (our service only receives the type).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

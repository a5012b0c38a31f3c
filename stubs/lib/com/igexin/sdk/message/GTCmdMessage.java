// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the result of a push
// command (our service only receives the type).
package com.igexin.sdk.message;

public class GTCmdMessage {
}

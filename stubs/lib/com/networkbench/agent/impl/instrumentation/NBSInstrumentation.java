// Stand-in for the Tingyun (NetworkBench) APM agent, which no registry serves: passes the connection through.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}

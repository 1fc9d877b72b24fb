/*
 * Stand-in for the Pgyer SDK (com.pgyersdk, an app-update service; not served by any registry
 * here): it checks nothing and never reports an update.
 */
package com.pgyersdk.update;

public class PgyUpdateManager {
    public static void unRegister() {
    }

    public static class Builder {
        public void register() {
        }
    }
}

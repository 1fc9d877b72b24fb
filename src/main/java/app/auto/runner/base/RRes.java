/*
 * Turns a dotted resource reference into an id lookup by type and name against the package of
 * Init.bigContext.
 */
package app.auto.runner.base;

import app.auto.runner.base.framework.Init;

/**
 * A resource named as in code, "R.id.name", resolved to the app's resource id.
 */
public class RRes {
    private final String type;
    private final String name;

    private RRes(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public static RRes get(String reference) {
        String[] parts = reference.split("\\.");
        // For "R.layout.main" the split gives R, layout and main, so type is layout and name is
        // main. Fewer than three parts throws ArrayIndexOutOfBoundsException, and parts after the
        // third are ignored.
        return new RRes(parts[1], parts[2]);
    }

    /**
     * 0 when the app has no such resource.
     */
    public int getAndroidValue() {
        // Init.bigContext must be set before this runs.
        return Init.bigContext.getResources().getIdentifier(name, type, Init.bigContext.getPackageName());
    }
}

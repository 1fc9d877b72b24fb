/*
 * Single instance created when the class loads. The private constructor leaves getInstane as the
 * only way to reach it.
 */
package app.auto.runner.base.task;

/**
 * The one client instance that the Application keeps for its tasks.
 */
public class AsyncClient {
    private static final AsyncClient INSTANCE = new AsyncClient();

    private AsyncClient() {
    }

    public static AsyncClient getInstane() {
        return INSTANCE;
    }
}

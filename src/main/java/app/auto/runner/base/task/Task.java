package app.auto.runner.base.task;

/**
 * Base of the framework's tasks (PreHandler).
 */
public abstract class Task {
}

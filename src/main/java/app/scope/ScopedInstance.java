package app.scope;

/**
 * Marks an object that lives for a scope, such as one instance per package for the process.
 */
public interface ScopedInstance {
}

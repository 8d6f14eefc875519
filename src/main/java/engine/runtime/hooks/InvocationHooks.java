package engine.runtime.hooks;

/**
 * Called after a script has invoked a member of an object. Nothing is attached to it.
 */
public class InvocationHooks {
    public static void afterInvoke() {
    }
}

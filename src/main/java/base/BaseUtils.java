package base;

/**
 * Common base of the modules' ModuleUtils singletons (the learn module's holds the audio proxy);
 * the modules add their own members.
 */
public abstract class BaseUtils {
}

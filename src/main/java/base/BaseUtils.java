package base;

/**
 * Base of the modules' utility singletons (ModuleUtils).
 */
public abstract class BaseUtils {
}

package unnamed;

/**
 * Merges the property and no-arg function contracts under one get method.
 */
public interface ValueProvider extends ReadableProperty, NoArgFunction {
    Object get();
}

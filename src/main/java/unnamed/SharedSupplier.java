/*
 * Singleton supplier returning FlagValues.longValue() narrowed to int, keeping the low 32 bits,
 * and boxed as an Integer.
 */
package unnamed;

public final class SharedSupplier implements ValueSupplier {

    public static final SharedSupplier INSTANCE = new SharedSupplier();

    @Override
    public final Object get() {
        return (int) FlagValues.longValue();
    }
}

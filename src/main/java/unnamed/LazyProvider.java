/*
 * Provider that calls its wrapped provider once, on the first get, and caches the result using
 * double-checked locking on volatile fields. The UNINITIALIZED sentinel lets a null result be
 * cached too, and the delegate is cleared after use.
 */
package unnamed;

import javax.inject.Provider;

public class LazyProvider implements Provider {

    public static final Object UNINITIALIZED = new Object();

    public volatile Object value = UNINITIALIZED;
    public volatile Provider provider;

    public LazyProvider(Provider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object object = this.value;
        if (object == UNINITIALIZED) {

            synchronized (this) {
                object = this.value;

                if (object == UNINITIALIZED) {
                    Provider provider = this.provider;
                    object = provider.get();
                    this.value = object;
                    this.provider = null;
                }
            }

        }
        return object;
    }
}

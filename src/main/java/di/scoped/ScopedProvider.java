/*
 * Wraps another h.a.a so that its get() result is computed once and returned on every later call,
 * while wrap() avoids wrapping twice.
 */
package di.scoped;

public final class ScopedProvider implements h.a.a {
    /**
     * A private sentinel no delegate can return, so a cached null still counts as initialized.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile h.a.a        provider;
    private volatile Object value = UNINITIALIZED;

    private ScopedProvider(h.a.a provider) {
        this.provider = provider;
    }

    public static <P extends h.a.a<T>, T> h.a.a<T> wrap(P provider) {
        Preconditions.checkNotNull(provider);
        // An already scoped provider is returned as is, so wrapping twice adds no second cache
        // layer.
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        return new ScopedProvider(provider);
    }

    /**
     * Returns newInstance unless a value was already cached and differs from it; for example,
     * current UNINITIALIZED and new X returns X.
     */
    public static Object assertSameValue(Object currentInstance, Object newInstance) {
        boolean isInitialized = currentInstance != UNINITIALIZED;
        if (isInitialized && currentInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + newInstance
                    + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNINITIALIZED) {
            // Double-checked lazy initialization; the delegate is released once the value is cached.
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    value = assertSameValue(value, result = provider.get());
                    // Dropping the delegate lets it be garbage collected; it is never called again
                    // once value holds a result.
                    provider = null;
                }
            }
        }
        return result;
    }
}

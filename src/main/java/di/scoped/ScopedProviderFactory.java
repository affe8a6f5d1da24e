/*
 * Declares an h.a.a subtype with no members of its own.
 */
package di.scoped;

public interface ScopedProviderFactory<T> extends h.a.a<T> {}

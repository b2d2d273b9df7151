/*
 * Abstract base for sets built on AbstractSet that add array copying and a non-removing iterator.
 * Subclasses still supply size() and iterator().
 */
package unnamed;

import com.google.common.collect.UnmodifiableIterator;

import java.util.AbstractSet;

/**
 * An immutable set: it copies itself into an array and iterates without removal. Java, because a
 * Kotlin subclass of AbstractSet turns size() into a final bridge that Java sets cannot override.
 */
public abstract class ImmutableSetBase extends AbstractSet {
    public abstract int copyIntoArray(Object[] dst, int offset);

    public abstract UnmodifiableIterator unmodifiableIterator();
}

/*
 * Immutable set holding exactly one element, checked to be non-null in the constructor.
 * Membership, hashing, iteration and copying all work on that element, and hashCode equals the
 * element's hash, as a one-element set's hash must. copyIntoArray writes at offset and returns the
 * next free index, so offset 3 returns 4. toString wraps the element's text in square brackets.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableSetBase {
    public final transient Object element;

    public SingletonImmutableSet(Object element) {
        this.element = Preconditions.checkNotNull(element);
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        dst[offset] = this.element;
        return offset + 1;
    }

    @Override
    public boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }

    @Override
    public UnmodifiableIterator unmodifiableIterator() {
        return Iterators.singletonIterator(this.element);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public String toString() {
        String elementText = String.valueOf(this.element.toString());
        return new StringBuilder(elementText.length() + 2).append('[').append(elementText).append(']').toString();
    }
}

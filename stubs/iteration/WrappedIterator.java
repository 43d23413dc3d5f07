// Stand-in for an iterator of an obfuscated sorted-set class (Firestore SDK, not served): forwards to the iterator it wraps.
package iteration;

import java.util.Iterator;

public class WrappedIterator implements Iterator<Object> {
    public Iterator<?> delegate;

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }
}

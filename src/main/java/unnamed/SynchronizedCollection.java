/*
 * Wraps a collection so that each Collection method except iterator() holds the lock on mutex
 * while it forwards to the delegate. mutex is the wrapper itself. iterator() takes no lock, so
 * iteration is protected against concurrent changes only if the caller synchronizes on the
 * wrapper.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public class SynchronizedCollection<E> implements Collection<E>, Serializable {

  /**
   * Only the reference is held. Changes made straight to this collection bypass the lock.
   */
  public final Collection<E> delegate;
  public final Object mutex;


  public SynchronizedCollection(Collection<E> delegate) {
    // A null collection fails at once with a NullPointerException that carries this message.
    Objects.requireNonNull(delegate, "Collection must not be null.");
    this.delegate = delegate;

    // Because the lock is the wrapper itself, outside code can synchronize on the wrapper to make
    // several calls atomic, such as a contains followed by an add.
    this.mutex = this;
  }


  @Override
  public boolean add(E element) { synchronized(mutex) {  return getDelegate().add(element); } }

  @Override
  public boolean addAll(Collection<? extends E> elements) { synchronized(mutex) { return getDelegate().addAll(elements); } }

  @Override
  public void clear() { synchronized(mutex) { getDelegate().clear(); } }

  @Override
  public boolean contains(Object element) { synchronized(mutex) { return getDelegate().contains(element); } }

  @Override
  public boolean containsAll(Collection<?> elements) { synchronized(mutex) { return getDelegate().containsAll(elements); } }

  @Override
  public boolean isEmpty() { synchronized(mutex) { return getDelegate().isEmpty(); } }

  @Override
  public boolean remove(Object element) { synchronized(mutex) { return getDelegate().remove(element); } }

  @Override
  public boolean removeAll(Collection<?> elements) { synchronized(mutex) { return getDelegate().removeAll(elements); } }

  @Override
  public boolean retainAll(Collection<?> elements) { synchronized(mutex) { return getDelegate().retainAll(elements); } }

  @Override
  public int size() { synchronized(mutex) { return getDelegate().size(); } }

  @Override
  public String toString() { synchronized(mutex) { return getDelegate().toString(); } }

  @Override
  public Object[] toArray() { synchronized(mutex) { return getDelegate().toArray(); } }

  @Override
  public <T> T[] toArray(T[] array) { synchronized(mutex) { return getDelegate().toArray(array); } }


  /**
   * Every forwarding method reaches the collection through this. Callers given the returned
   * reference can work on it without the lock.
   */
  public Collection<E> getDelegate() {
    return delegate;
  }


  @Override
  public Iterator<E> iterator() {
    // The delegate's iterator is returned as is, with no lock held.
    return getDelegate().iterator();
  }

}

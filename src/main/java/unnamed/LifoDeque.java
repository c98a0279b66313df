package unnamed;

/**
 * Last In First Out Deque
 */
public class LifoDeque<T> extends LinkedDeque<T> {

	@Override
	public boolean offer(T e) {
		// Adding at the head makes remove() return the newest element first.
		return super.offerFirst(e);
	}

	@Override
	public T remove() {
		return super.removeFirst();
	}

}

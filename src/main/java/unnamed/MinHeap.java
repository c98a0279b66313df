/*
 * Array-backed binary min-heap of nodes that record their owning heap and their current slot, so
 * any node can be removed by its stored index in logarithmic time. add grows the array, appends at
 * the end and sifts up. removeAt moves the last element into the hole and sifts it up or down.
 * swap keeps each node's stored index equal to its slot. poll and peek lock on the heap, but add,
 * removeAt and the sift helpers take no lock themselves.
 */
package unnamed;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MinHeap<T extends ThreadSafeHeapNode & Comparable<? super T>>{
    public T[] items;
    /**
     * This is the number of occupied slots, counted from 0; slots from size onward are null or not
     * yet written.
     */
    private volatile int size = 0;

    public final int size() {
        return this.size;
    }

    public final boolean isEmpty(){
        return this.size()==0;
    }

    public final void setSize(int value) {
        this.size= value;
    }

    public final void add(@NotNull T item) {
        item.setHeap(this);
        // grow runs before size is incremented, so its check compares the old count: with 4 slots
        // and size 4 the array doubles to 8 before slot 4 is written.
        T[] location = this.grow();
        int localSize = this.size();
        this.setSize(localSize + 1);
        location[localSize] = item;
        item.setIndex(localSize);
        this.siftUp(localSize);
    }

    @Nullable
    public final T poll() {
        T result;
        synchronized(this){
            result = this.size() > 0
                    ? this.removeAt(0)
                    : null;
        }

        return result;
    }

    @Nullable
    public final T peek() {
        T root;
        synchronized(this){
            root = this.peekRoot();
        }

        return root;
    }

    @Nullable
    public final T peekRoot() {
        T[] current = this.items;
        // When size is 0 after removals this still reads slot 0, which removeAt has nulled; a heap
        // that was never added to returns null because items is null.
        return current != null ? current[0] : null;
    }

    @NotNull
    public final T removeAt(int index) {
        T[] heap = this.items;
        // Decrementing first makes size() the index of the last element; if the removed slot is
        // that last slot, no swap or sift is needed.
        this.setSize(this.size() - 1);
        if (index < this.size()) {
            this.swap(index, this.size());
            // The element moved in came from another subtree, so it may be smaller than its new
            // parent or larger than its children, and only one direction applies; for example,
            // removing index 3 compares against parent (3-1)/2 = 1.
            int parentIndex = (index - 1) / 2;
            if (index > 0) {
                T node = heap[index];
                T parent = heap[parentIndex];
                if (node.compareTo(parent) < 0) {
                    this.swap(index, parentIndex);
                    this.siftUp(parentIndex);
                } else {
                    this.siftDown(index);
                }
            } else {
                this.siftDown(index);
            }
        }

        // After any swap the removed node sits in the old last slot; clearing its heap and index
        // detaches it, and nulling the slot drops the array's reference.
        T removed = heap[this.size()];
        removed.setHeap(null);
        removed.setIndex(-1);
        heap[this.size()] = null;
        return removed;
    }

    public final T[] grow() {
        T[] current = this.items;
        if (current == null) {
            current = (T[]) new ThreadSafeHeapNode[4];
            this.items = current;
        } else if (this.size() >= current.length) {
            // Capacity doubles from the current size, giving 4, 8, 16 and so on.
            ThreadSafeHeapNode[] newItems = Arrays.copyOf(current, this.size() * 2);
            current = (T[]) newItems;

            this.items = current;
        }

        return current;
    }


    public final void swap(int index1, int index2) {
        T[] heap = this.items;
        T second = heap[index2];
        T first = heap[index1];
        heap[index1] = second;
        heap[index2] = first;
        // Each node's stored index must match its slot, because removeAt is called with that
        // index.
        second.setIndex(index1);
        first.setIndex(index2);
    }

    public final void siftUp(int index) {
        int current = index;

        while(current > 0) {
            T[] heap = this.items;
            int parentIndex = (current - 1) / 2;
            // Stops as soon as the parent is not greater, so equal keys never swap past each other
            // on the way up.
            int order = heap[parentIndex].compareTo(heap[current]);
            if (order <= 0) {
                return;
            }

            this.swap(current, parentIndex);
            current = parentIndex;
        }

    }

    public final void siftDown(int index) {
        while(true) {
            // For index i the left child is at 2i+1 and the right child at 2i+2; for example,
            // index 1 has children 3 and 4.
            int child = index * 2 + 1;
            if (child >= this.size()) {
                return;
            }

            T[] heap = this.items;
            int rightChild = child + 1;
            if (rightChild < this.size()) {
                T right = heap[rightChild];
                T left = heap[child];
                // pick the smaller of the two children
                if (right.compareTo(left) < 0) {
                    child = rightChild;
                }
            }

            T parent = heap[index];
            T smallest = heap[child];
            if (parent.compareTo(smallest) <= 0) {
                return;
            }

            this.swap(index, child);
            index = child;
        }
    }
}

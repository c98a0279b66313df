/*
 * Holds a context as a left-leaning chain in which each node pairs an earlier context with one
 * element. Lookups, folds and key removal walk from this node's element toward the innermost left
 * context. Equality compares element counts and then checks membership of each element, so it does
 * not depend on the order elements were added in.
 */
package unnamed;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CombinedContext implements CoroutineContext, Serializable {
   @NotNull
   public final CoroutineContext left;
   @NotNull
   public final CoroutineContext.Element element;

   public CombinedContext(@NotNull CoroutineContext left, @NotNull CoroutineContext.Element element) {
      Intrinsics.e(left, "left");
      Intrinsics.e(element, "element");
      this.left = left;
      this.element = element;
   }

   public final boolean contains(CoroutineContext.Element element) {
      return Intrinsics.areEqual(this.get(element.getKey()), element);
   }

   /**
    * Walks the other chain node by node, requiring each element to be present here. When it
    * reaches a left that is not a chain node, it treats that left as a single element and checks
    * it too.
    */
   public final boolean containsAll(CombinedContext context) {
      CombinedContext cur = context;

      while(this.contains(cur.element)) {
         CoroutineContext next = cur.left;
         if (next instanceof CombinedContext) {
            cur = (CombinedContext)next;
         } else {
            return this.contains((CoroutineContext.Element)next);
         }
      }

      return false;
   }

   /**
    * Counting starts at 2 because a node carries its own element plus a non-empty left. For
    * example, a node whose left is another node whose left is a bare element returns 3.
    */
   public final int size() {
      int cur = 2;
      CombinedContext context = this;

      while(true) {
         CoroutineContext next = context.left;
         CombinedContext nextContext;
         if (next instanceof CombinedContext) {
            nextContext = (CombinedContext)next;
         } else {
            nextContext = null;
         }

         if (nextContext == null) {
            return cur;
         }

         cur++;
         context = nextContext;
      }
   }

   @Override
   @Nullable
   public <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> key) {
      Intrinsics.e(key, "key");
      CombinedContext cur = this;

      // The first match wins, searching from this node's element toward the left, so a newer
      // element shadows an older one with the same key.
      while(true) {
         CoroutineContext.Element found = cur.element.get(key);
         if (found != null) {
            return (E) found;
         }

         CoroutineContext next = cur.left;
         if (!(next instanceof CombinedContext)) {
            return next.get(key);
         }

         cur = (CombinedContext)next;
      }
   }

   @Override
   public <R> R fold(R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
      Intrinsics.e(operation, "operation");
      // Folding the left first means the operation sees elements from the innermost left outward,
      // ending with this node's element.
      return operation.invoke(this.left.fold(initial, operation), this.element);
   }

   @Override
   @NotNull
   public CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> key) {
      Intrinsics.e(key, "key");
      if (this.element.get(key) != null) {
         return this.left;
      } else {
         CoroutineContext newLeft = this.left.minusKey(key);
         // If nothing was removed, the same instance is returned. If the left became empty, the
         // bare element stands alone instead of being wrapped.
         return newLeft == this.left ? (CoroutineContext)this : (newLeft == EmptyCoroutineContext.INSTANCE ? this.element : (CoroutineContext)(new CombinedContext(newLeft, this.element)));
      }
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this != other) {
         matched: {
            if (other instanceof CombinedContext) {
               CombinedContext otherContext = (CombinedContext)other;
               // Equal sizes plus full containment in one direction are enough because a key
               // lookup returns only one element per key.
               if (otherContext.size() == this.size() && otherContext.containsAll(this)) {
                  break matched;
               }
            }

            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Summing the hashes of both sides gives the same value for every chain built from the same
      // nodes.
      return this.left.hashCode() + this.element.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      // For example, elements A then B render as "[A, B]".
      return "[" + (String)this.fold("", (Function2)ToStringFolder.instance) + "]";
   }
}

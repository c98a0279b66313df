/*
 * Supplies the shared two-argument function that joins context elements into a comma-separated
 * string when a combined context renders itself.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ToStringFolder extends Lambda implements Function2<String, CoroutineContext.Element, String> {
   public static final ToStringFolder instance = new ToStringFolder();

   public ToStringFolder() {
      super(2);
   }

   @Override
   @NotNull
   public final String invoke(@NotNull String acc, @NotNull CoroutineContext.Element element) {
      Intrinsics.e(acc, "acc");
      Intrinsics.e(element, "element");
      // The first element stands alone and later ones get a ", " prefix. For example, "" with A
      // gives "A", and then "A" with B gives "A, B".
      return acc.length() == 0 ? element.toString() : acc + ", " + element;
   }
}

/*
 * Attaches a suppressed exception to a cause through a reflectively looked-up
 * Throwable.addSuppressed, and supplies a new strategy object on request. SuppressedMethods
 * resolves the addSuppressed and getSuppressed handles once, when the nested class initializes.
 * addSuppressed does nothing when no matching handle was found.
 */
package unnamed;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuppressionHelper {
   public void addSuppressed(@NotNull Throwable cause, @NotNull Throwable exception) {
      Intrinsics.checkNotNullParameter(cause, "cause");
      Intrinsics.checkNotNullParameter(exception, "exception");
      Method addSuppressedMethod = SuppressedMethods.addSuppressedMethod;
      if (addSuppressedMethod != null) {
         try {
            // Any throwable from invoke is rethrown as is, including the InvocationTargetException
            // that wraps an exception thrown by addSuppressed itself.
            addSuppressedMethod.invoke(cause, exception);
         } catch (Throwable thrown) {
            // reflection failures propagate unwrapped
            throw sneakyThrow(thrown);
         }
      }

   }

   @NotNull
   public SuppressionStrategy createStrategy() {
      return new ThreadLocalRandomSource();
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class SuppressedMethods {
      @Nullable
      public static final Method addSuppressedMethod;
      @Nullable
      public static final Method getSuppressedMethod;
      @NotNull
      public static final SuppressionHelper.SuppressedMethods INSTANCE = new SuppressionHelper.SuppressedMethods();

      static {
         // getMethods lists public methods only, including inherited ones.
         Method[] throwableMethods = Throwable.class.getMethods();
         Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
         Method foundAddSuppressed = null;

         for (Method method : throwableMethods) {
            if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
               Class[] parameterTypes = method.getParameterTypes();
               Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
               // ArraysKt.single throws unless the method has exactly one parameter, and the match
               // also requires that parameter to be Throwable.
               if (Intrinsics.areEqual(ArraysKt.single(parameterTypes), Throwable.class)) {
                  foundAddSuppressed = method;
                  break;
               }
            }
         }

         addSuppressedMethod = foundAddSuppressed;

         Method foundGetSuppressed = null;
         // getSuppressed is matched by name alone, taking the first match in getMethods order.
         for (Method method : throwableMethods) {
            if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
               foundGetSuppressed = method;
               break;
            }
         }
         getSuppressedMethod = foundGetSuppressed;
      }
   }
}

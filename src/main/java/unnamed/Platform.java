/*
 * Chooses, once per class load, a runtime-specific object that supplies the default callback
 * executor, call adapter factories and converter factories, and that handles interface default
 * methods. findPlatform probes for android.os.Build first, then java.util.Optional, and otherwise
 * falls back to the base class; get returns the cached result. The base class offers no executor,
 * no converters and no default-method support. Android adds a main-thread executor and, from API
 * 24, the Java 8 factories. Java8 always adds those factories and invokes default methods through
 * a MethodHandles.Lookup.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public class Platform {
  /**
   * Set during static initialisation, so findPlatform runs once and every get call returns the
   * same instance.
   */
  public static final Platform PLATFORM = findPlatform();

  public static Platform get() {
    return PLATFORM;
  }

  public static Platform findPlatform() {
    try {
      // Android is probed before Java 8 because Android runtimes from API 24 also have
      // java.util.Optional; with the order reversed, Android would be taken as Java8.
      Class.forName("android.os.Build"); // Android runtime check by class presence.
      return new Android();
    } catch (ClassNotFoundException ignored) {
    }

    try {
      Class.forName("java.util.Optional"); // Java 8 runtime check by class presence.
      return new Java8();
    } catch (ClassNotFoundException ignored) {
    }

    return new Platform();
  }

  @Nullable
  public Executor defaultCallbackExecutor() {
    return null;
  }

  /**
   * Returns the call adapter factories for the current platform.
   *
   * @param callbackExecutor to be provided from a call to {@link #defaultCallbackExecutor()} or
   *     {@code null} if no default exists.
   */
  public List<? extends CallAdapter2.CallAdapterFactory> createCallAdapterFactories(
      @Nullable Executor callbackExecutor
  ) {
    // With an executor, the only factory wraps calls to deliver through it; otherwise the single
    // default factory is used.
    if (callbackExecutor != null) {
      return Collections.singletonList(new ExecutorCallAdapterFactory(callbackExecutor));
    }
    return Collections.singletonList(DefaultCallAdapterFactory.INSTANCE);
  }

  public int defaultConverterFactoriesSize() {
    return 0;
  }

  public boolean isDefaultMethod(Method method) {
    return false;
  }

  public @Nullable Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
      @Nullable Object... args) throws Throwable {
    throw new UnsupportedOperationException();
  }

  public List<? extends Converter2.ConverterFactory> defaultConverterFactories() {
    return Collections.emptyList();
  }

  public static class Android extends Platform {
    @Override
    public Executor defaultCallbackExecutor() {
      return new MainThreadExecutor();
    }

    @Override
    public List<? extends CallAdapter2.CallAdapterFactory> createCallAdapterFactories(
        @Nullable Executor callbackExecutor) {
      // Android expects the executor from its own defaultCallbackExecutor, which is never null, so
      // a null here means that step was skipped.
      if (callbackExecutor == null) throw new AssertionError();

      ExecutorCallAdapterFactory executorFactory = new ExecutorCallAdapterFactory(callbackExecutor);

      // On SDK 24 this gives [Java8CallAdapterFactory, executorFactory]; on SDK 23 it gives only
      // the executor factory.
      return Build.VERSION.SDK_INT >= 24
          ? Arrays.asList(Java8CallAdapterFactory.INSTANCE, executorFactory)
          : Collections.singletonList(executorFactory);
    }

    @Override
    public int defaultConverterFactoriesSize() {
      // Kept equal to the length of defaultConverterFactories at the same SDK level: 1 from 24
      // upward, else 0.
      return Build.VERSION.SDK_INT >= 24 ? 1 : 0;
    }

    @Override
    public List<? extends Converter2.ConverterFactory> defaultConverterFactories() {
      return Build.VERSION.SDK_INT >= 24
          ? Collections.singletonList(Java8ConverterFactory.INSTANCE)
          : Collections.emptyList();
    }

    @Override
    @IgnoreJRERequirement
    public boolean isDefaultMethod(Method method) {
      // Method.isDefault exists only from API 24 (N), so older devices return false before
      // reaching that call.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        return false;
      }
      return method.isDefault();
    }

    public static class MainThreadExecutor implements Executor {
      /**
       * The Handler is bound to the main looper, and execute posts to it, so the runnable always
       * runs later on the main thread, even when called from that thread.
       */
      public final Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void execute(Runnable r) {
        handler.post(r);
      }
    }
  }

  @IgnoreJRERequirement
  public static class Java8 extends Platform {
    @Override
    public boolean isDefaultMethod(Method method) {
      return method.isDefault();
    }

    @Override
    public int defaultConverterFactoriesSize() {
      // Matches the single-element list that defaultConverterFactories returns.
      return 1;
    }

    @Override
    public @Nullable Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
        @Nullable Object... args) throws Throwable {
      // Opens Lookup's (Class, int) constructor by reflection. unreflectSpecial then takes the
      // default body in declaringClass, binds it to object and calls it with args; any reflective
      // failure propagates to the caller.
      Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class
          .getDeclaredConstructor(Class.class, int.class);
      constructor.setAccessible(true);

      return constructor.newInstance(declaringClass, -1)
          .unreflectSpecial(method, declaringClass)
          .bindTo(object)
          .invokeWithArguments(args);
    }

    @Override
    public List<? extends Converter2.ConverterFactory> defaultConverterFactories() {
      return Collections.singletonList(Java8ConverterFactory.INSTANCE);
    }

    @Override
    public List<? extends CallAdapter2.CallAdapterFactory> createCallAdapterFactories(
        @Nullable Executor callbackExecutor) {
      // The Java 8 factory goes first, followed by either the executor factory or the default one,
      // so the list always has two entries and cannot be modified.
      List<CallAdapter2.CallAdapterFactory> callAdapterFactories = new ArrayList<>(2);
      callAdapterFactories.add(Java8CallAdapterFactory.INSTANCE);
      if (callbackExecutor != null) callAdapterFactories.add(new ExecutorCallAdapterFactory(callbackExecutor));
      else callAdapterFactories.add(DefaultCallAdapterFactory.INSTANCE);
      return Collections.unmodifiableList(callAdapterFactories);
    }
  }
}

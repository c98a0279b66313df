package unnamed;

public final class ProviderFactory2 implements TypedProvider<ProvidedValue>

{

  @Override
  public ProvidedValue get() {
    return provide();
  }

  /**
   * The nested holder class delays creating the singleton until getInstance is first called.
   */
  public static final class InstanceHolder {
    public static final ProviderFactory2 INSTANCE = new ProviderFactory2();

    public static ProviderFactory2 getInstance() {
      return INSTANCE;
    }
  }

  public static ProviderFactory2 getInstance() {
    return InstanceHolder.getInstance();
  }

  public static ProvidedValue provide() {
    // A null from the module throws here and is never returned.
    return ProviderChecks.checkNotNullFromProvides(ProvidedValueModule.create(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

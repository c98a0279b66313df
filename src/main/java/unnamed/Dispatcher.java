package unnamed;

/** Base class for a request dispatcher with a shared instance. */
public abstract class Dispatcher {
  /**
   * Plain static field. It stays null until something assigns it.
   */
  public static Dispatcher instance;
  public abstract void dispatch(Request3 appBGRequest);
}

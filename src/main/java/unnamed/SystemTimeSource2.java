/*
 * TimeSource that reads System.currentTimeMillis; getInstance creates one shared instance on its
 * first call and returns it afterwards.
 */
package unnamed;

public class SystemTimeSource2 implements TimeSource {

  public static SystemTimeSource2 instance;

  public static SystemTimeSource2 getInstance() {
    if (instance == null) {
      instance = new SystemTimeSource2();
    }
    return instance;
  }

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}

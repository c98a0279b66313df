package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the frames of a stream, keyed by streamId.
 */
public interface StreamListener {


  public static final Companion COMPANION = new Companion();

  /**
   * Accepts every frame and discards data frames.
   */
  @NotNull
  public static final StreamListener NONE = new StreamListener.Companion.NoOpStreamListener();


  /**
   * Handles a data frame of a stream.
   *
   * @param streamId the value of property streamId
   * @param source the value of property source
   * @param length the value of property length
   * @param inFinished the value of property inFinished
   * @return a boolean
   */
  public abstract boolean onData(int streamId, @NotNull wc source, int length, boolean inFinished);


  /**
   * Handles a header frame of a stream.
   *
   * @param streamId the value of property streamId
   * @param responseHeaders the value of property responseHeaders
   * @param inFinished the value of property inFinished
   * @return a boolean
   */
  public abstract boolean onHeaders(int streamId, @NotNull List<u60> responseHeaders, boolean inFinished);


  /**
   * Handles a request frame of a stream.
   *
   * @param streamId the value of property streamId
   * @param requestHeaders the value of property requestHeaders
   * @return a boolean
   */
  public abstract boolean onRequest(int streamId, @NotNull List<u60> requestHeaders);


  /**
   * Handles the reset of a stream with the given error code.
   *
   * @param streamId the value of property streamId
   * @param errorCode the value of property errorCode
   */
  public abstract void onReset(int streamId, @NotNull cv errorCode);


  public static final class Companion {


    public static final class NoOpStreamListener implements StreamListener {


      @Override
      public boolean onData(int streamId, @NotNull wc source, int length, boolean inFinished) {
        // Skips the payload so the next read from source starts after this frame.
        source.skip(length);
        // Every callback here returns true, whatever the frame.
        return true;
      }


      @Override
      public boolean onHeaders(int streamId, @NotNull List<u60> responseHeaders, boolean inFinished) {
        return true;
      }


      @Override
      public boolean onRequest(int streamId, @NotNull List<u60> requestHeaders) {
        return true;
      }


      @Override
      public void onReset(int streamId, @NotNull cv errorCode) {
      }

    }

  }

}

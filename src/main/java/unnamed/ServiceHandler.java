/*
 * Runs on the given Looper. Message 1 goes to ServiceCore.handleStart and message 2 to
 * ServiceCore.handleStop for the owner; any other id reaches neither.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

public final class ServiceHandler extends BaseHandler {
  public final ServiceCore owner;

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        ServiceCore.handleStart(this.owner);
        return;
      case 2:
        ServiceCore.handleStop(this.owner);
        return;
    }

    StringBuilder sb = new StringBuilder(31);
    sb.append("Unknown message id: ").append(msg.what);
  }

  public ServiceHandler(ServiceCore owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }
}

package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Connection for one client's bind to the broker service; clientId is passed with every result and
 * message this connection reports.
 */
public final class ClientServiceConnection implements ServiceConnection {
	
	public final ConnectionClient client;
	public final int clientId;
	
	public ClientServiceConnection(ConnectionClient c, int pClientId) {
		client = c;
		clientId = pClientId;
	}

	/**
	 * This method is called when a connection to the Service has been
	 * established with the {@link android.os.IBinder} of the communication
	 * channel to the Service.
	 *
	 * @param name   The concrete component name of the service that has
	 *               been connected.
	 * @param pServiceBinder The IBinder of the Service's communication channel.
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder pServiceBinder) {
		// Without a binder the connection has failed; report it with status 16.
		if (pServiceBinder == null) {
			ConnectionClient.handleConnectionFailure(client, 16);
			return;
		}

		// The broker is set under the client's own lock, so code holding that lock sees either the
		// old value or the new one.
		synchronized (ConnectionClient.getServiceBrokerLock(client)) {
			ServiceBroker serviceBroker;
			ConnectionClient cc = this.client;
			// An in-process binder yields the broker object itself; a remote binder needs a proxy
			// to carry the calls.
			IInterface iInt = pServiceBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
			if (iInt != null && (iInt instanceof ServiceBroker))
				serviceBroker = (ServiceBroker)iInt;
			else
				serviceBroker = new ServiceBrokerProxy(pServiceBinder);
			ConnectionClient.setServiceBroker(cc, serviceBroker);
		}
		// Success (status 0) is reported only after the broker is stored, and outside the lock.
		client.onServiceBindingResult(0, null, clientId);
	}

	/**
	 * This method is called when a connection to the Service has been dis-connected.
	 *
	 * @param pName The concrete component name of the service whose connection has 
	 *             been lost.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName pName) {
		// Clears the broker so no call reaches the lost binder, then posts message 6 with clientId
		// and 1 to the client's handler.
		synchronized (ConnectionClient.getServiceBrokerLock(client)) {
			ConnectionClient.setServiceBroker(client, null);
		}
		Handler handler = client.handler;
		handler.sendMessage(handler.obtainMessage(6, clientId, 1));
	}
}

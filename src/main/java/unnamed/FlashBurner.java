/*
 * Writes a firmware image to a meter one packet at a time and erases flash blocks, all over a
 * PacketTransport, treating any reply other than "ok" as a failure. writeImage splits the image
 * into 64-byte chunks (packetSize - 6), sends each through writePacket at startingAddr plus its
 * offset, and retries failed packets. While it runs it reports progress and the current offset to
 * the MeterController singleton. It can resume from a given offset, and it returns a short text
 * report instead of throwing when retries run out.
 */
package unnamed;

import android.content.Context;

public class FlashBurner {

	public MeterAddress transport;
	public PacketTransport protocol;
	/**
	 * Per-packet size; image data moves in packetSize - 6 bytes per packet, so chunk size, address
	 * step and packet index all follow this value.
	 */
	public static int packetSize = 70;
	/**
	 * Static, so each constructor call replaces the Context that every instance passes to
	 * MeterController and MeterException.
	 */
	public static Context context;
	
	public FlashBurner(MeterAddress transport, PacketTransport protocol, Context context) {
		this.transport = transport;
		this.protocol = protocol;
		this.context = context;
	}
	
	public String writeImage(MeterAddress device, int startingAddr, int size, int payloadSize, boolean all_data, int fwSize) throws MeterException {
		int numBytesSent = fwSize;
		int retryCount = 0;
		boolean retry;
		int retryAttempt = 0;
		// fwSize is the resume offset: with fwSize 128, numBytesSent starts at 128 and packetIndex
		// at 2, so chunk and address stay in step.
		int packetIndex = fwSize / (packetSize - 6);
		System.out.println("hexfile_payload in burn method length "+ size);
		int startPage = numBytesSent / 64;
		
		// data[packetIndex] must hold the bytes at offset numBytesSent; the 64-byte step applied
		// to both keeps them aligned.
		byte[][] data = MeterController.getInstance(context).sessionHelper.readFileChunks(payloadSize, packetSize-6);
		
		// Sends full chunks while at least 64 bytes remain: with size 300 from offset 128 it sends
		// at 128 and 192, leaving 44 bytes for the tail send at 256 with data[4].
		while((size - numBytesSent) >= (packetSize - 6)) {
				retry = true;
				while(retry) {
					if(all_data) {
						System.out.println("Loading " + ((numBytesSent * 100.0) / (size)) + "%");
					}
					int s_addr = (startingAddr + numBytesSent);
					try {
						writePacket(device, s_addr, data[packetIndex]);
						retry = false;
					} catch (MeterException e) {

						retry = true;
						// Code 1 aborts the whole burn; code 2 recreates and resets the device
						// before the next attempt of the same packet.
						if(e.getCode() == 1) {
							throw new MeterException(1, context);
						}
						else if (e.getCode() == 2){
							MeterController.getInstance(context).recreateDeviceAndReset();
						}

						retryCount++;
						retryAttempt++;
					}
					catch(Exception e){
						retry = true;
						retryCount++;
						retryAttempt++;
					}
					// retryAttempt counts consecutive failures and clears on success, while
					// retryCount keeps the total across the burn.
					if(!retry){
						retryAttempt = 0;
					}

					// Runs after every attempt, before numBytesSent advances, so the saved value
					// is the offset of the packet just tried.
					MeterController.getInstance(context).saveFwBytesSent(numBytesSent);
					// Five failures in a row end the burn with a status:failed report rather than
					// an exception.
					if(retryAttempt >= 5){
						MeterController.getInstance(context).dismissProgressDialog();
						String result = "status:failed" + "\n" + "numBytesSent:" + numBytesSent +"\n" + "retry count:" +retryCount+"\n"+"continuousRetryCount:"+retryAttempt+"\n";
						return result;
					}
				}

			numBytesSent += (packetSize-6);
			packetIndex++;
			MeterController.getInstance(context).setProgress(packetIndex);


		}

			// Sends the tail chunk once with the same retry rules, but without saveFwBytesSent or
			// setProgress.
			retry = true;
			while(retry) {
				if(all_data) {
					System.out.println("Loading " + ((numBytesSent * 100.0) / (size)) + "%");
				}
				int s_addr = (startingAddr + numBytesSent);
				try {
					writePacket(device, s_addr, data[packetIndex]);
					retry = false;
				} catch (MeterException e) {
					retry = true;
					if(e.getCode() == 1) {
						throw new MeterException(1, context);
					}
					else if (e.getCode() == 2){
						MeterController.getInstance(context).recreateDeviceAndReset();
					}

					retryCount++;
					retryAttempt++;
				}
				catch(Exception e){
					retry = true;
					retryCount++;
					retryAttempt++;
				}
				if(!retry){
					retryAttempt = 0;
				}
				if(retryAttempt >= 5){
					MeterController.getInstance(context).dismissProgressDialog();
					String result = "status:failed" + "\n" + "numBytesSent:" + numBytesSent +"\n" + "retry count:" +retryCount+"\n"+"continuousRetryCount:"+retryAttempt+"\n";

					return result;
				}
			}
			// On success the report holds only the total retry count.
			String result = "retry count:" +retryCount+"\n";


		return result;
	}


				
	/**
	 * Any reply other than the text "ok" throws FlashIoException.
	 */
	public String eraseBlock(MeterAddress device, int blockAddress, boolean startAddress) throws FlashIoException, MeterException, MeterTimeoutException {

		byte payload[] = new byte[5];
		byte cmd;
		
		// Command byte is 0x04 when startAddress is set, otherwise 0x05.
		if(startAddress)
			cmd = 0x04;
		else
			cmd = 0x05;
		
		// Payload is the command followed by blockAddress in big-endian order: 0x00012340 gives
		// cmd, 00, 01, 23, 40.
		payload[0] = cmd;
        int akAddr = 0xff000000;
		payload[1] = (byte) (((blockAddress & akAddr) >>> 24) );
        akAddr = 0xff0000;
		payload[2] = (byte) (((blockAddress & akAddr) >>> 16));
        akAddr = 0xff00;
		payload[3] = (byte) (((blockAddress & (akAddr)) >>> 8));
        akAddr = 0xff;
		payload[4] = (byte) (((blockAddress & akAddr) >>> 0));

		protocol.sendData(transport, device, 0xAA, 0xAA, payload);
		Packet p = protocol.receive(device, 0xAA, transport);
		
		if(!(new String(p.getData())).equals("ok"))
			throw new FlashIoException(FlashIoException.ErrorKind.ERASE_INVALID_BLOCK_ID, p);
		
		if(!(new String(p.getData())).equals("ok"))
			throw new FlashIoException(FlashIoException.ErrorKind.ERASE_UNKNOWN_ERROR, p);
		
		return "ok";
		
	}
		 
	/**
	 * Wraps data with its target address through FlashPacketBuilder, sends it, and accepts only an
	 * "ok" reply; writeImage counts any exception from here as a failed attempt, except
	 * MeterException code 1, which ends the burn.
	 */
	public String writePacket(MeterAddress device, int startAddress, byte data[]) throws FlashIoException, MeterException, MeterResponseException, MeterTimeoutException {
		FlashPacketBuilder fbuil = new FlashPacketBuilder(startAddress, data, packetSize);
		byte[] payload = fbuil.build();

		protocol.sendData(transport, device, 0xAA, 0xAA, payload);
		Packet p = protocol.receive(device, 0xAA, transport);

		if(!new String(p.getData()).equals("ok"))
			throw new FlashIoException(FlashIoException.ErrorKind.WRITE_INVALID_PACKET_SIZE, p);

		if(!new String(p.getData()).equals("ok"))
			throw new FlashIoException(FlashIoException.ErrorKind.WRITE_UNKNOWN_ERROR, p);
		return "ok";
	}
	
	
		
}

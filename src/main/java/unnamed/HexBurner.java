/*
 * Pushes a firmware image to a meter block by block over a PacketTransport, and can erase flash at
 * a given address. burnPayload reads the image as fixed-size chunks from the controller's session
 * helper and sends each one through writePacket. It also reports progress and the resume offset
 * back to MeterController. writePacket and eraseBlock each send one request from masterAddr to the
 * target and wait for a reply that must read "ok". Ports, context and blockSize are static, so
 * every instance shares the values set by the latest constructor call.
 */
package unnamed;

import android.content.Context;

public class HexBurner {

	public MeterAddress masterAddr;

	public static int masterPort = 0x04;
	public static int slavePort = 0x04;
	public PacketTransport transport;
	public static Context context;
	/**
	 * Chunk size used both to split the image and to size each write packet; burnPayload advances
	 * its flash offset by this amount per chunk.
	 */
	public static int blockSize = 96;

	/**
	 * Overwrites the shared static context and ports, so the port given here applies to every
	 * instance, with slave and master always set to the same port.
	 */
	public HexBurner(MeterAddress dAddr1, PacketTransport pktTxRx, Context con,
			int port) {
		masterAddr = dAddr1;
		transport = pktTxRx;
		context = con;

		masterPort = port;
		slavePort = masterPort;
	}

	/**
	 * Resumes at lastBytesSent: for example, 192 with blockSize 96 starts at chunk 2 and flash
	 * offset fromAddr + 192. Repeated transport failure yields a report string instead of an
	 * exception.
	 */
	public String burnPayload(MeterAddress slaveAddr, int fromAddr,
			int totallength, int times, boolean DEBUG, int lastBytesSent)
			throws MeterException {

		System.out.println("hexfile payload in burn method length "
				+ totallength);
		int numBytesSent = lastBytesSent;
		int index = numBytesSent / blockSize;

		new StringBuilder().append("Last Bytes sent length")
		.append(numBytesSent);

		
		byte[][] payloads = MeterController.getInstance(context).sessionHelper
				.readFileChunks(times, blockSize);

		boolean shouldRepeat;
		int retryCount = 0;
		int continuousRetryCount = 0;

		// Only full blocks go out here; for example, totallength 250 sends offsets 0 and 96,
		// leaving 58 bytes for the final send at index 2.
		while (totallength - numBytesSent >= blockSize) {
			shouldRepeat = true;
			while (shouldRepeat) {
				if (DEBUG) {
					System.out.println("Loading "
							+ ((numBytesSent * 100.0) / (totallength)) + "%");
				}
				int writeOffset = fromAddr + numBytesSent;
				try {
					writePacket(slaveAddr, writeOffset, payloads[index]);
					shouldRepeat = false;
				} catch (MeterException e) {
					shouldRepeat = true;
					// Code 1 aborts the whole burn, while code 2 resets the device before the same
					// block is tried again.
					if (e.getCode() == 1) {
						throw new MeterException(1, context);
					}
					if (e.getCode() == 2) {
						MeterController.getInstance(context)
								.recreateDeviceAndReset();
					}
					retryCount++;
					continuousRetryCount++;
				} catch (Exception c) {
					shouldRepeat = true;
					retryCount++;
					c.printStackTrace();
					continuousRetryCount++;
				}
				if(!shouldRepeat){
					continuousRetryCount = 0;
				}
				// Saves the offset of the block just attempted, not the next one, so a resumed
				// burn writes this block again.
				MeterController.getInstance(context).saveFwBytesSent(
						numBytesSent);
				// Five failures in a row on one block end the burn; a success resets this count,
				// while retryCount keeps the running total.
				if(continuousRetryCount >=5 ){
					MeterController.getInstance(context).dismissProgressDialog();
					return "status:"+"failed"+"\n" +"numBytesSent:"+(numBytesSent)+"\n"+"retry count:"+retryCount+"\n"+"continuousRetryCount:"+ continuousRetryCount+"\n";
				}
			}
			numBytesSent = numBytesSent + blockSize;
			index = index + 1;
			MeterController.getInstance(context).setProgress(index);
		}

		// send the remaining block at the current index
		shouldRepeat = true;
		while (shouldRepeat) {
			if (DEBUG) {
				System.out.println("Loading "
						+ ((numBytesSent * 100.0) / (totallength)) + "%");
			}
			int writeOffset = fromAddr + numBytesSent;

			try {
				writePacket(slaveAddr, writeOffset, payloads[index]);
				shouldRepeat = false;
			} catch (MeterException e) {
				shouldRepeat = true;
				if (e.getCode() == 1) {
					throw new MeterException(1, context);
				}
				if (e.getCode() == 2) {
					MeterController.getInstance(context)
							.recreateDeviceAndReset();
				}
				retryCount++;
				continuousRetryCount++;
			} catch (Exception c) {
				shouldRepeat = true;
				retryCount++;
				continuousRetryCount++;
			}
			if(!shouldRepeat){
				continuousRetryCount = 0;
			}
			MeterController.getInstance(context).saveFwBytesSent(
					numBytesSent);
			if(continuousRetryCount >=5 ){
				MeterController.getInstance(context).dismissProgressDialog();
				return "status:"+"failed"+"\n" +"numBytesSent:"+(numBytesSent)+"\n"+"retry count:"+retryCount+"\n"+"continuousRetryCount:"+ continuousRetryCount+"\n";
			}
		}

		// The success report carries only the total number of retries across all blocks.
		return "retry count:"+retryCount+"\n";

	}

	/**
	 * Builds a seven-byte request whose third byte is 0x04 for a page and 0x05 otherwise, followed
	 * by the address in big-endian order: 0x00012000 becomes 00 01 20 00.
	 */
	public String eraseBlock(MeterAddress dAddr, int fromAddr, boolean isPage)
			throws FlashIoException2, MeterException, MeterTimeoutException {

		byte[] data = new byte[7];
		data[0] = (byte) 0xCF;
		data[1] = (byte) 0x08;
		if (isPage) {
			data[2] = (byte) 0x04;
		} else {
			data[2] = (byte) 0x05;
		}
		data[3] = (byte) ((fromAddr & 0xff000000) >>> 24);
		data[4] = (byte) ((fromAddr & 0x00ff0000) >>> 16);
		data[5] = (byte) ((fromAddr & 0x0000ff00) >>> 8);
		data[6] = (byte) ((fromAddr & 0x000000ff) >>> 0);

		new StringBuilder().append("erase payload").append(ReportUtils.bytesToHex(data));

		Packet p = null;

		transport.sendData(masterAddr, dAddr, masterPort, slavePort, data);

		try {
			// Waits two seconds before reading the reply; if the sleep is interrupted, it prints
			// the trace and still goes on to receive.
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		p = transport.receive(dAddr, slavePort, masterAddr);

		System.out.println("erase get packet  " + new String(p.getData()));

		String status = new String(p.getData());

		// Any reply other than the exact text "ok" raises FlashIoException2 carrying the reply
		// packet.
		if (!status.equals("ok")) {
			throw new FlashIoException2(
					FlashIoException2.FlashErrorCode.ERASE_INVALID_BLOCK_ID, p);
		}

		if (!status.equals("ok")) {
			throw new FlashIoException2(
					FlashIoException2.FlashErrorCode.ERASE_UNKNOWN_ERROR, p);
		}

		return "ok";

	}

	/**
	 * Wraps data and its flash address into one packet via PacketBuilder, sends it, and blocks on
	 * the reply. A reply other than "ok" throws FlashIoException2 with that packet.
	 */
	public String writePacket(MeterAddress dAddr, int fromAddr, byte[] data)
			throws FlashIoException2, MeterException,
			MeterResponseException, MeterTimeoutException {

		PacketBuilder builder = new PacketBuilder(fromAddr, data, blockSize);

		byte[] bytes;

		bytes = builder.build();

		new StringBuilder().append("write payload").append(ReportUtils.bytesToHex(bytes));

		Packet p = null;

		transport.sendData(masterAddr, dAddr, masterPort, slavePort, bytes);
		
		p = transport.receive(dAddr, slavePort, masterAddr);
		String status = new String(p.getData());

		if (!status.equals("ok")) {
			throw new FlashIoException2(
					FlashIoException2.FlashErrorCode.WRITE_INVALID_PACKET_SIZE, p);
		}

		if (!status.equals("ok")) {
			throw new FlashIoException2(
					FlashIoException2.FlashErrorCode.WRITE_UNKNOWN_ERROR, p);
		}

		return "ok";

	}

}

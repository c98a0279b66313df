/*
 * Burns a firmware image onto a device by sending erase and write command packets through a
 * PacketTransport and checking each reply. burnPayload gets the payload as fixed-size chunks from
 * MeterController's session helper and passes each to writeBlock at an address offset by the bytes
 * already sent. It retries failures, reports progress to the controller and returns a text status
 * report. The packet size and the context are static and shared by all instances, and each
 * constructor call replaces the context.
 */
package unnamed;

import android.content.Context;

/**
 * Erase and write commands used to burn firmware onto the device.
 */
public class FirmwareBurner {

	public MeterAddress transport;
	public static int packetSize;
	public PacketTransport protocol;
	public static Context context;
	
	static
	{
		// Each write packet carries packetSize-6 = 64 payload bytes, so burnPayload uses 64-byte
		// blocks.
		packetSize = 70;
	}

	public FirmwareBurner(MeterAddress transport, PacketTransport protocol, Context context) {
		this.transport = transport;
		this.protocol = protocol;
		FirmwareBurner.context = context;

	}

	/**
	 * Writes the payload block by block, retrying failed writes.
	 *
	 * @param credentials target of the writes
	 * @param startAddress base address the sent byte count is added to
	 * @param size total payload length
	 * @param blockStart first block requested from the block source
	 * @param stdoutput whether progress is printed
	 * @param callno number of bytes already sent
	 * @return a status report with the retry counts
	 */
	public String burnPayload(MeterAddress credentials, int startAddress, int size, int blockStart, boolean stdoutput, int callno) throws MeterException {
		System.out.println("hexfile payload in burn method length "+size);
		// callno counts bytes already sent, so dividing by the 64-byte block size gives the chunk
		// to resume from; callno 192 resumes at chunk 3, written at startAddress+192.
		int startblockno = callno/64;
		boolean status;
		boolean withOutput = stdoutput;
		int numBytesSent  = callno;
		int retryCount = 0;
		int continuousRetryCount = 0;
		
		// The chunk array is indexed by startblockno, so it has to line up with the callno offset
		// used for addresses.
		byte[][] blocks = MeterController.getInstance(context).sessionHelper.readFileChunks(blockStart, packetSize-6);

		int bytesLeft = size-numBytesSent;
		int blocksize = packetSize - 6 ;
		
		// Writes whole blocks while at least 64 bytes remain and leaves the rest to the loop
		// below; with size 200 and callno 0 it writes offsets 0, 64 and 128, leaving 8 bytes.
		while (bytesLeft >= blocksize) 
		{
			status = true;
			while (status) 
			{
				boolean exception = false;
				if (withOutput) 
				{
					System.out.println("Loading "+(double)numBytesSent*100/(double)size +"%");
				}
				
				try
				{
					writeBlock(credentials, startAddress + numBytesSent, blocks[startblockno]);
				}
				catch (MeterException e) {
					// Code 1 aborts the whole burn; code 2 resets the device before the block is
					// retried; any other code just counts as a failed attempt.
					if(e.getCode() == 1) {
						throw new MeterException(1, context);
					} else if(e.getCode() == 2) {
						exception = true;
						retryCount++;
						continuousRetryCount++;
						MeterController.getInstance(context).recreateDeviceAndReset();
					} else {
						exception = true;
						retryCount++;
						continuousRetryCount++;
					}
				}
				catch (Exception e)
				{
					retryCount++;
					continuousRetryCount++;
					exception = true;
					e.printStackTrace();
				}
				// A success clears the run of failures, so only back-to-back failures count toward
				// giving up.
				if(!exception) {
					status = false;
					continuousRetryCount = 0;
				}
				
				// numBytesSent still excludes the current block, so the saved value points a
				// resumed burn at this same block.
				MeterController.getInstance(context).saveFwBytesSent(numBytesSent);
				
				// give up after five failed attempts in a row
				if(continuousRetryCount >= 5)
				{
					MeterController.getInstance(context).dismissProgressDialog(); 

					// The report carries the bytes sent, so the caller can pass that value back as
					// callno to resume.
					return "status:failed\n"+"numBytesSent:"+numBytesSent+"\n"+"retry count:"+retryCount+"\n"+"continuousRetryCount:"+continuousRetryCount+"\n";
					
				}

			}
			numBytesSent += blocksize;
			startblockno = startblockno+1;
			// Progress is reported as a block index, not as a byte count.
			MeterController.getInstance(context).setProgress(startblockno);
			bytesLeft = size-numBytesSent;
		}
				// Writes the final chunk with the same retry rules; in the example above this is
				// chunk 3 at offset 192.
				status = true;
		while (status) 
		{
			boolean exception = false;
			if (withOutput) 
			{
				System.out.println("Loading "+(double)numBytesSent*100/(double)size +"%");
			}
			
			try
			{
				writeBlock(credentials, startAddress + numBytesSent, blocks[startblockno]);
			}
			catch (MeterException e) {
				if(e.getCode() == 1) {
					throw new MeterException(1, context);
				} else if(e.getCode() == 2) {
					exception = true;
					retryCount++;
					continuousRetryCount++;
					MeterController.getInstance(context).recreateDeviceAndReset();
				} else {
					exception = true;
					retryCount++;
					continuousRetryCount++;
				}
			}
			catch (Exception e){
				retryCount++;
				exception = true;
				continuousRetryCount++;
			}
			if(!exception) {
				status = false;
				continuousRetryCount = 0;
			}
			
			MeterController.getInstance(context).saveFwBytesSent(numBytesSent);
			
			// give up after five failed attempts in a row
			if(continuousRetryCount >= 5)
			{
				MeterController.getInstance(context).dismissProgressDialog();

				return "status:failed\n"+"numBytesSent:"+numBytesSent+"\n"+"retry count:"+retryCount+"\n"+"continuousRetryCount:"+continuousRetryCount+"\n";
			
			}

		}

		// On success the report carries only the total retry count.
		return "retry count:"+retryCount+"\n";
	}

	/**
	 * Builds a 7-byte erase command: two fixed header bytes, a mode byte of 4 for a full erase or
	 * 5 otherwise, then arg in big-endian order, so arg 0x00012345 becomes 00 01 23 45.
	 */
	public String eraseBlock(MeterAddress credentials, int arg, boolean fullErase) throws FlashIoException, MeterException, MeterTimeoutException 
	{
		byte[] eraseArg = new byte[7];
		eraseArg[0] = -53;
		eraseArg[1] = 32;

		if (fullErase) {
			eraseArg[2] = 4;
		} else {
			eraseArg[2] = 5;
		}

		eraseArg[3] = (byte) ((0xff000000 & arg) >>> 24);
		eraseArg[4] = (byte) ((0x00ff0000 & arg) >>> 16);
		eraseArg[5] = (byte) ((0x0000ff00 & arg) >>> 8);
		eraseArg[6] = (byte) ((0x000000ff & arg) >>> 0);
		protocol.sendData(transport,credentials,4,4,eraseArg);
		
		try {
			// Waits one second before reading the reply.
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Packet reply = protocol.receive(credentials, 4, transport);
		System.out.println("erase get packet  " + new String(reply.getData()));

		// Any reply text other than "ok" throws with ERASE_INVALID_BLOCK_ID.
		if(!(new String(reply.getData()).equals("ok"))){
			throw new FlashIoException(FlashIoException.ErrorKind.ERASE_INVALID_BLOCK_ID, reply);
		}
		else if(!(new String(reply.getData()).equals("ok")))
		{
			throw new FlashIoException(FlashIoException.ErrorKind.ERASE_UNKNOWN_ERROR, reply);

		}
		return "ok";
	}


	public String writeBlock(MeterAddress credentials, int address,byte[] data) throws FlashIoException, MeterException, CommandException, MeterTimeoutException 
	{
		// FlashPacketBuilder packs the target address and the data into a packet of packetSize
		// bytes.
		FlashPacketBuilder flashPacket = new FlashPacketBuilder(address,data, packetSize);

		byte[] flashData = flashPacket.build(); 


		protocol.sendData(transport, credentials, 4, 4, flashData);
		Packet reply = protocol.receive(credentials, 4, transport);

		// Any reply text other than "ok" throws with WRITE_INVALID_PACKET_SIZE.
		if (!(new String(reply.getData()).equals("ok"))) 
		{
			throw new FlashIoException(FlashIoException.ErrorKind.WRITE_INVALID_PACKET_SIZE, reply);
		} 
		else if (!(new String(reply.getData()).equals("ok"))) 
		{
			throw new FlashIoException(FlashIoException.ErrorKind.WRITE_UNKNOWN_ERROR, reply);
		}

		return "ok";
	}
}

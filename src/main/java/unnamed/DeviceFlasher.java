package unnamed;

import android.content.Context;

public class DeviceFlasher {

    /**
     * Full packet size, shared by all instances. Each block carries blockSize - 7 data bytes, so
     * 35 at the value 42. readBlock rejects replies of any other length.
     */
    public static int blockSize = 42;
    /**
     * Meter protocol
     */
    public PacketTransport protocol;
    /**
     * Transport layer
     */
    public MeterAddress transport;

    /**
     * This is static, so every new instance replaces the context used by all of them.
     */
    public static Context context;

    public DeviceFlasher(MeterAddress transportLayer, PacketTransport protocolLayer,Context context){
        transport = transportLayer;
        protocol = protocolLayer;
        this.context = context;
    }


    /**
     * Writes the chunks prepared for blockId to flash, starting at blockAddress.
     * Each chunk is retried until it is written, at most five failed attempts in a row; error code
     * 1 aborts the burn.
     * @param meterAddress
     * @param blockAddress
     * @param blockSize total number of bytes to write
     * @throws MeterException
     */
    public void burn(MeterAddress meterAddress, int blockAddress, int blockSize, int blockId, boolean consoleNotification)
            throws MeterException {
        System.out.println("hexfile_payload in burn method length "+blockSize);
        MeterController instance1 = MeterController.getInstance(context);
        // The parameter blockSize shadows the field, so the field is named through the class. Each
        // chunk holds blockSize - 7 bytes.
        byte[][] bytes = instance1.sessionHelper.readFileChunks(blockId, DeviceFlasher.blockSize - 7);

        //Burn HEX file
        int inc = 0;
        int chunkIndex = 0;

        // Writes full chunks while at least one full payload remains. With a total of 100 and a
        // payload of 35, chunks 0 and 1 go to offsets 0 and 35, leaving 30 bytes for the final
        // write at 70.
        while(blockSize-inc>=DeviceFlasher.blockSize-7){

            boolean recrusive=true;
            // Retries the same chunk. A MeterException with code 1 stops it, and a new one with
            // code 1 is thrown; the fifth failure in a row throws code 2.
            int failures = 0;
            while(recrusive){

                try {
                    if(consoleNotification){
                        // Percentage of bytes already written; 35 of 100 prints 35.0.
                        System.out.println("Loading "+((double)inc*100/(double)(blockSize))+"%");
                    }

                    writeBlock(meterAddress, blockAddress + inc, bytes[chunkIndex]);
                    recrusive = false;
                } catch (MeterException e) {
                    switch(e.getCode()){
                        case 1: //Drop connection
                            throw new MeterException(1,context);
                        default: //Something bad happened -> repeat communication
                            break;
                    }
                }
                catch (Exception e) {
                    // repeat communication
                }
                if (recrusive && ++failures >= 5) {
                    throw new MeterException(2, context);
                }
            }
            // The offset and chunk index advance only after a successful write, and the new index
            // is reported to the controller.
            inc += DeviceFlasher.blockSize-7;
            chunkIndex++;
            instance1 = MeterController.getInstance(context);
            instance1.setProgress(chunkIndex);
        }

        //Padding for last packet
        boolean retry = true;
        int failures = 0;
        // The last write always runs, so readFileChunks must supply a chunk at chunkIndex even when the
        // total divides evenly. Retries follow the same rule as above. With notification on, each
        // attempt also logs the chunk as hex.
        while(retry){
            if(consoleNotification){
                System.out.println("Loading "+((double)inc*100/(double)(blockSize))+"%");
                String data = "Burn :" + ReportUtils.bytesToHex(bytes[chunkIndex]);
                ReportUtils.writeToDataFile(data);
            }
            try {
                writeBlock(meterAddress, blockAddress + inc, bytes[chunkIndex]);
                retry = false;
            } catch (MeterException e) {
                switch(e.getCode()){
                    case 1:
                        throw new MeterException(1,context);
                    default: //Something bad happened -> repeat communication
                        break;
                }
            } catch (Exception e) {
                // repeat communication
            }
            if (retry && ++failures >= 5) {
                throw new MeterException(2, context);
            }
        }
    }

    /**
     * Sends the "erase" command for the given block id and checks the reply.
     * @param meterAddress
     * @param blockId
     * @throws FlashIoException
     * @throws MeterException
     * @throws MeterTimeoutException
     */
    public String erase(MeterAddress meterAddress, int blockId)
            throws FlashIoException, MeterException, MeterTimeoutException {
        // Layout: the 6 ASCII bytes of "erase " at 0-5, then blockId big-endian at 6-9, so
        // 0x01020304 gives 01 02 03 04.
        byte[] command = new byte[10];
        byte[] toSend = "erase ".getBytes();
        //Command text first, then the block id big-endian
        int trackingIndex = 0;
        for (byte b : toSend) {
            command[trackingIndex++] = b;
        }
        command[6] = (byte) ((blockId &0xff000000) >>> 24);
        command[7] = (byte) ((blockId & 0x00ff0000) >>> 16);
        command[8] = (byte) ((blockId & 0x0000ff00) >>> 8);
        command[9] = (byte) ((blockId & 0x000000ff) >>> 0);
        this.protocol.sendData(transport, meterAddress, 0x6a, 0x6a, command);

        //Wait for response
        Packet packet = protocol.receive(meterAddress, 0x6a, transport);
        // The reply is compared as whole text. Anything but "ok" throws, and only success is
        // logged.
        if (new String(packet.getData()).equals("invalid block id")) {
            throw new FlashIoException(FlashIoException.ErrorKind.ERASE_INVALID_BLOCK_ID, packet);
        }
        if (!new String(packet.getData()).equals("ok")) {
            throw new FlashIoException(FlashIoException.ErrorKind.ERASE_UNKNOWN_ERROR, packet);
        }
        MeterController instance1 = MeterController.getInstance(context);
        instance1.sessionHelper.writeLog("memErase","ok", packet.getSourceAddress().toString(), false);
        return "ok";
    }

    /**
     * Reads length bytes starting at startAddress block by block.
     * Each block is retried until it is read, at most five failed attempts in a row; error code 1
     * aborts the read.
     * @param meterAddress
     * @param startAddress
     * @param length
     * @return
     * @throws MeterException
     */
    public byte[] readMemory(MeterAddress meterAddress, int startAddress, int length,boolean consoleNotification) throws MeterException {
        // Reads full payloads while one fits, then makes one read for the rest. With a length of
        // 80 and a payload of 35, it reads at 0 and 35, then reads 10 bytes at 70. An exact
        // multiple ends with a read of 0 bytes.
        byte[] fullBytes=new byte[length];
        byte[] bytes = null;
        int i=0;
        while(length-i>=DeviceFlasher.blockSize-7){
            boolean repead=true;
            // Same retry rule as burn: code 1 aborts, and other failures repeat the read up to
            // five times in a row.
            int failures = 0;
            while(repead){
                try{
                    if(consoleNotification){System.out.println("i/length "+((double)i*100/(double)(length)+"%"));}
                    bytes = readBlock(meterAddress, startAddress + i, (byte)(blockSize-7));
                    // i advances by the bytes actually returned, so the next address follows the
                    // data received.
                    for(byte b : bytes){
                        fullBytes[i++]=b;
                    }
                    repead=false;
                }
                catch(MeterException me){
                    switch(me.getCode()){
                        case 1: //Drop connection
                            throw new MeterException(1,context);
                        default: //Something bad happened -> repeat communication
                            break;
                    }
                }
                catch (Exception e) {
                    // repeat communication
                }
                if (repead && ++failures >= 5) {
                    throw new MeterException(2, context);
                }
            }
        }
        boolean repead = true;
        int failures = 0;
        while(repead){
            try{
                if(consoleNotification){System.out.println(((double)i*100/(double)(length)+"%"));}
                // The remainder is below blockSize - 7, so the cast to byte keeps it intact.
                byte[] toReturn = readBlock(meterAddress,startAddress+i,(byte)(length-i));
                for(byte b: toReturn) {
                    fullBytes[i++] = b;
                }
                repead=false;
            } catch (MeterException e) {
                switch (e.getCode()){
                    case 1: throw new MeterException(1, context);
                    default:
                        break;
                }
            }
            catch(Exception e){
                // repeat communication
            }
            if (repead && ++failures >= 5) {
                throw new MeterException(2, context);
            }
        }
        return fullBytes;
    }


    /**
     * Sends the "read" command for one block and returns the data of the reply.
     * @param meterAddress meter address
     * @param startAddress start address for read
     * @param length number of bytes to read
     * @return meter data array
     * @throws FlashIoException
     * @throws MeterTimeoutException
     * @throws MeterResponseException
     * @throws MeterException
     */
    public byte[] readBlock(MeterAddress meterAddress, int startAddress, byte length) throws FlashIoException, MeterTimeoutException, MeterResponseException, MeterException {
        // Layout: the 5 ASCII bytes of "read " at 0-4, startAddress big-endian at 5-8, and the
        // length at 9, so 0x00001000 gives 00 00 10 00.
        byte[] command = new byte[10];
        byte[] toSend = "read ".getBytes();
        //Command text first, then the start address big-endian and the length
        int trackingIndex = 0;
        for (byte b : toSend) {
            command[trackingIndex++] = b;
        }
        command[5] = (byte) ((startAddress &0xff000000) >>> 24);
        command[6] = (byte) ((startAddress & 0x00ff0000) >>> 16);
        command[7] = (byte) ((startAddress & 0x0000ff00) >>> 8);
        command[8] = (byte) ((startAddress & 0x000000ff) >>> 0);

        // Only the low 8 bits are sent. byte is signed, but values above 127 still travel as
        // 0x80-0xFF.
        command[9] = (byte) ((length & 0xff) >>> 0);

        this.protocol.sendData(this.transport, meterAddress, 0x6a, 0x6a, command);


        //Wait for response
        Packet packet = protocol.receive(meterAddress, 0x6a, transport);
        if (new String(packet.getData()).equals("invalid start address")) {
            throw new FlashIoException(FlashIoException.ErrorKind.READ_INVALID_START_ADDRESS, packet);
        }
        if (new String(packet.getData()).equals("invalid length")) {
            throw new FlashIoException(FlashIoException.ErrorKind.READ_INVALID_LENGTH, packet);
        }
        // Every reply must be exactly blockSize bytes, even for short reads. The real data length
        // comes from the decoded block.
        if(packet.getData().length!=DeviceFlasher.blockSize){ //Response doesn't have predefined length
            throw new FlashIoException(FlashIoException.ErrorKind.READ_INVALID_PACKET_SIZE,packet);
        }

        PacketParser block= new PacketParser(DeviceFlasher.blockSize);
        block.parse(packet);
        byte[] rByte=block.getPayload();
        // Copies only block.getType() bytes of the decoded data.
        byte[] returnBlock= new byte[block.getType()];
        for(int i=0;i<block.getType();i++){
            returnBlock[i]=rByte[i];
        }
        return returnBlock;
    }
    /**
     * Sends one block of data to be written at startAddress and checks the reply.
     * @param meterAddress meter address
     * @param startAddress start address
     * @param data array of bytes to be sent to meter
     */
    public String writeBlock(MeterAddress meterAddress, int startAddress, byte[] data)
            throws FlashIoException, MeterException, MeterResponseException, MeterTimeoutException {
        //Create packet that will be sent
        PacketParser sendBlock= new PacketParser(startAddress, data, DeviceFlasher.blockSize);
        byte[] command = sendBlock.encode();
        //Send packet to meter
        this.protocol.sendData(this.transport, meterAddress, 0x6a, 0x6a, command);


        //Wait for response
        Packet packet = protocol.receive(meterAddress,0x6a, transport);

        // Known error replies map to their own reasons, each checked against the whole reply text.
        // Any reply other than "ok" is an unknown error, and only success is logged.
        if(new String(packet.getData()).equals("invalid start address")){
           throw new FlashIoException(FlashIoException.ErrorKind.WRITE_INVALID_START_ADDRESS, packet);
        }
        if(new String(packet.getData()).equals("invalid length")){
            throw new FlashIoException(FlashIoException.ErrorKind.WRITE_INVALID_LENGTH, packet);
        }
        if(new String(packet.getData()).equals("invalid packet size")){
            throw new FlashIoException(FlashIoException.ErrorKind.WRITE_INVALID_PACKET_SIZE, packet);
        }
        if(new String(packet.getData()).equals("crc mismatch")){
            throw new FlashIoException(FlashIoException.ErrorKind.WRITE_CRC_MISMATCH, packet);
        }
        if(!new String(packet.getData()).equals("ok")){
            throw new FlashIoException(FlashIoException.ErrorKind.WRITE_UNKNOWN_ERROR, packet);
        }

        MeterController instance1 = MeterController.getInstance(context);
        instance1.sessionHelper.writeLog("memWrite","ok", packet.getSourceAddress().toString(), false);
        return "ok";
    }
}

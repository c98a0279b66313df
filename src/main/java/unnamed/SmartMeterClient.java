/*
 * Exchanges byte frames with a meter over TCP and parses its replies. sendFrame and sendIntFrame
 * open a socket to deviceAddress, write the request, read the reply through readReply into a
 * buffer of the caller's size, and store it in responseBytes. readFrame later parses that stored
 * array, so a successful send must come first. The send methods report through a status string,
 * Success or a Problem is text, rather than by throwing. readResponse, send and sendInts are thin
 * aliases of readFrame, sendAndReceive and sendIntFrame.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;

public class SmartMeterClient {
    public byte[] responseBytes;
    public int timeoutMillis;

    public SmartMeterClient(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Frame layout as read here: a start byte 0x7E, the length byte LEN at absolute index 5, then
     * LEN bytes, then a two-byte checksum at LEN+6 and LEN+7, LEN+8 bytes in all. Failures throw
     * FrameException with 1 for no start byte in time, 2 for the checksum position not reached in
     * time, and 3 for a checksum mismatch.
     */
    public Frame readFrame() throws FrameException {
        Date dateNow = new Date();
        boolean successPreamble = false;
        boolean successCRCFrame = false;
        int pdIndex = 0;
        int CRCLength = 0;
        int arrayLength = 0;
        // The buffer is a view over responseBytes, so a null field throws here before any
        // scanning.
        ByteBuffer buffer = ByteBuffer.wrap(responseBytes);
        // Scan for the 0x7E start byte
        while (!successPreamble) {
            Date currentTime = new Date();
            long timeElapsed = (currentTime.getTime() - dateNow.getTime());
            if (timeElapsed > timeoutMillis) {
                throw new FrameException(1);
            }
            // The scan stops one past the first 0x7E. With no such byte, get runs off the end and
            // throws IndexOutOfBoundsException unless the timeout fires first.
            if (126 == (buffer.get(pdIndex) & 0xFF)) {
                successPreamble = true;
            }
            pdIndex++;
        }
        dateNow = new Date();
        while (!successCRCFrame) {
            Date currentTime = new Date();
            long timeElapsed = (currentTime.getTime() - dateNow.getTime());
            if (timeElapsed > timeoutMillis) {
                throw new FrameException(2);
            } else {
                if (pdIndex >= 5) {
                    arrayLength = ReportUtils.unsignedByte(buffer.get(5));
                    CRCLength = arrayLength + 1 + 4;
                    // pdIndex climbs by one per pass until it equals LEN+7, the last checksum
                    // byte. A start byte found beyond that point never meets the equality, which
                    // leaves only the timeout to end the loop.
                    if (pdIndex == CRCLength + 2) {
                        int crcIndex = CRCLength + 1;
                        // getShort reads big-endian, ByteBuffer's default order, and the mask
                        // keeps the value in 0 to 65535.
                        int resp = buffer.getShort(crcIndex) & 0xFFFF;
                        int calculated;
                        int dataLength = crcIndex - 5;
                        byte[] respWF1 = new byte[dataLength];
                        ((Buffer) buffer).position(5);
                        // Copies LEN+1 bytes from index 5, that is the length byte and the LEN
                        // data bytes; for LEN = 10 that is indices 5 to 15, with the checksum at
                        // 16 and 17.
                        buffer.get(respWF1, 0, CRCLength - 4);
                        if (dataLength % 2 == 0) {
                            // For LEN = 11 the 12 bytes go in unchanged; for LEN = 10 the 11 bytes
                            // are odd and take the padded branch as 12.
                            calculated = Checksum.compute(respWF1);
                        } else {
                            // Odd lengths are padded with a zero byte
                            calculated = Checksum.compute(Arrays.copyOfRange(respWF1, 0, dataLength + 1));
                        }
                        if (calculated != resp) {
                            ((Buffer) buffer).clear();
                            throw new FrameException(3);
                        } else {
                            successCRCFrame = true;
                        }
                    }
                }
            }
            pdIndex++;
        }

        // Reading the frame payload
        byte[] respWFinal = new byte[CRCLength + 1 - 5];
        ((Buffer) buffer).position(5);
        // The payload given to Frame.parse is the same LEN+1 bytes, with the length byte included
        // and the checksum left out.
        buffer.get(respWFinal, 0, CRCLength - 4);

        Frame frame = new Frame().parse(respWFinal);
        ((Buffer) buffer).clear();
        return frame;
    }

    public String sendAndReceive(byte[] pdFrameBytes, int responceSize) {
        Frame frame = new Frame();
        frame.setData(pdFrameBytes);
        // The caller's bytes become the data of a Frame, and the array that toBytes(0) returns is
        // what goes on the wire.
        byte[] frameBytes = frame.toBytes(0);
        return sendFrame(frameBytes, responceSize);
    }

    public String sendFrame(byte[] frameBytes, int responceSize) {
        Socket socket = null;
        String status = "Success";
        try {
            System.out.println("Inside Socket :");
            socket = new Socket();
            // connect is given no timeout of its own, so an unreachable device blocks here until
            // the connect attempt fails. The 100000 ms read timeout set next only applies to
            // reading the reply.
            socket.connect(deviceAddress());
            socket.setSoTimeout(100000);

            System.out.println("Connected to Socket");

            OutputStream outToServer = socket.getOutputStream();
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(outToServer));
            System.out.println("send byte array:");

            for (byte b : frameBytes) {
                // write(int) sends only the low eight bits; the mask just matches the value
                // printed.
                out.write(b & 0xFF);
                System.out.println(b & 0xFF);
            }
            // The stream is buffered, so without flush the request could sit unsent while
            // readReply waits for a reply.
            out.flush();

            System.out.println("<----------------------Message sent to wifi meter is -----------------> ");
            InputStream is = socket.getInputStream();
            DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
            byte[] buffer = new byte[responceSize];
            // responceSize is the most the reply may hold; the reply itself may be shorter.
            readReply(dis, buffer);

            System.out.println("Received Hex Values: ");
            for (byte arr : buffer) {
                // toHexString sign-extends negative bytes, so 0x9A prints as ffffff9a.
                System.out.println(Integer.toHexString(arr));
            }

            // Reached only when readReply returns normally. Any IOException, including a read
            // timeout or a truncated frame, leaves the previous responseBytes for readFrame.
            responseBytes = buffer;
            System.out.println("response:" + responceSize);
            System.out.println("message received:" + responseBytes.length);
            System.out.println("-------------Step 4 completed received acknowledgement from smart meter ---------------------");
        } catch (IOException ioe) {
            System.out.println("Problem is : " + ioe.toString());
            ioe.printStackTrace();
            // Callers see a failure only through this string; compare it with Success to detect
            // one.
            status = "Problem is :" + ioe.toString();
        } finally {
            // Returning here also swallows any other error thrown above
            try {
                if (socket != null)
                    socket.close();
                System.out.println("<-----------------------------Socket is closed------------------------>");
                return status;
            } catch (Exception e) {
                System.out.println("Problem is : " + e.toString());
                e.printStackTrace();
                // A failure while closing replaces the status with a Problem is: text that has no
                // space before the colon.
                return "Problem is:" + e.toString();
            }
        }
    }

    public String sendIntFrame(int[] frameArrayBytes, int responseSize) {
        Socket socket = null;
        String status = "Success";
        try {
            System.out.println("Inside Socket :");
            socket = new Socket();
            socket.connect(deviceAddress());
            socket.setSoTimeout(100000);

            System.out.println("Connected to Socket");

            OutputStream outToServer = socket.getOutputStream();
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(outToServer));
            System.out.println("send byte array:");

            for (int b : frameArrayBytes) {
                // Only the low byte of each int goes out; 0x1FF is sent as 0xFF and 256 as 0.
                out.write(b & 0xFF);
                System.out.println(b & 0xFF);
            }
            out.flush();

            System.out.println("<----------------------Message sent to wifi meter is -----------------> ");
            InputStream is = socket.getInputStream();
            DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
            byte[] buffer = new byte[responseSize];
            // Same reply handling as sendFrame; responseSize caps the reply length.
            readReply(dis, buffer);

            System.out.println("Received Hex Values: ");
            for (byte arr : buffer) {
                System.out.println(Integer.toHexString(arr));
            }

            responseBytes = buffer;
            System.out.println("response:" + responseSize);
            System.out.println("message received:" + responseBytes.length);
            System.out.println("-------------Step 4 completed received acknowledgement from smart meter ---------------------");
        } catch (IOException ioe) {
            System.out.println("Problem is : " + ioe.toString());
            ioe.printStackTrace();
            status = "Problem is :" + ioe.toString();
        } finally {
            // Returning here also swallows any other error thrown above
            try {
                if (socket != null)
                    socket.close();
                System.out.println("<-----------------------------Socket is closed------------------------>");
                return status;
            } catch (Exception e) {
                System.out.println("Problem is : " + e.toString());
                e.printStackTrace();
                return "Problem is:" + e.toString();
            }
        }
    }

    /**
     * A reply may arrive in several segments. A frame (0x7E first, its length byte at index 5) is
     * read until its LEN + 8 bytes are in or the buffer is full; any other reply takes one read.
     * Unfilled slots stay zero. A frame cut short by the end of the stream throws EOFException, so
     * responseBytes keeps its previous value.
     */
    static void readReply(InputStream in, byte[] buffer) throws IOException {
        int got = in.read(buffer, 0, buffer.length);
        // Keeps reading while a frame is still incomplete: fewer than 6 bytes means LEN isn't in
        // yet, otherwise LEN+8 is the target. For LEN = 10 and a buffer of 17, reading stops at 17
        // bytes, the buffer's end, one short of 18.
        while (got > 0 && got < buffer.length && (buffer[0] & 0xFF) == 0x7E && (got < 6 || got < (buffer[5] & 0xFF) + 8)) {
            int n = in.read(buffer, got, buffer.length - got);
            // read returns -1 at end of stream. It never returns 0 here, because at least one byte
            // of space remains and read blocks until it has data.
            if (n < 0) throw new EOFException("reply frame cut short");
            got += n;
        }
    }

    /** The device's address: the setting wifimeter.address ("host:port"), by default the hotspot's 192.168.4.1:3000. */
    static InetSocketAddress deviceAddress() {
        String[] address = System.getProperty("wifimeter.address", "192.168.4.1:3000").split(":");
        // A value without a colon throws ArrayIndexOutOfBoundsException and a non-numeric port
        // throws NumberFormatException; the host part is used as given.
        return new InetSocketAddress(address[0], Integer.parseInt(address[1]));
    }

    public Frame readResponse() throws FrameException {
        // Parses the last stored reply; no network traffic happens here.
        return readFrame();
    }

    public String send(byte[] pdFrameBytes, int responseSize) {
        return sendAndReceive(pdFrameBytes, responseSize);
    }

    public String sendInts(int[] frameArrayBytes) {
        return sendIntFrame(frameArrayBytes, 17); // expects a 17-byte response
    }
}

/*
 * Builds small byte messages made of a type byte, a length byte and body bytes, padded with zeros
 * to a minimum size. The lookup table maps a message type to its body length; encodeWith frames a
 * body in mode 1 using that table, and encodeHeader builds a four-byte header from it. Every int
 * is cast to a byte, so only its low 8 bits are kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MessageEncoder {

    public static int SEQUENCE_MESSAGE = 45;
    public static int COUNTER_MESSAGE = 49;
    public static int TIMER_MESSAGE;
    public static int SEND_TIMER = 1;
    public static int SEND_COUNTER = 59;
    public static int COUNTER_RESPONSE = 49;
    public static int TIMER_RESPONSE;

    public int flag;
    /**
     * TIMER_MESSAGE is never assigned, so it is 0 and key 0 maps to 1; COUNTER_RESPONSE equals
     * COUNTER_MESSAGE (49) and shares its entry.
     */
    public HashMap<Integer, Integer> lookup = new HashMap();
    public int mode;

    {
        lookup.put(SEQUENCE_MESSAGE, 4);
        lookup.put(COUNTER_MESSAGE, 4);
        lookup.put(TIMER_MESSAGE, 1);
        lookup.put(SEND_TIMER, 1);
        lookup.put(SEND_COUNTER, 1);
    }

    {
        mode = 1;
        flag = 0;
    }


    // Layout: type, length, then the body bytes, zero-padded to at least 8 bytes.
    public byte[] encode(byte[] body, int superMessageType, int bodyLen) {
        ArrayList<Integer> parts = new ArrayList<Integer>();
        parts.add(superMessageType);
        int bLen = body.length;
        // In mode 1, bodyLen is really a message type. Example: encodeWith(45, body) gives [1, 4,
        // 45, b0, b1, b2, b3], padded to 8 bytes. A type missing from lookup throws a
        // NullPointerException when its length is unboxed, and a body shorter than the table
        // length throws ArrayIndexOutOfBoundsException.
        if (superMessageType == this.mode) {
            parts.add(lookup.get(bodyLen));
            parts.add(bodyLen);
            bLen = lookup.get(bodyLen);
        } else {
            parts.add(body.length);
        }

        for (int i = 0; i < bLen; i++) {
            parts.add((int)body[i]);
        }

        while (parts.size() < 8) {
            parts.add(0);
        }

        byte[] messageBuffer = new byte[parts.size()];
        int counter = 0;
        for (int b : parts) {
            messageBuffer[counter++] = (byte) b;
        }
        return messageBuffer;
    }

    /**
     * Example: 49 gives [49, 4, 0, 0]. A type missing from lookup adds null to parts, which throws
     * a NullPointerException when it is unboxed in the copy loop.
     */
    public byte[] encodeHeader(int superMessageType) {
        ArrayList<Integer> parts = new ArrayList<Integer>();
        parts.add(superMessageType);
        parts.add(lookup.get(superMessageType));
        while (parts.size() < 4) {
            parts.add(0);
        }
        byte[] messageBuffer = new byte[parts.size()];
        int counter = 0;
        for (int b: parts) {
            messageBuffer[counter++] = (byte) b;
        }
        return messageBuffer;
    }

    public byte[] encodeWith(int superMessageType, byte[] body) {
        return this.encode(body, this.mode, superMessageType);
    }

}

/*
 * Stand-in for Gmail's SMTP server (smtp.gmail.com:587), through which the dongle's forgot-password
 * screen mails the new password (unnamed.MailSender; the setting dongle.smtpAddress, "host:port",
 * points it here). A plain SMTP receiver on 127.0.0.1 that keeps every message it is sent; it offers
 * neither STARTTLS nor AUTH, so the client sends in the clear without signing in.
 */
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SmtpReceiver {

    private final ServerSocket socket;
    private final List<String> messages = new ArrayList<>();     // each message as sent (headers and body)

    public SmtpReceiver() throws IOException {
        socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "smtp stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** "host:port", for the setting dongle.smtpAddress. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public synchronized List<String> messages() {
        return new ArrayList<>(messages);
    }

    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = client.getOutputStream();
                reply(out, "220 smtp stand-in");
                StringBuilder data = null;
                for (String line; (line = in.readLine()) != null; ) {
                    String verb = line.toUpperCase();
                    if (data != null && line.equals(".")) {
                        synchronized (this) {
                            messages.add(data.toString());
                        }
                        data = null;
                        reply(out, "250 kept");
                    } else if (data != null) {
                        data.append(line.startsWith(".") ? line.substring(1) : line).append('\n');
                    } else if (verb.startsWith("DATA")) {
                        data = new StringBuilder();
                        reply(out, "354 end with .");
                    } else if (verb.startsWith("QUIT")) {
                        reply(out, "221 bye");
                        break;
                    } else {
                        reply(out, "250 ok");      // EHLO/HELO (no extensions), MAIL, RCPT, RSET, NOOP
                    }
                }
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}

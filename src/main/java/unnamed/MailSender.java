/*
 * Builds JavaMail messages for an SMTP server that uses STARTTLS and a password login, then sends
 * each message off the UI thread. The constructor fixes the Session and credentials. addAttachment
 * appends file parts to a pending multipart, and sendMail adds the text body, puts that multipart
 * on a new message, starts a fresh multipart and queues a SendMailTask. The task calls
 * Transport.send in the background. Back on the UI thread, it dismisses MeterController's progress
 * dialog and toasts the outcome.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Holds one SMTP session built from the given credentials; parts added by addAttachment and the
 * next sendMail body go into the same content multipart.
 */
public class MailSender extends Authenticator {

    /**
     * Built once in the constructor; every message created by sendMail is bound to it.
     */
    public Session session;
    public String username;
    public String password;
    /** The setting dongle.smtpAddress ("host:port"), by default Gmail's smtp.gmail.com:587. */
    public String[] smtpAddress = System.getProperty("dongle.smtpAddress", "smtp.gmail.com:587").split(":");
    /**
     * The host is the text before the first colon, e.g. "mail.host:465" gives "mail.host" here and
     * "465" as smtpAddress[1].
     */
    public String smtpHost = smtpAddress[0];
    public Multipart content;
    public Context context;

    static {
        // Runs once, when the class is first loaded, so the provider is registered with
        // java.security before any Session is built.
        Security.addProvider(new JsseSecurityProvider());
    }

    public MailSender(Context context, String user, String pass) {

        this.context = context;
        this.username = user;
        this.password = pass;
        // Starts empty so addAttachment can be called right after construction.
        this.content = new MimeMultipart();

        Properties props = new Properties();
        props.put("mail.smtp.host", smtpHost);
        props.put("mail.smtp.auth", "true");
        props.put("mail.debug", "true");
        // The same port string feeds both the port and the socket factory port. A setting with no
        // colon splits into one element, so this index throws ArrayIndexOutOfBoundsException.
        props.put("mail.smtp.port", smtpAddress[1]);
        props.put("mail.smtp.socketFactory.port", smtpAddress[1]);
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.transport.protocol", "smtp");
        // Because mail.smtp.auth is true, the Session asks this anonymous authenticator for a
        // login, and it returns the constructor's user and pass.
        session = Session.getInstance(props, new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, pass);
            }
        });

    }

    /**
     * filename is the path FileDataSource opens when the message content is read, and name is the
     * file name given to the part. The part waits in content and goes out only with the next
     * sendMail.
     */
    public void addAttachment(String filename, String name) throws MessagingException {
        MimeBodyPart messageBodyPart = new MimeBodyPart();
        DataSource source = new FileDataSource(filename);
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setFileName(name);
        content.addBodyPart(messageBodyPart);
    }

    /**
     * content is handed to this message and replaced with a new multipart here, so attachments must
     * be added before this call and go only into this message, not into later ones.
     */
    public synchronized String sendMail(String subject, String body, String sender, String recipients) throws MessagingException {
        MimeMessage message = new MimeMessage(session);

        // body.getBytes() uses the platform default charset.
        DataHandler handler = new DataHandler(new ByteArrayDataSource(body.getBytes(), "text/plain"));
        message.setSender(new InternetAddress(sender));
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject);

        message.setDataHandler(handler);

        // The text part is appended after any attachments already in content, so it is the last
        // part.
        MimeBodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(body);
        content.addBodyPart(messageBodyPart);

        message.setContent(content);
        // A fresh multipart means the next message starts with no attachments.
        content = new MimeMultipart();

        if (recipients.indexOf(',') > 0)
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        else
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));

        // Returns before the send happens, so "sent" only means queued; the real result reaches
        // the user through the task's toast.
        new SendMailTask(message, context).execute();
        return "sent";
    }

    /**
     * Started with execute() and no arguments; doInBackground ignores params.
     */
    public class SendMailTask extends AsyncTask<String, Void, String> {

        public MimeMessage message;
        public Context context;

        public SendMailTask(MimeMessage msg, Context context) {
            message = msg;
            this.context = context;
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                Transport.send(message);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception's localized message becomes the toast text in onPostExecute.
                return e.getLocalizedMessage();
            }
            return "sent to registered email ID";
        }


        @Override
        public void onPostExecute(String response) {
            // The toast appears only while the dialog is still showing; if it was already
            // dismissed, the result is not displayed.
            if (MeterController.getInstance(context).progressDialog != null && MeterController.getInstance(context).progressDialog.isShowing()) {
                MeterController.getInstance(context).progressDialog.dismiss();
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * A read-only source over a byte array. Each getInputStream call returns a new stream over the
     * same array, so the content can be read more than once.
     */
    public class ByteArrayDataSource implements DataSource {
        public byte[] data;
        public String contentType;

        public ByteArrayDataSource(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }

        @Override
        public String getContentType() {
            // A null type falls back to the generic binary type.
            return (contentType == null) ? "application/octet-stream" : contentType;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(data);
        }

        @Override
        public String getName() {
            return "ByteArrayDataSource";
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            // Writing is refused, so this source can only supply data.
            throw new IOException("Not Supported");
        }
    }


}

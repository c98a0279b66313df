/*
 * Forwards each java.util.logging record to LogSink.INSTANCE as logger name, a level from
 * LevelMapper, message and thrown exception. flush and close do nothing, since the handler keeps
 * no state of its own.
 */
package unnamed;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.jetbrains.annotations.NotNull;

public final class LogBridgeHandler extends Handler {

    public static final LogBridgeHandler INSTANCE = new LogBridgeHandler();

    @Override
    public void publish(@NotNull LogRecord record) {
        NullChecks.checkNotNullParameter(record, "record");
        LogSink sink = LogSink.INSTANCE;
        String loggerName = record.getLoggerName();
        // The logger name and the message are both checked for null before the sink is called.
        NullChecks.checkNotNullValue(loggerName, "record.loggerName");
        int level = LevelMapper.toLevel(record);
        String message = record.getMessage();
        NullChecks.checkNotNullValue(message, "record.message");
        sink.log(
                loggerName,
                level,
                message,
                record.getThrown()
        );
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}

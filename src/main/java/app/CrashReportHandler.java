package app;

import builder.TextBuilder;

import com.obvanex.carpool.app.CarpoolApp;

/**
 * 在程序出现未捕获的异常时记录异常日志，以便分析
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Writes the thread name and the exception message to the app logger, then passes the
     * exception on to the previous default handler. The stack trace is not included in the log.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Reads the app singleton because this handler holds no reference of its own.
        CarpoolApp app = CarpoolApp.instance;
        String message = TextBuilder.of("程序出现异常：")
                .append("\nThread = ").append(t.getName())
                .append("\nThrowable = ").append(e.getMessage())
                .toString();
        app.logger.error(app.createLogTag(CrashReportHandler.class.getSimpleName()), message);
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(t, e);
        }
    }
}

package util;

import android.util.Log;

import java.io.Writer;

/**
 * Android Log writer. Buffer until new line character is found.
 *
 * <p> This label is deprecated.
 */
@Deprecated
public class LogWriter extends Writer {

	/**
	 * Holds the characters of the current line; it is emptied each time a line is logged.
	 */
	public StringBuilder buffer = new StringBuilder(128);
	public final String tag;

	public LogWriter(String tag) {
		this.tag = tag;
	}

	/**
	 * An empty buffer logs nothing, so consecutive newlines produce no blank log lines.
	 */
	public final void flushBuffer() {
		if (buffer.length() > 0) {
			Log.d(tag, buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}

	@Override
	public void close() {
		flushBuffer();
	}

	@Override
	public void flush() {
		flushBuffer();
	}

	/**
	 * Only '\n' ends a line and is never logged. Text after the last newline stays buffered until
	 * flush or close.
	 */
	@Override
	public void write(char[] cbuf, int off, int len) {
		char c;
		for (int i = 0; i < len; i++) {
			if ((c = cbuf[off + i]) == '\n') {
				flushBuffer();
			} else {
				buffer.append(c);
			}
		}
	}

}

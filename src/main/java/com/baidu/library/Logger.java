/*
 * Writes tagged log lines to one append-mode file through a single static instance. open sets the
 * file. Every static log overload ends in log(String, int), which adds a stack frame's file, line
 * and method plus a timestamp. logFile then XORs the UTF-8 bytes and writes them, and with no file
 * open the lines are dropped.
 */
package com.baidu.library;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 日志文件
 */
public class Logger {

  // 设置成员变量
  private static Logger ourInstance = new Logger();

  private String logFilePath = "";
  private static final String STR_DATE_FORMAT = "yy-MM-dd-hh:mm:ss.SSS";
  private static FileOutputStream writer;
  public static Logger getInstance() {
    return ourInstance;
  }
  /**
   * 日志句柄
   */
  public  static void log(Exception exception) {
    String message = exception.toString() + Arrays.toString(exception.getStackTrace());
    int depth = 4;
    log(message, depth);
  }

  /**
   * 创建一个句柄
   */
  public static Logger open(String filePath) {
    Logger logger = getInstance();
    if (logger != null) {
      logger.setLogFilePath(filePath);
    }
    return getInstance();
  }

  /**
   * Any earlier stream is closed first, and the new one appends, so old contents are kept. If
   * opening fails the stream stays null and later lines are dropped.
   */
  private synchronized void setLogFilePath(String filePath) {
    try {
      if (writer != null) {
        writer.close();
        writer = null;
      }
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
      String dt = sdf.format(new Date());
      writer = new FileOutputStream(filePath, true);
    } catch (IOException e) {
      writer = null;
    }
  }

  public synchronized void close() {
    try {
      if (writer != null) {
        writer.close();
      }
    } catch (IOException e) {
    } finally {
      writer = null;
    }
  }

  /**
   * 需要重载
   */
  public void logOutput(String message) {

  }

  private boolean logMode = false;

  public boolean getLogMode() {
    return logMode;
  }

  public void setLogMode(boolean flag) {
    logMode = flag;
  }

  public static void log(String message) {
    int depth = 4;
    log(message, depth);
  }

  public static void log(String message, int depth) {
    Logger logger = Logger.getInstance();
    StackTraceElement[] elements = Thread.currentThread().getStackTrace();
    // depth indexes the current thread's stack trace to pick the frame whose file, line and method
    // tag the message; a depth past its end throws ArrayIndexOutOfBoundsException.
    StackTraceElement currentTrace = elements[depth];
    StringBuilder sb = new StringBuilder(message.length() + 256);

    sb.append(currentTrace.getFileName()).append("|");
    sb.append(currentTrace.getLineNumber()).append("|");
    sb.append(currentTrace.getMethodName()).append("|");
    sb.append(message);

    logger.logOutput(sb.toString());

    StringBuilder sb1 = new StringBuilder(sb.length() + 64);

    SimpleDateFormat sdf = new SimpleDateFormat(STR_DATE_FORMAT);
    // Each file line reads timestamp|p2p.jar|file|line|method|message and ends with a newline; hh
    // is a 12-hour clock with no AM/PM marker.
    sb1.append(sdf.format(new Date())).append("|p2p.jar|").append(sb.toString()).append("\n");
    logger.logFile(sb1.toString());
  }

  public synchronized void logFile(String message) {
    try {
      if (writer != null) {
        byte[] bytes = message.getBytes("UTF-8");
        for (int index = 0; index < bytes.length; index++) {
          // Each byte is XORed with 0x8a, so the file does not hold plain text; XORing again with
          // the same value restores it.
          bytes[index] = (byte) (bytes[index] ^ 0x8a);
        }
        writer.write(bytes);

        writer.flush();
      }
    } catch (IOException exception) {
      String msg = exception.toString() + Arrays.toString(exception.getStackTrace());
      // A write failure goes to logOutput rather than the file, so it does not trigger another
      // file write.
      logOutput(msg);
    }
  }

  public static void log(String message, Exception exception) {
    String msg = message + exception.toString();
    log(msg, 4);
  }
}

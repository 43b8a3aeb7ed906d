package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit-*), whose native builds are no longer served and
 * cannot load on the JVM. A session runs Debian's ffmpeg or ffprobe (package ffmpeg, installed by
 * setup.sh) with the same arguments on a background thread, collects what it prints (stdout and
 * stderr together, as the kit's redirected log), hands each line to the log callback and each
 * progress line to the statistics callback, and then calls the complete callback. Cancelling
 * destroys the process; the session then ends with return code 255, as the kit reports a cancel.
 */
public abstract class AbstractSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, AbstractSession> RUNNING = new ConcurrentHashMap<>();
    private static final Deque<AbstractSession> HISTORY = new ArrayDeque<>();
    static volatile int historySize = 10;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ffmpeg-kit");
        t.setDaemon(true);
        return t;
    });

    protected final long sessionId = NEXT_ID.getAndIncrement();
    private final String program;
    private final String[] arguments;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final StringBuilder output = new StringBuilder();
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;
    private Process process;
    private boolean cancelled;

    AbstractSession(String program, String[] arguments, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.program = program;
        this.arguments = arguments;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public long getSessionId() { return sessionId; }

    public String[] getArguments() { return arguments; }

    public SessionState getState() { return state; }

    public ReturnCode getReturnCode() { return returnCode; }

    public String getFailStackTrace() { return failStackTrace; }

    public String getOutput() {
        synchronized (output) {
            return output.toString();
        }
    }

    public void cancel() {
        synchronized (this) {
            cancelled = true;
            if (process != null) process.destroy();
        }
    }

    /** Runs the program on the kit's thread pool, then onDone there. */
    void startAsync(Runnable onDone) {
        RUNNING.put(sessionId, this);
        synchronized (HISTORY) {
            HISTORY.addLast(this);
            while (HISTORY.size() > historySize) HISTORY.removeFirst();
        }
        EXECUTOR.execute(() -> {
            try {
                run();
            } finally {
                RUNNING.remove(sessionId);
                onDone.run();
            }
        });
    }

    private void run() {
        state = SessionState.RUNNING;
        List<String> command = new ArrayList<>();
        command.add(program);
        command.addAll(Arrays.asList(arguments));
        try {
            Process p;
            synchronized (this) {
                if (cancelled) {
                    returnCode = new ReturnCode(ReturnCode.CANCEL);
                    state = SessionState.COMPLETED;
                    return;
                }
                p = process = new ProcessBuilder(command).redirectErrorStream(true).start();
            }
            p.getOutputStream().close();
            readLines(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            int exit = p.waitFor();
            synchronized (this) {
                returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
            }
            state = SessionState.COMPLETED;
        } catch (IOException | InterruptedException e) {
            failStackTrace = e.toString();
            if (cancelled) returnCode = new ReturnCode(ReturnCode.CANCEL);
            state = SessionState.FAILED;
        }
    }

    /** ffmpeg ends its progress lines with '\r', other lines with '\n'. */
    private void readLines(Reader reader) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\r' || c == '\n') {
                emit(line.toString());
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        emit(line.toString());
    }

    private void emit(String line) {
        if (line.isEmpty()) return;
        synchronized (output) {
            output.append(line).append('\n');
        }
        if (logCallback != null) logCallback.apply(new Log(sessionId, line));
        if (statisticsCallback != null) {
            Statistics statistics = Statistics.parse(sessionId, line);
            if (statistics != null) statisticsCallback.apply(statistics);
        }
    }

    static void cancel(long sessionId) {
        AbstractSession session = RUNNING.get(sessionId);
        if (session != null) session.cancel();
    }

    static List<FFmpegSession> ffmpegSessions() {
        List<FFmpegSession> list = new ArrayList<>();
        synchronized (HISTORY) {
            for (AbstractSession s : HISTORY) {
                if (s instanceof FFmpegSession) list.add((FFmpegSession) s);
            }
        }
        return list;
    }
}

package com.baidu.library;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the cloud drive's native download engine, which cannot load on the JVM. It keeps
 * the tasks of each account (pid), saved to "bnd/tasks.json" under APP_DATA_PATH, and downloads a
 * started task over HTTP into its local path, two at a time: the file's link is the "dlink" of the
 * task's extraInfo, else the one the drive's filemetas call gives for its fsid. A paused task
 * resumes where it stopped (HTTP Range). When the system property "amei.server" names a base URL,
 * its requests go to that server, keeping path and query.
 */
public final class BND {

    private static final BND INSTANCE = new BND();
    private static final int MAX_TASKS = 100;
    private static final String API_URL = "https://pan.baidu.com/rest/2.0/xpan/multimedia";

    private final Map<Key, String> params = new EnumMap<>(Key.class);
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final Map<Integer, Future<?>> transfers = new LinkedHashMap<>();
    private ExecutorService pool;
    private boolean initialized;
    private int nextTaskId = 1;

    public static BND getInstance() {
        return INSTANCE;
    }

    public static String bndGetErrorMsg(ErrorCode code) {
        switch (code) {
            case BNDSDK_SUCCESS: return "success";
            case BNDSDK_NOT_INIT: return "engine not initialized";
            case TASK_ERR_ALREADY_EXIST: return "task already exists";
            case TASK_ERR_TOO_MANY_TASKS: return "too many tasks";
            case TASK_ERR_NOT_EXIST: return "no such task";
            case TASK_ERR_NETWORK: return "download failed";
            case TASK_ERR_FILE: return "cannot write the file";
            default: return "engine error";
        }
    }

    public synchronized ErrorCode bndSetParameter(Key key, String value) {
        if (key == null || value == null) {
            return ErrorCode.BNDSDK_ERROR;
        }
        params.put(key, value);
        return ErrorCode.BNDSDK_SUCCESS;
    }

    /**
     * Loads the saved tasks; ones that were running come back paused. Needs APP_DATA_PATH.
     */
    public synchronized ErrorCode bndSdkInit(Context context) {
        if (params.get(Key.APP_DATA_PATH) == null) {
            return ErrorCode.BNDSDK_ERROR;
        }
        if (initialized) {
            return ErrorCode.BNDSDK_SUCCESS;
        }
        tasks.clear();
        File file = tasksFile();
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                List<Task> saved = new Gson().fromJson(reader, new TypeToken<List<Task>>() { }.getType());
                for (Task task : saved) {
                    if (task.status == TaskStatus.BND_RUNNING || task.status == TaskStatus.BND_WAITING) {
                        task.status = TaskStatus.BND_STOP;
                    }
                    tasks.put(task.taskId, task);
                    nextTaskId = Math.max(nextTaskId, task.taskId + 1);
                }
            } catch (IOException | RuntimeException e) {
                return ErrorCode.BNDSDK_ERROR;
            }
        }
        pool = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, "BND-transfer");
            thread.setDaemon(true);
            return thread;
        });
        initialized = true;
        return ErrorCode.BNDSDK_SUCCESS;
    }

    /**
     * Pauses the running tasks, saves them and stops the engine.
     */
    public synchronized ErrorCode bndSdkUninit() {
        if (!initialized) {
            return ErrorCode.BNDSDK_SUCCESS;
        }
        for (Task task : tasks.values()) {
            stop(task);
        }
        save();
        pool.shutdownNow();
        initialized = false;
        return ErrorCode.BNDSDK_SUCCESS;
    }

    public synchronized TaskResult bndCreateTask(TaskCreateInfo info) {
        if (!initialized) {
            return new TaskResult(ErrorCode.BNDSDK_NOT_INIT, -1);
        }
        int unfinished = 0;
        for (Task task : tasks.values()) {
            if (task.pid.equals(info.pid) && (task.fsid == info.fsid || task.localPath.equals(info.localPath))) {
                return new TaskResult(ErrorCode.TASK_ERR_ALREADY_EXIST, task.taskId);
            }
            if (task.pid.equals(info.pid) && task.status != TaskStatus.BND_COMPLETE) {
                unfinished++;
            }
        }
        if (unfinished >= MAX_TASKS) {
            return new TaskResult(ErrorCode.TASK_ERR_TOO_MANY_TASKS, -1);
        }
        Task task = new Task();
        task.taskId = nextTaskId++;
        task.pid = info.pid;
        task.fsid = info.fsid;
        task.fileSize = info.fileSize;
        task.localPath = info.localPath;
        task.token = info.token;
        task.extraInfo = info.extraInfo;
        task.status = TaskStatus.BND_INIT;
        task.errCode = ErrorCode.BNDSDK_SUCCESS;
        tasks.put(task.taskId, task);
        save();
        return new TaskResult(ErrorCode.BNDSDK_SUCCESS, task.taskId);
    }

    public synchronized ErrorCode bndStartTask(int taskId) {
        if (!initialized) {
            return ErrorCode.BNDSDK_NOT_INIT;
        }
        Task task = tasks.get(taskId);
        if (task == null) {
            return ErrorCode.TASK_ERR_NOT_EXIST;
        }
        if (task.status == TaskStatus.BND_COMPLETE || transfers.containsKey(taskId)) {
            return ErrorCode.BNDSDK_SUCCESS;
        }
        task.status = TaskStatus.BND_WAITING;
        task.errCode = ErrorCode.BNDSDK_SUCCESS;
        task.paused = false;
        transfers.put(taskId, pool.submit(() -> transfer(task)));
        save();
        return ErrorCode.BNDSDK_SUCCESS;
    }

    public synchronized ErrorCode bndPauseTask(int taskId) {
        Task task = tasks.get(taskId);
        if (task == null) {
            return ErrorCode.TASK_ERR_NOT_EXIST;
        }
        stop(task);
        save();
        return ErrorCode.BNDSDK_SUCCESS;
    }

    /**
     * Removes the task; with deleteFile also its file and any part downloaded.
     */
    public synchronized ErrorCode bndDeleteTask(int taskId, boolean deleteFile) {
        Task task = tasks.remove(taskId);
        if (task == null) {
            return ErrorCode.TASK_ERR_NOT_EXIST;
        }
        stop(task);
        if (deleteFile) {
            new File(task.localPath).delete();
            partFile(task).delete();
        }
        save();
        return ErrorCode.BNDSDK_SUCCESS;
    }

    public synchronized TaskInfo bndGetTaskInfo(int taskId) {
        Task task = tasks.get(taskId);
        return task == null ? null : task.snapshot();
    }

    /**
     * The account's tasks in this state (all of them for BND_ALL), oldest first.
     */
    public synchronized List<TaskInfo> bndGetTaskInfos(String pid, TaskStatus status) {
        List<TaskInfo> infos = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.pid.equals(pid) && (status == TaskStatus.BND_ALL || task.status == status)) {
                infos.add(task.snapshot());
            }
        }
        return infos;
    }

    private void stop(Task task) {
        Future<?> future = transfers.remove(task.taskId);
        if (future != null) {
            task.paused = true;
            future.cancel(true);
        }
        if (task.status == TaskStatus.BND_RUNNING || task.status == TaskStatus.BND_WAITING) {
            task.status = TaskStatus.BND_STOP;
            task.speed = 0;
        }
    }

    private void transfer(Task task) {
        synchronized (this) {
            if (task.paused) {
                return;
            }
            task.status = TaskStatus.BND_RUNNING;
        }
        File part = partFile(task);
        ErrorCode result;
        try {
            String link = fileLink(task);
            long offset = part.exists() ? part.length() : 0L;
            HttpURLConnection connection = open(link + (link.contains("?") ? "&" : "?") + "access_token="
                    + URLEncoder.encode(String.valueOf(task.token), "UTF-8"));
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                throw new IOException("HTTP " + code);
            }
            if (code == 200) {
                offset = 0;
            }
            result = copy(task, connection.getInputStream(), part, offset);
        } catch (IOException e) {
            result = ErrorCode.TASK_ERR_NETWORK;
        }
        synchronized (this) {
            transfers.remove(task.taskId);
            task.speed = 0;
            if (task.paused || !tasks.containsKey(task.taskId)) {
                return;
            }
            if (result == ErrorCode.BNDSDK_SUCCESS) {
                File target = new File(task.localPath);
                target.delete();
                if (part.renameTo(target)) {
                    task.fileSize = target.length();
                    task.downloadSize = task.fileSize;
                    task.status = TaskStatus.BND_COMPLETE;
                } else {
                    result = ErrorCode.TASK_ERR_FILE;
                }
            }
            if (result != ErrorCode.BNDSDK_SUCCESS) {
                task.status = TaskStatus.BND_FAIL;
            }
            task.errCode = result;
            save();
        }
    }

    /**
     * Copies the body into the part file from offset on, keeping size and speed up to date and
     * holding the speed under MAX_SPEED; stops early when the task is paused.
     */
    private ErrorCode copy(Task task, InputStream in, File part, long offset) throws IOException {
        File parent = part.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return ErrorCode.TASK_ERR_FILE;
        }
        byte[] buffer = new byte[16 * 1024];
        long windowStart = System.currentTimeMillis();
        long windowBytes = 0;
        try (InputStream body = in; OutputStream out = new FileOutputStream(part, offset > 0)) {
            task.downloadSize = offset;
            int n;
            while (!task.paused && (n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                task.downloadSize += n;
                windowBytes += n;
                long limit = maxSpeed();
                long elapsed = System.currentTimeMillis() - windowStart;
                if (limit > 0 && windowBytes * 1000 > limit * Math.max(elapsed, 1)) {
                    try {
                        Thread.sleep(windowBytes * 1000 / limit - elapsed);
                    } catch (InterruptedException e) {
                        return ErrorCode.BNDSDK_SUCCESS;
                    }
                    elapsed = System.currentTimeMillis() - windowStart;
                }
                if (elapsed >= 1000) {
                    task.speed = (int) (windowBytes * 1000 / elapsed);
                    windowStart = System.currentTimeMillis();
                    windowBytes = 0;
                } else if (task.speed == 0 && elapsed > 0) {
                    task.speed = (int) (windowBytes * 1000 / elapsed);
                }
            }
        }
        return ErrorCode.BNDSDK_SUCCESS;
    }

    private long maxSpeed() {
        try {
            String value = params.get(Key.MAX_SPEED);
            return value == null ? 0 : Long.parseLong(value) * 1024;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The task's dlink, or the one the drive's filemetas call gives for its fsid.
     */
    private String fileLink(Task task) throws IOException {
        if (task.extraInfo != null && !task.extraInfo.isEmpty()) {
            JsonObject extra = JsonParser.parseString(task.extraInfo).getAsJsonObject();
            if (extra.has("dlink") && !extra.get("dlink").getAsString().isEmpty()) {
                return extra.get("dlink").getAsString();
            }
        }
        HttpURLConnection connection = open(API_URL);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "method=filemetas&dlink=1&fsids=" + URLEncoder.encode("[" + task.fsid + "]", "UTF-8")
                + "&access_token=" + URLEncoder.encode(String.valueOf(task.token), "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("filemetas HTTP " + connection.getResponseCode());
        }
        try (Reader reader = new java.io.InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject reply = JsonParser.parseReader(reader).getAsJsonObject();
            JsonArray list = reply.has("list") ? reply.getAsJsonArray("list") : null;
            if (list == null || list.size() == 0 || !list.get(0).getAsJsonObject().has("dlink")) {
                throw new IOException("no link for fsid " + task.fsid);
            }
            return list.get(0).getAsJsonObject().get("dlink").getAsString();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        String server = System.getProperty("amei.server");
        URL target = new URL(url);
        if (server != null && !server.isEmpty()) {
            URL base = new URL(server);
            target = new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        String userAgent = params.get(Key.USER_AGENT);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        return connection;
    }

    private File partFile(Task task) {
        return new File(task.localPath + ".bnd.part");
    }

    private File tasksFile() {
        return new File(params.get(Key.APP_DATA_PATH), "bnd/tasks.json");
    }

    private void save() {
        File file = tasksFile();
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            new Gson().toJson(new ArrayList<>(tasks.values()), writer);
        } catch (IOException ignored) {
            // the tasks stay in memory; the next change tries again
        }
    }

    private static final class Task {
        int taskId;
        String pid;
        long fsid;
        long fileSize;
        volatile long downloadSize;
        String localPath;
        String token;
        String extraInfo;
        TaskStatus status;
        ErrorCode errCode;
        transient volatile int speed;
        transient volatile boolean paused;

        TaskInfo snapshot() {
            TaskInfo info = new TaskInfo();
            info.taskId = taskId;
            info.fsid = fsid;
            info.fileSize = fileSize;
            info.downloadSize = downloadSize;
            info.downloadSpeed = status == TaskStatus.BND_RUNNING ? speed : 0;
            info.status = status;
            info.errCode = errCode;
            return info;
        }
    }
}

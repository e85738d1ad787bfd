/*
 * Serves one text payload over plain TCP to devices on the local network. start() hands listenLoop
 * to a single accept thread, which binds the first free port in the range, reports reachable IPv4
 * endpoints, then passes each accepted socket to a cached pool running handleClient. Clients that
 * arrive before any payload wait in pendingList until setData, their timeout on the scheduler, or
 * stop() drives them through finishPending, which acts at most once per client. Every listener
 * callback is posted to the main looper, and stop() frees the socket and all three pools.
 */
package com.xk.span.zutuan.utils.lanverify;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LAN随机端口服务器。
 * <p>
 * 在 {@code [portStart, portEnd]} 范围内从小到大预检测端口，选第一个可用的监听；
 * 若该范围内没有可用端口，通过 {@link ErrorListener} 回调错误提示。
 * 启动成功后通过 {@link StartListener} 回调真实监听端口及所有可连接 IP；
 * 收到客户端连接后：若 {@link #setData(String)} 已设置，立即发送并关闭；
 * 否则挂起最多 {@code waitTimeoutMs} 毫秒，等待外部调用 {@link #setData(String)} 再下发；
 * 超时未下发则关闭连接并回调 {@link ClientListener}({@code dataSent=false})。
 * {@link #setData(String)} 被调用时，会把当前所有挂起连接立即发送数据。
 * </p>
 */
public final class LanVerifyServer {

    /** 默认起始端口 */
    public static final int DEFAULT_PORT_START = 8050;
    /** 默认结束端口（闭区间，从小到大预检测） */
    public static final int DEFAULT_PORT_END = 8100;
    /** 默认最多等待数据发送的时长（毫秒） */
    public static final long DEFAULT_WAIT_TIMEOUT_MS = 10_000L;
    /** 默认最多同时挂起的连接数 */
    public static final int DEFAULT_MAX_PENDING = 8;

    private static final String TAG = "LanVerifyServer";

    /**
     * State for one waiting connection. finished is flipped once under this object's monitor, so
     * finishPending acts only once when setData, the timeout and stop() race; timeoutTask is
     * written after the client is already listed, so it may still be null when another path
     * finishes it.
     */
    private static final class PendingClient {
        final Socket socket;
        final String ip;
        final int port;
        volatile ScheduledFuture<?> timeoutTask;
        volatile boolean finished;

        PendingClient(Socket socket, String ip, int port) {
            this.socket = socket;
            this.ip = ip;
            this.port = port;
        }
    }

    /** 监听就绪回调（主线程） */
    public interface StartListener {
        void onReady(List<Endpoint> endpoints);
    }

    /** 启动错误回调（主线程），例如范围内没有可用端口 */
    public interface ErrorListener {
        void onError(String message);
    }

    /** 客户端连接回调（主线程） */
    public interface ClientListener {
        void onClientConnected(String ip, int port, boolean dataSent, Reason reason);
    }

    /** IP + 端口 */
    public static final class Endpoint {
        public final String ip;
        public final int port;

        public Endpoint(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public String toString() {
            return ip + ":" + port;
        }
    }

    /**
     * Why a connection ended: SENT when the payload was written, TIMEOUT after waitTimeoutMs
     * without data, BUSY when maxPending clients were already waiting, STOPPED when stop() closed
     * it.
     */
    public enum Reason {
        SENT,
        TIMEOUT,
        BUSY,
        STOPPED
    }

    private final int portStart;
    private final int portEnd;
    private final long waitTimeoutMs;
    private final int maxPending;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by start() and cleared by stop() or by listenLoop when no port binds; the accept loop
     * and handleClient check it before taking more work.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Copy-on-write, so stop() and setData() iterate a snapshot while finishPending removes
     * entries; the size check and add are still serialized by locking the list in handleClient.
     */
    private final CopyOnWriteArrayList<PendingClient> pendingList = new CopyOnWriteArrayList<>();

    private volatile ServerSocket serverSocket;
    private volatile ExecutorService acceptExecutor;
    private volatile ExecutorService clientExecutor;
    private volatile ScheduledExecutorService scheduler;
    private volatile String data;
    private volatile ClientListener clientListener;

    public LanVerifyServer() {
        this(DEFAULT_PORT_START, DEFAULT_PORT_END,
                DEFAULT_WAIT_TIMEOUT_MS, DEFAULT_MAX_PENDING);
    }

    /**
     * Values are not checked: with portStart > portEnd no port is tried and onError fires, a
     * maxPending of 0 turns every waiting client away as BUSY, and a non-positive waitTimeoutMs
     * runs the timeout at once.
     */
    public LanVerifyServer(int portStart, int portEnd, long waitTimeoutMs, int maxPending) {
        this.portStart = portStart;
        this.portEnd = portEnd;
        this.waitTimeoutMs = waitTimeoutMs;
        this.maxPending = maxPending;
    }

    /**
     * 启动服务。成功 / 失败均在主线程回调。
     */
    public synchronized void start(final StartListener onReady, final ErrorListener onError) {
        // A second start() without stop() does nothing, so the running loop and its pools are
        // kept.
        if (started.get()) {
            Log.w(TAG, "start ignored: already started, port=" + getBoundPort());
            return;
        }
        started.set(true);
        acceptExecutor = Executors.newSingleThreadExecutor();
        clientExecutor = Executors.newCachedThreadPool();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Binding and accept() block, so they run on the accept thread and start() returns at
        // once; the outcome arrives through onReady or onError.
        acceptExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listenLoop(onReady, onError);
            }
        });
    }

    /**
     * 停止监听、关闭当前服务 socket、关闭所有挂起连接、释放线程池。
     */
    public synchronized void stop() {
        // getAndSet lets only the first stop after a start do the teardown; repeated calls, or
        // stop before start, return here.
        if (!started.getAndSet(false)) {
            return;
        }
        // Closing the server socket first makes the blocked accept() throw, which ends listenLoop,
        // and stops new clients arriving while pending ones are finished.
        closeQuietly(serverSocket);
        serverSocket = null;
        for (PendingClient pending : pendingList) {
            finishPending(pending, false, Reason.STOPPED);
        }
        releaseExecutors();
    }

    /**
     * 设置/更新下发数据。
     * <p>
     * - 若当前有挂起的连接，立即把数据发送给所有挂起连接并关闭；<br>
     * - 之后来的新连接会立即发送（不再挂起）。
     * </p>
     */
    public void setData(String newData) {
        // Stored even when null or empty, which puts later clients back into waiting; e.g. after
        // setData("") the next connection pends until a non-empty value arrives.
        this.data = newData;
        if (newData == null || newData.isEmpty()) {
            return;
        }
        // Each pending client gets the new text as UTF-8 and is closed.
        for (PendingClient pending : pendingList) {
            finishPending(pending, true, Reason.SENT);
        }
    }

    /**
     * 注册客户端连接回调，回调在主线程，{@link Reason} 表示结束原因。
     */
    public void setOnClientConnected(ClientListener listener) {
        this.clientListener = listener;
    }

    /**
     * 已绑定的端口；服务尚未就绪时返回 {@code null}。
     */
    public synchronized Integer getBoundPort() {
        // Null before binding, after stop(), or once the socket is closed; e.g. with 8050 busy and
        // 8051 free it returns 8051.
        ServerSocket ss = serverSocket;
        return ss != null && !ss.isClosed() ? ss.getLocalPort() : null;
    }

    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

    /**
     * Only shuts the pools down; callers decide whether started is cleared. After nulling,
     * handleClient finds no scheduler and execute in listenLoop fails, and both paths close the
     * client socket.
     */
    private void releaseExecutors() {
        shutdownQuietly(acceptExecutor);
        shutdownQuietly(clientExecutor);
        shutdownQuietly(scheduler);
        acceptExecutor = null;
        clientExecutor = null;
        scheduler = null;
    }

    private void listenLoop(StartListener onReady, ErrorListener onError) {
        ServerSocket listening = null;
        IOException lastError = null;
        int boundPort = -1;
        // Tries each port in order with a fresh socket bound to the wildcard address; with the
        // defaults at most 51 ports are tried, and if 8050 is busy, 8051 is taken.
        for (int port = portStart; port <= portEnd; port++) {
            ServerSocket probe = null;
            try {
                probe = new ServerSocket();
                probe.bind(new InetSocketAddress(port));
                listening = probe;
                boundPort = port;
                break;
            } catch (IOException e) {
                lastError = e;
                closeQuietly(probe);
            }
        }

        // No port bound: pools are released and started cleared so start() can be called again,
        // and onError gets the range text.
        if (listening == null) {
            releaseExecutors();
            started.set(false);
            String msg = portStart + " ~ " + portEnd + " 没有可用端口";
            Log.e(TAG, msg, lastError);
            postError(onError, msg);
            return;
        }

        // Locking on this matches stop(): if stop() ran during probing it never saw this socket,
        // so it is closed here; otherwise it is published for stop() and getBoundPort().
        synchronized (this) {
            if (!started.get()) {
                closeQuietly(listening);
                releaseExecutors();
                return;
            }
            serverSocket = listening;
        }

        List<Endpoint> endpoints = collectEndpoints(boundPort);
        Log.i(TAG, "listening on port " + boundPort + ", endpoints=" + endpoints);
        postReady(onReady, endpoints);

        // Runs until stop() clears started or closes the socket; each client is handed off so a
        // waiting client never blocks accept().
        while (started.get() && !listening.isClosed()) {
            Socket client;
            try {
                client = listening.accept();
            } catch (IOException e) {
                if (listening.isClosed() || !started.get()) {
                    break;
                }
                Log.w(TAG, "accept failed, keep listening", e);
                continue;
            } catch (Exception e) {
                break;
            }
            final Socket c = client;
            try {
                clientExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleClient(c);
                    }
                });
            } catch (Exception e) {
                closeQuietly(c);
                break;
            }
        }
    }

    /**
     * 收集所有 IPv4 出网地址，按照 wlan 接口优先；
     * 仅保留 IPv4，且不发起任何网络连接。
     */
    private static List<Endpoint> collectEndpoints(int port) {
        List<Endpoint> preferred = new ArrayList<>();
        List<Endpoint> others = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
            while (nics != null && nics.hasMoreElements()) {
                NetworkInterface nic = nics.nextElement();
                try {
                    if (!nic.isUp() || nic.isLoopback()) {
                        continue;
                    }
                    Enumeration<InetAddress> addrs = nic.getInetAddresses();
                    while (addrs.hasMoreElements()) {
                        InetAddress addr = addrs.nextElement();
                        if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                            Endpoint endpoint = new Endpoint(addr.getHostAddress(), port);
                            String name = nic.getName();
                            if (name != null && name.startsWith("wlan")) {
                                preferred.add(endpoint);
                            } else {
                                others.add(endpoint);
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "collect endpoints failed", e);
        }
        List<Endpoint> result = new ArrayList<>(preferred);
        result.addAll(others);
        return result;
    }

    /**
     * Runs on the client pool. With data already set it is written at once; otherwise the socket
     * is parked with a timeout and stays open after this method returns.
     */
    private void handleClient(Socket socket) {
        String ip = socket.getInetAddress() != null
                ? socket.getInetAddress().getHostAddress() : "";
        int port = socket.getPort();
        try {
            String currentData = data;
            if (currentData != null && !currentData.isEmpty()) {
                sendAndClose(socket, currentData);
                notifyClient(ip, port, true, Reason.SENT);
                return;
            }
            final PendingClient pending = new PendingClient(socket, ip, port);
            // Locking the list makes the started check, size check and add one step against other
            // handlers; e.g. with maxPending 8 and eight waiting, a ninth is closed as BUSY. A
            // client arriving after stop() is closed without a callback.
            synchronized (pendingList) {
                if (!started.get()) {
                    closeQuietly(socket);
                    return;
                }
                if (pendingList.size() >= maxPending) {
                    closeQuietly(socket);
                    notifyClient(ip, port, false, Reason.BUSY);
                    return;
                }
                pendingList.add(pending);
            }
            ScheduledExecutorService sched = scheduler;
            if (sched == null) {
                pendingList.remove(pending);
                closeQuietly(socket);
                return;
            }
            // Scheduled after listing the client, so setData may finish it first; the later
            // timeout then finds finished set and does nothing.
            pending.timeoutTask = sched.schedule(new Runnable() {
                @Override
                public void run() {
                    finishPending(pending, false, Reason.TIMEOUT);
                }
            }, waitTimeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.w(TAG, "handle client " + ip + ":" + port + " failed", e);
            closeQuietly(socket);
        }
    }

    /**
     * 完成单个挂起连接：发送或断开、从列表移除、回调通知。幂等。
     */
    private void finishPending(PendingClient pending, boolean sendData, Reason reason) {
        if (pending == null) {
            return;
        }
        synchronized (pending) {
            if (pending.finished) {
                return;
            }
            pending.finished = true;
        }
        pendingList.remove(pending);
        ScheduledFuture<?> task = pending.timeoutTask;
        if (task != null) {
            // cancel(false) drops a timeout that has not run and leaves a running one alone; that
            // one returns at the finished check.
            task.cancel(false);
        }
        boolean sent = false;
        String currentData = data;
        if (sendData && currentData != null) {
            try {
                sendAndClose(pending.socket, currentData);
                sent = true;
            } catch (Exception e) {
                Log.w(TAG, "send data to " + pending.ip + ":" + pending.port + " failed", e);
            }
        }
        // Closed again even after sendAndClose, because the send may be skipped or fail part way;
        // closing a closed socket has no effect.
        closeQuietly(pending.socket);
        // Reason becomes SENT whenever the write succeeded; otherwise the caller's reason, e.g.
        // TIMEOUT, goes out with dataSent false.
        notifyClient(pending.ip, pending.port, sent, sent ? Reason.SENT : reason);
    }

    /**
     * No length prefix or terminator is written, so the client finds the end of the payload when
     * the connection closes.
     */
    private static void sendAndClose(Socket socket, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        OutputStream os = socket.getOutputStream();
        os.write(bytes);
        os.flush();
        closeQuietly(socket);
    }

    private void notifyClient(final String ip, final int port,
                              final boolean sent, final Reason reason) {
        // Read once into a final local, so an event already queued keeps its listener even if
        // setOnClientConnected changes it; with none set the event is dropped.
        final ClientListener listener = clientListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClientConnected(ip, port, sent, reason);
            }
        });
    }

    private void postReady(final StartListener listener, final List<Endpoint> endpoints) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady(endpoints);
            }
        });
    }

    private void postError(final ErrorListener listener, final String message) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }

    private static void shutdownQuietly(ExecutorService executor) {
        if (executor != null) {
            executor.shutdown();
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

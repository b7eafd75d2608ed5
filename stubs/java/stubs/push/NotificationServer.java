// Stand-in for the game's notification server (not rebuilt): not the game's code. A small TCP
// server on 127.0.0.1 speaking WJNotificationService's line protocol: UTF-8 lines ending in
// '\n'; a client first sends its user, then a heartbeat line now and then; each line the server
// pushes is the text of one notification.
package stubs.push;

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

public final class NotificationServer {

    private final ServerSocket serverSocket;
    private final List<Socket> clients = new ArrayList<>();
    private final List<String> received = new ArrayList<>();

    private NotificationServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and accepts clients on a daemon thread. */
    public static NotificationServer start(int port) throws IOException {
        NotificationServer server = new NotificationServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        daemon(server::acceptLoop, "notification-server");
        return server;
    }

    private static void daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        try {
            while (true) {
                final Socket client = serverSocket.accept();
                synchronized (this) {
                    clients.add(client);
                    notifyAll();
                }
                daemon(() -> readLoop(client), "notification-client");
            }
        } catch (IOException e) {
            // stop() closed the server socket
        }
    }

    private void readLoop(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (this) {
                    received.add(line);
                    notifyAll();
                }
            }
        } catch (IOException e) {
            // the connection was closed
        }
        synchronized (this) {
            clients.remove(client);
        }
        close(client);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Sends one line to every connected client. */
    public synchronized void push(String line) {
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        for (Socket client : clients) {
            try {
                OutputStream out = client.getOutputStream();
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                // the client is going away; its reader removes it
            }
        }
    }

    /** Every line the clients sent, oldest first. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Waits up to ms until a client is connected. */
    public synchronized boolean awaitClient(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (clients.isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    /** Waits up to ms until the clients have sent at least count lines in all. */
    public synchronized boolean awaitReceived(int count, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (received.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Socket client : clients) {
                close(client);
            }
            clients.clear();
        }
    }
}

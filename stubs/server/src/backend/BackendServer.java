// Stands in for the app's backend (REST API and chat socket). Starts both on 127.0.0.1:
//   java -cp <test class path> backend.BackendServer  [-Dbackend.port=8080] [-Dbackend.socket.port=8081]
//        [-Dbackend.min.version=0]   (versioncheck asks for an update below this app version)
// and prints "backend ready rest=http://127.0.0.1:<port>/api/ chat=http://127.0.0.1:<port>".
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public final class BackendServer {

    private BackendServer() {
    }

    /**
     * Starts the REST API and the chat socket (0 picks a free port) and returns
     * {rest base URL ending in /api/, chat socket URL}.
     */
    public static String[] start(int restPort, int chatPort) throws IOException {
        System.setProperty("java.awt.headless", "true");
        if (chatPort == 0) {
            try (ServerSocket probe = new ServerSocket(0)) {
                chatPort = probe.getLocalPort();
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", restPort), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        Store store = new Store(base, Integer.parseInt(System.getProperty("backend.min.version", "0")));
        store.chat = new ChatSocket(chatPort, store);
        Http.serve(http, store);
        return new String[]{base + "/api/", "http://127.0.0.1:" + chatPort};
    }

    public static void main(String[] args) throws Exception {
        String[] urls = start(Integer.parseInt(System.getProperty("backend.port", "8080")),
                Integer.parseInt(System.getProperty("backend.socket.port", "8081")));
        System.out.println("backend ready rest=" + urls[0] + " chat=" + urls[1]);
        System.out.flush();
        Thread.currentThread().join();
    }
}

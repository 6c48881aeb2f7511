// Stands in for the app's backend (REST API and chat socket): the chat socket. netty-socketio speaks
// the Engine.IO 3 / Socket.IO 2 protocol of the app's io.socket:socket.io-client 1.0.2. Clients
// subscribe to a conversation room; each message the Store delivers goes to the whole room as
// "getmessage", and typing events go to the other members.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Collections;
import java.util.Map;

final class ChatSocket {
    private final SocketIOServer server;

    ChatSocket(int port, final Store store) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        SocketConfig socket = new SocketConfig();
        socket.setReuseAddress(true);
        config.setSocketConfig(socket);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> store.online(user(client), 1));
        server.addDisconnectListener(client -> store.online(user(client), -1));
        server.addEventListener("subscribe", String.class, (client, room, ack) -> {
            if (room != null && !room.isEmpty()) client.joinRoom(room);
        });
        server.addEventListener("unsubscribe", String.class, (client, room, ack) -> {
            if (room != null && !room.isEmpty()) client.leaveRoom(room);
        });
        server.addEventListener("typing", String.class, (client, room, ack) -> relay("user_typing", client, room));
        server.addEventListener("stop_typing", String.class, (client, room, ack) -> relay("user_stop_typing", client, room));
        server.start();
    }

    /** Sends {"message": {...}} to everyone in the conversation's room, the sender included. */
    void message(String room, Map<String, Object> message) {
        server.getRoomOperations(room).sendEvent("getmessage", Collections.singletonMap("message", message));
    }

    private void relay(String event, SocketIOClient from, String room) {
        if (room != null && !room.isEmpty()) server.getRoomOperations(room).sendEvent(event, from, room);
    }

    private static String user(SocketIOClient client) {
        return client.getHandshakeData().getSingleUrlParam("auth_token");
    }
}

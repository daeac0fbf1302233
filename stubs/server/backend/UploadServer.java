// Stand-in for the app's backend (stubs/server/backend): the avatar-upload socket.
package backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The socket that UploadFileOnlyPathTask sends avatars to. The client writes a 4-byte big-endian
 * length and the UTF-8 header "md5=&lt;hex&gt;&lt;.ext&gt;&amp;fileLength=&lt;n&gt;"; the server answers a 4-byte
 * int: 30003 when that file is already stored, else 30004, then reads the n bytes and answers 30005.
 * Files are kept under that name in a temporary folder, served as /media/upload/&lt;name&gt;, and
 * /UploadAvatarPicture accepts only names stored here.
 */
public final class UploadServer {

    static final int ALREADY_STORED = 30003, SEND_FILE = 30004, STORED = 30005;
    /** "<md5 hex><.ext>", the only names stored (so a name cannot leave the folder). */
    private static final String NAME = "[0-9A-Fa-f]+(\\.[A-Za-z0-9]+)*";
    private static volatile UploadServer running;

    private final ServerSocket socket;
    private final Path store;

    private UploadServer(int port) throws IOException {
        store = Files.createTempDirectory("mrobot-uploads");
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::accept, "upload-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Listens on 127.0.0.1:port (the app uses 9950) with an empty store. */
    public static UploadServer start(int port) {
        try {
            running = new UploadServer(port);
            return running;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Closes the socket and deletes the stored files. */
    public void stop() {
        if (running == this) {
            running = null;
        }
        try (Stream<Path> files = Files.walk(store)) {
            socket.close();
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stored file's path, or null; only "&lt;hex&gt;&lt;.ext&gt;" names are accepted. */
    static Path file(String name) {
        UploadServer s = running;
        if (s == null || name == null || !name.matches(NAME)) {
            return null;
        }
        Path p = s.store.resolve(name);
        return Files.isRegularFile(p) ? p : null;
    }

    static boolean has(String name) {
        return file(name) != null;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                receive(client);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void receive(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        byte[] header = new byte[in.readInt()];
        in.readFully(header);
        String name = null;
        long length = -1;
        for (String part : new String(header, StandardCharsets.UTF_8).split("&")) {
            if (part.startsWith("md5=")) {
                name = part.substring(4);
            } else if (part.startsWith("fileLength=")) {
                length = Long.parseLong(part.substring(11).trim());
            }
        }
        if (name == null || !name.matches(NAME) || length < 0) {
            return;
        }
        if (Files.isRegularFile(store.resolve(name))) {
            out.writeInt(ALREADY_STORED);
            out.flush();
            return;
        }
        out.writeInt(SEND_FILE);
        out.flush();
        byte[] body = new byte[(int) length];
        in.readFully(body);
        Path part = store.resolve(name + ".part");
        Files.write(part, body);
        Files.move(part, store.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        out.writeInt(STORED);
        out.flush();
    }
}

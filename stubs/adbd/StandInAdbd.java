// Stand-in for a device's adbd (a device is not rebuilt here). It listens on loopback and speaks
// just enough of the ADB protocol for dadb's install calls: CNXN with the "cmd" feature, then
// streams for "exec:cmd package install", "install-create", "install-write", "install-commit"
// and "install-abandon". Each APK it accepts is kept in the folder it is given; it answers
// Success only for a readable APK (a zip holding AndroidManifest.xml), Failure otherwise.
// Start: java -cp target/classes adbd.StandInAdbd <port> <folder>
package adbd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StandInAdbd implements Runnable {
    private static final int CNXN = 0x4e584e43, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            WRTE = 0x45545257, CLSE = 0x45534c43;

    private final ServerSocket server;
    private final File folder;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, Map<String, byte[]>> sessions = new ConcurrentHashMap<>();

    private StandInAdbd(int port, File folder) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.folder = folder;
        folder.mkdirs();
    }

    public static StandInAdbd start(int port, File folder) throws IOException {
        StandInAdbd adbd = new StandInAdbd(port, folder);
        Thread thread = new Thread(adbd, "adbd");
        thread.setDaemon(true);
        thread.start();
        return adbd;
    }

    public static void main(String[] args) throws Exception {
        new StandInAdbd(Integer.parseInt(args[0]), new File(args[1])).run();
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                new Thread(() -> serve(socket), "adbd-connection").start();
            } catch (IOException ignored) {
            }
        }
    }

    /** One open stream: the command it runs and the bytes the client has written to it. */
    private static class Stream {
        final int local, remote;
        final String[] command;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final long expected;

        Stream(int local, int remote, String destination) {
            this.local = local;
            this.remote = remote;
            this.command = destination.replace("\0", "").trim().split(" ");
            boolean hasData = command.length > 4 && command[2].matches("install(-write)?");
            this.expected = hasData ? Long.parseLong(command[4]) : 0;
        }
    }

    private void serve(Socket socket) {
        Map<Integer, Stream> streams = new HashMap<>();
        try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
            OutputStream out = s.getOutputStream();
            while (true) {
                ByteBuffer header = ByteBuffer.wrap(in.readNBytes(24)).order(ByteOrder.LITTLE_ENDIAN);
                if (header.limit() < 24) return;
                // The checksum and magic fields at bytes 16 to 23 are never checked here; a real
                // adbd discards a packet whose magic is not the command xor 0xffffffff.
                int command = header.getInt(), arg0 = header.getInt(), arg1 = header.getInt();
                byte[] payload = in.readNBytes(header.getInt());
                // Answers CNXN at once with only the "cmd" feature and never sends AUTH, while a
                // real adbd with authentication on first challenges the host with AUTH and opens
                // no streams until its key is accepted.
                if (command == CNXN) {
                    send(out, CNXN, 0x01000000, 1024 * 1024,
                            "device::features=cmd".getBytes(StandardCharsets.UTF_8));
                } else if (command == OPEN) {
                    Stream stream = new Stream(nextId.getAndIncrement(), arg0,
                            new String(payload, StandardCharsets.UTF_8));
                    streams.put(stream.local, stream);
                    send(out, OKAY, stream.local, stream.remote, new byte[0]);
                    if (stream.expected == 0) finish(out, streams, stream);
                } else if (command == WRTE && streams.containsKey(arg1)) {
                    Stream stream = streams.get(arg1);
                    stream.data.write(payload);
                    send(out, OKAY, stream.local, stream.remote, new byte[0]);
                    if (stream.data.size() >= stream.expected) finish(out, streams, stream);
                } else if (command == CLSE) {
                    streams.remove(arg1);
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void finish(OutputStream out, Map<Integer, Stream> streams, Stream stream) throws IOException {
        streams.remove(stream.local);
        String reply = answer(stream.command, stream.data.toByteArray());
        send(out, WRTE, stream.local, stream.remote, reply.getBytes(StandardCharsets.UTF_8));
        send(out, CLSE, stream.local, stream.remote, new byte[0]);
    }

    /** command is "exec:cmd package <verb> ..." as dadb opens it. */
    private String answer(String[] command, byte[] data) throws IOException {
        String verb = command.length > 2 ? command[2] : "";
        switch (verb) {
            case "install":
                return install(Map.of("install-" + nextId.getAndIncrement() + ".apk", data));
            case "install-create":
                String session = String.valueOf(nextId.getAndIncrement());
                sessions.put(session, new LinkedHashMap<>());
                return "Success: created install session [" + session + "]\n";
            case "install-write":
                Map<String, byte[]> apks = sessions.get(command[5]);
                if (apks == null) return "Failure [INSTALL_FAILED_INVALID_SESSION]\n";
                apks.put(new File(command[6]).getName(), data);
                return "Success: streamed " + data.length + " bytes\n";
            case "install-commit":
                Map<String, byte[]> committed = sessions.remove(command[3]);
                return committed == null ? "Failure [INSTALL_FAILED_INVALID_SESSION]\n" : install(committed);
            case "install-abandon":
                sessions.remove(command[3]);
                return "Success\n";
            default:
                return "Failure [unsupported command]\n";
        }
    }

    private String install(Map<String, byte[]> apks) throws IOException {
        for (byte[] apk : apks.values()) {
            if (!isApk(apk)) return "Failure [INSTALL_PARSE_FAILED_NOT_APK]\n";
        }
        for (Map.Entry<String, byte[]> apk : apks.entrySet()) {
            Files.write(new File(folder, apk.getKey()).toPath(), apk.getValue());
        }
        return "Success\n";
    }

    /**
     * Accepts any zip with an AndroidManifest.xml entry, whereas a device's package manager also
     * parses that manifest and verifies the APK signature before installing.
     */
    private static boolean isApk(byte[] data) {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().equals("AndroidManifest.xml")) return true;
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    private static synchronized void send(OutputStream out, int command, int arg0, int arg1, byte[] payload)
            throws IOException {
        int checksum = 0;
        for (byte b : payload) checksum += b & 0xff;
        ByteBuffer message = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length)
                .putInt(checksum).putInt(command ^ 0xffffffff).put(payload);
        out.write(message.array());
        out.flush();
    }
}

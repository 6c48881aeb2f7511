package com.tp.cuet;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the backend stand-in (stubs/server) once per test JVM as a child process on free ports,
 * unless cuet.base.url already points the app at a running one, and points the app at it.
 */
public final class Backend {

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("cuet.base.url") != null) {
            return;
        }
        Matcher m = launch();
        System.setProperty("cuet.base.url", m.group(1));
        System.setProperty("cuet.chat.url", m.group(2));
        System.setProperty("cuet.default.pic", m.group(1).replace("/api/", "/public/user_images/user.png"));
    }

    /** Starts a stand-in with these extra -D options; returns its ready line's match: rest URL, chat URL. */
    public static Matcher launch(String... options) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> command = new ArrayList<>(Arrays.asList(java, "-cp", classPath, "-Dbackend.port=0",
                "-Dbackend.socket.port=0"));
        command.addAll(Arrays.asList(options));
        command.add("backend.BackendServer");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        Pattern ready = Pattern.compile("backend ready rest=(\\S+) chat=(\\S+)");
        String line;
        while ((line = out.readLine()) != null) {
            Matcher m = ready.matcher(line);
            if (m.find()) {
                Thread drain = new Thread(() -> {
                    try {
                        while (out.readLine() != null) {
                        }
                    } catch (Exception ignored) {
                    }
                });
                drain.setDaemon(true);
                drain.start();
                return m;
            }
        }
        throw new IllegalStateException("backend stand-in did not start");
    }
}

package com.nornefen.lib.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs shell commands.
 */
public class ShellUtils {

    /**
     * Runs cmd with "sh -c" and returns its standard output lines, or null when it cannot run.
     *
     * @param dir working directory, or null for the current one
     */
    public static List<String> execCmd(String cmd, File dir) {
        Process process = null;
        try {
            process = new ProcessBuilder("sh", "-c", cmd).directory(dir).start();
            process.getOutputStream().close();
            List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            // Drain the error stream too so the process can end.
            try (InputStream err = process.getErrorStream()) {
                byte[] buf = new byte[1024];
                while (err.read(buf) != -1) {
                    // discard
                }
            }
            process.waitFor();
            return lines;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}

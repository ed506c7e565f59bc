/*
 * Both helpers close the stream they are given, on success and on failure alike, so a caller
 * cannot use it afterwards.
 */
package com.dalrilin.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes and reads a whole request or answer body as text.
 */
public class IOStream {

    public static void writeToOutputStream(String data, OutputStream out, String charset) throws IOException {
        try {
            // An unknown charset name throws UnsupportedEncodingException, an IOException, and the
            // stream is still closed.
            out.write(data.getBytes(charset));
            out.flush();
        } finally {
            out.close();
        }
    }

    public static String readFromInputStream(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Chunks are gathered as raw bytes and decoded once at the end, so a multi-byte
            // character split across two reads still decodes whole.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }
}

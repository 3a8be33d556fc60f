// Stand-in for the Ariver resource parser: reads the files of a mini-app package (a tar) into memory,
// keyed by their path inside the package (or, from a stream, by their url).
package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.parser.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

public class PackageParseUtils {
    private static final int BLOCK = 512;

    public static void fastReadTarIntoMemory(Map<String, Resource> out, String tarPath, ParseContext context) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(tarPath)));
        try {
            readEntries(out, in, null);
        } finally {
            in.close();
        }
    }

    /** Reads a tar stream's files, each under its url (the context's host + its path); the caller closes it. */
    public static void readTarStreamIntoMemory(Map<String, Resource> out, TarInputStream tarStream, ParseContext context) throws IOException {
        readEntries(out, new DataInputStream(tarStream), context == null ? null : context.onlineHost);
    }

    private static void readEntries(Map<String, Resource> out, DataInputStream in, String onlineHost) throws IOException {
        {
            byte[] header = new byte[BLOCK];
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                String name = field(header, 0, 100);
                if (name.isEmpty()) {
                    return; // end-of-archive block
                }
                String prefix = field(header, 345, 155);
                if (!prefix.isEmpty()) {
                    name = prefix + "/" + name;
                }
                String sizeText = field(header, 124, 12).trim();
                long size = sizeText.isEmpty() ? 0 : Long.parseLong(sizeText, 8);
                byte type = header[156];
                final byte[] data = new byte[(int) size];
                in.readFully(data);
                long padding = (BLOCK - size % BLOCK) % BLOCK;
                in.skipBytes((int) padding);
                if (type == '0' || type == 0) {
                    if (name.startsWith("./")) {
                        name = name.substring(2);
                    }
                    if (onlineHost != null) {
                        String url = FileUtils.combinePath(onlineHost, name);
                        out.put(url, new OfflineResource(url, data));
                    } else {
                        out.put(name, new Resource() {
                            @Override
                            public byte[] getBytes() {
                                return data;
                            }
                        });
                    }
                }
            }
        }
    }

    private static String field(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, Charset.forName("UTF-8"));
    }
}

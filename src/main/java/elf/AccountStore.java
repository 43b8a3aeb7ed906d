/*
 * Walks the section headers to find the first SHT_DYNAMIC section and collects its entries up to
 * the DT_NULL terminator. It then returns the section that the dynamic section links to, whose
 * bytes hold the names. Entry values that are string offsets, such as SONAME, index into that
 * returned blob. The constructor opens the file, so close must be called when done.
 */
package elf;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the dynamic section of an ELF file (32 or 64 bit, either byte order), as
 * com.baidu.library.ReadElf uses it under this name: readAll() fills entries and gives the dynamic
 * string table, which readString() reads names from.
 */
public class AccountStore implements Closeable {

    private static final int SHT_DYNAMIC = 6;

    /**
     * Never cleared, so each readAll call appends another copy of the entries.
     */
    public final List<DynamicEntry> entries = new ArrayList<>();
    private final RandomAccessFile file;

    public AccountStore(File elfFile) throws IOException {
        file = new RandomAccessFile(elfFile, "r");
    }

    public byte[] readAll() throws IOException {
        byte[] ident = read(0, 16).array();
        if (ident[0] != 0x7f || ident[1] != 'E' || ident[2] != 'L' || ident[3] != 'F') {
            throw new IOException("not an ELF file");
        }
        // ident[4] == 2 means ELFCLASS64 and ident[5] == 1 means little-endian; any other value is
        // read as 32-bit or as big-endian.
        boolean is64 = ident[4] == 2;
        ByteOrder order = ident[5] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        ByteBuffer header = read(0, is64 ? 64 : 52).order(order);
        // These offsets are the ELF header's e_shoff, e_shentsize and e_shnum; the unsigned fields
        // are masked so large values stay positive.
        long shoff = is64 ? header.getLong(0x28) : header.getInt(0x20) & 0xffffffffL;
        int shentsize = header.getShort(is64 ? 0x3A : 0x2E) & 0xffff;
        int shnum = header.getShort(is64 ? 0x3C : 0x30) & 0xffff;
        long[][] sections = new long[shnum][];
        for (int i = 0; i < shnum; i++) {
            ByteBuffer sh = read(shoff + (long) i * shentsize, shentsize).order(order);
            // Each row keeps {sh_type, sh_link, sh_offset, sh_size}, read from the 64-bit or
            // 32-bit section header offsets.
            sections[i] = is64
                    ? new long[]{sh.getInt(4), sh.getInt(0x28), sh.getLong(0x18), sh.getLong(0x20)}
                    : new long[]{sh.getInt(4), sh.getInt(0x18), sh.getInt(0x10) & 0xffffffffL, sh.getInt(0x14) & 0xffffffffL};
        }
        for (long[] section : sections) {
            if (section[0] != SHT_DYNAMIC) {
                continue;
            }
            ByteBuffer dynamic = read(section[2], (int) section[3]).order(order);
            while (dynamic.remaining() >= (is64 ? 16 : 8)) {
                long tag = is64 ? dynamic.getLong() : dynamic.getInt();
                long value = is64 ? dynamic.getLong() : dynamic.getInt() & 0xffffffffL;
                if (tag == 0) {
                    break;
                }
                entries.add(new DynamicEntry(DynamicEntry.DynamicTags.of(tag), value));
            }
            // The dynamic section's sh_link is the index of its string table; only the first
            // dynamic section is read before returning.
            long[] strtab = sections[(int) section[1]];
            return read(strtab[2], (int) strtab[3]).array();
        }
        return new byte[0];
    }

    /**
     * The zero-terminated string at offset.
     */
    public static String readString(byte[] blob, int offset) {
        // Stops at the first zero byte or at the blob's end; offset must lie within blob.
        int end = offset;
        while (end < blob.length && blob[end] != 0) {
            end++;
        }
        return new String(blob, offset, end - offset, StandardCharsets.UTF_8);
    }

    private ByteBuffer read(long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}

// Stand-in for the app's backend (image CDN part): reads the size of stored PNG/JPEG/GIF uploads
// and makes the small solid-colour PNGs that the seed data uses as cover images.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Reads width and height from the header bytes of PNG, GIF and JPEG data. It gives {0, 0} for an
 * unknown format, a JPEG with no frame marker, or a read past the array's end. It also builds a
 * one-colour RGB PNG: each row starts with a zero filter byte, the rows are deflated, and the
 * result is wrapped in IHDR, IDAT and IEND chunks, each with a CRC32.
 */
public final class Images {
    private Images() {
    }

    /** {width, height}, or {0, 0} when the format is not known. */
    public static int[] size(byte[] d) {
        try {
            if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
                return new int[]{be32(d, 16), be32(d, 20)};
            }
            if (d.length > 10 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
                return new int[]{(d[6] & 0xff) | (d[7] & 0xff) << 8, (d[8] & 0xff) | (d[9] & 0xff) << 8};
            }
            if (d.length > 4 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) {
                int i = 2;
                while (i + 9 < d.length) {
                    if ((d[i] & 0xff) != 0xFF) {
                        i++;
                        continue;
                    }
                    int marker = d[i + 1] & 0xff;
                    int len = (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
                    if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                        int h = (d[i + 5] & 0xff) << 8 | (d[i + 6] & 0xff);
                        int w = (d[i + 7] & 0xff) << 8 | (d[i + 8] & 0xff);
                        return new int[]{w, h};
                    }
                    i += 2 + len;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return new int[]{0, 0};
    }

    private static int be32(byte[] d, int o) {
        return (d[o] & 0xff) << 24 | (d[o + 1] & 0xff) << 16 | (d[o + 2] & 0xff) << 8 | (d[o + 3] & 0xff);
    }

    /** A w x h PNG of one RGB colour. */
    public static byte[] solidPng(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        o.writeInt(data.length);
        byte[] t = type.getBytes("ISO-8859-1");
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}

/*
 * Reads sequential binary data from a classpath resource through one DataInputStream opened in the
 * constructor, so each read continues where the previous one stopped. Failures are returned as
 * false or -1 instead of as IOException.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceReader
{
    private InputStream stream;
    private DataInputStream dataStream;
    private String path;

    public ResourceReader(String respath) {
        openResource(respath);
    }

    private void openResource(String respath) {
        this.path = respath;
        this.stream = this.getClass().getResourceAsStream(respath);
        this.dataStream = new DataInputStream(this.stream);
    }

    public boolean readBytes(byte[] bytes, int size) {
        try {
            // A destination that is too small fails before anything is read. If the resource ends
            // early, readFully throws and false is returned.
            if (bytes.length < size) return false;
            byte[] inbuf = new byte[size];
            this.dataStream.readFully(inbuf);
            for (int i = 0; i < size; ++i) {
                bytes[i] = inbuf[i];
            }
            return true;
        }
        catch (IOException exc) {
            return false;
        }
    }

    public boolean readString(String[] dst, int size) {
        byte[] buf = new byte[size];
        if (this.readBytes(buf, size)) {
            // Decoded with the platform's default charset.
            dst[0] = new String(buf);
            return true;
        }
        return false;
    }

    public byte readByte() {
        try {
            return this.dataStream.readByte();
        }
        catch (IOException exc) {
            // Here -1 also stands for a real 0xFF byte. readUnsignedByte's -1 lies outside its 0
            // to 255 range, so there it can only mean failure.
            return -1;
        }
    }

    public short readUnsignedByte() {
        try {
            return (short)this.dataStream.readUnsignedByte();
        }
        catch (IOException exc) {
            return -1;
        }
    }
}

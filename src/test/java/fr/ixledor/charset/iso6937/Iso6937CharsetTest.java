package fr.ixledor.charset.iso6937;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Iso6937CharsetTest {

    private final Charset charset = new Iso6937Charset("ISO-6937", new String[]{"ISO6937"});

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }

    @Test
    public void accentedTextGoesThroughEncoderAndDecoder() throws Exception {
        byte[] encoded = bytes(charset.newEncoder().encode(CharBuffer.wrap("Télé à Noël")));
        assertArrayEquals(new byte[]{'T', (byte) 0xc2, 'e', 'l', (byte) 0xc2, 'e', ' ',
                (byte) 0xc1, 'a', ' ', 'N', 'o', (byte) 0xc8, 'e', 'l'}, encoded);
        assertEquals("Télé à Noël", charset.newDecoder().decode(ByteBuffer.wrap(encoded)).toString());
        assertEquals("Télé à Noël", new String(encoded, charset));
        assertEquals(true, charset.contains(StandardCharsets.US_ASCII));
    }

    @Test
    public void aCharacterOutsideTheSetKeepsItsLowByteThroughTheTable() throws Exception {
        // U+03A9 has no ISO 6937 code: its low byte 0xA9 is taken and mapped as 0xA9 is (to 0xD3).
        assertArrayEquals(new byte[]{(byte) 0xd3}, bytes(charset.newEncoder().encode(CharBuffer.wrap("\u03a9"))));
        assertEquals("\u00a9", charset.decode(ByteBuffer.wrap(new byte[]{(byte) 0xd3})).toString());
    }
}

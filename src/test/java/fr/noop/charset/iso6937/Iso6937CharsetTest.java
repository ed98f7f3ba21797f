/*
 * Checks the ISO 6937 charset end to end. Accented letters encode as a prefix byte followed by the
 * base letter and decode back. A strict encoder rejects characters that have no code, while
 * String.getBytes replaces them. The encoder and decoder resume correctly when a call stops at a
 * buffer limit. Each test makes fresh coders from the shared charset, so no coder state carries
 * over between tests.
 */
package fr.noop.charset.iso6937;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnmappableCharacterException;

import org.junit.Test;

public class Iso6937CharsetTest {

    private final Charset charset = new Iso6937Charset("ISO-6937", new String[]{"ISO6937"});

    /**
     * Copies whatever the buffer has left and moves its position to the limit, so a second call on
     * the same buffer gives an empty array.
     */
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
    public void aCharacterWithNoCodeIsUnmappable() throws Exception {
        // U+03A9, the euro sign and a-dot-below (whose mark is not in the table) have no ISO 6937 code.
        for (String text : new String[]{"\u03a9", "\u20ac", "\u1ea1"})
            assertThrows(UnmappableCharacterException.class, () -> charset.newEncoder().encode(CharBuffer.wrap(text)));
        // String.getBytes uses a replacing encoder, so the euro sign becomes '?' instead of
        // throwing.
        assertArrayEquals(new byte[]{'a', '?', 'b'}, "a\u20acb".getBytes(charset));
        // A letter with a mark that is in the table still encodes as prefix then base letter:
        // U+0101 gives 0xc5, 'a'.
        assertArrayEquals(new byte[]{(byte) 0xc5, 'a'}, "\u0101".getBytes(charset));
        assertEquals("\u00a9", charset.decode(ByteBuffer.wrap(new byte[]{(byte) 0xd3})).toString());
    }

    @Test
    public void encoderLeavesTheCharThatDoesNotFitForTheNextCall() {
        CharsetEncoder encoder = charset.newEncoder();
        CharBuffer in = CharBuffer.wrap("aé");
        ByteBuffer out = ByteBuffer.allocate(2);
        // "aé" needs three bytes. 'a' fills one, and the two bytes for é don't fit in the one
        // left, so the encoder stops before é rather than writing half a pair.
        assertEquals(CoderResult.OVERFLOW, encoder.encode(in, out, true));
        assertEquals(1, in.position());
        assertEquals(1, out.position());
        out = ByteBuffer.allocate(0);
        // With no room at all, nothing is consumed and the position stays at 1.
        assertEquals(CoderResult.OVERFLOW, encoder.encode(in, out, true));
        assertEquals(1, in.position());
        out = ByteBuffer.allocate(2);
        assertEquals(CoderResult.UNDERFLOW, encoder.encode(in, out, true));
        assertArrayEquals(new byte[]{(byte) 0xc2, 'e'}, out.array());
    }

    @Test
    public void decoderKeepsBytesAtTheEndOfAChunkAndWhenTheOutputIsFull() {
        CharsetDecoder decoder = charset.newDecoder();
        byte[] encoded = {'T', (byte) 0xc2, 'e', 'l'};
        // A chunk that ends right after the accent prefix.
        ByteBuffer in = ByteBuffer.wrap(encoded, 0, 2);
        CharBuffer out = CharBuffer.allocate(4);
        // Without end of input, the trailing prefix 0xc2 stays unconsumed (position 1) until its
        // base letter arrives.
        assertEquals(CoderResult.UNDERFLOW, decoder.decode(in, out, false));
        assertEquals(1, in.position());
        // The rest, through an output that has room for one char.
        in.limit(4);
        CharBuffer one = CharBuffer.allocate(1);
        // 0xc2 and 'e' together become é (position 3), and 'l' then finds no room.
        assertEquals(CoderResult.OVERFLOW, decoder.decode(in, one, true));
        assertEquals(3, in.position());
        // The one-char buffer is drained into out before it is cleared and reused.
        out.put(one.flip());
        one.clear();
        assertEquals(CoderResult.UNDERFLOW, decoder.decode(in, one, true));
        out.put(one.flip());
        assertEquals("Tél", out.flip().toString());
    }
}

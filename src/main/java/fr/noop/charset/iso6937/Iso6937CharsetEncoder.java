package fr.noop.charset.iso6937;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.text.Normalizer;

public class Iso6937CharsetEncoder extends CharsetEncoder {

    public Iso6937CharsetEncoder(Iso6937Charset charset) {
        // A char can need two bytes: an accent prefix and a base letter.
        super(charset, 2, 2);
	}

	@Override
	protected CoderResult encodeLoop(CharBuffer charBuff, ByteBuffer byteBuff) {
        try {
            while (charBuff.hasRemaining()) {
                char in = charBuff.get();
                // The low 8 bits of the char, which are all of it for the chars written below.
                int out = (byte) in & 0xff;
                String norm = Normalizer.normalize(String.valueOf(in), Normalizer.Form.NFD);
                // A char above 0xFF has a code only as a base letter up to 0xFF with an accent of
                // the table, and a letter whose accent is not in the table has none.
                if (norm.length() == 2 ? norm.charAt(0) > 0xff || Iso6937CharsetMapping.encode(norm.charAt(1)) > 0xff : in > 0xff) {
                    charBuff.position(charBuff.position() - 1);
                    return CoderResult.unmappableForLength(1);
                }
                // NFD splits a precomposed letter into base and combining mark, and the accent
                // byte is written first. Example: 'é' becomes 0xC2, 'e'.
                if (norm.length() == 2) {
                    byteBuff.put(new byte[]{(byte) Iso6937CharsetMapping.encode(norm.charAt(1)), (byte) norm.charAt(0)});
                } else
                    byteBuff.put((byte) Iso6937CharsetMapping.encode(out));
            }
        } catch (BufferOverflowException exception) {
            // The char that did not fit, all its bytes unwritten, is left for the next call.
            charBuff.position(charBuff.position() - 1);
            return CoderResult.OVERFLOW;
        }
        return CoderResult.UNDERFLOW;
    }
}

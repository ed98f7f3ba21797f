package fr.ixledor.charset.iso6937;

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
                // Only the low 8 bits of the char are kept.
                int out = (byte) in & 0xff;
                String norm = Normalizer.normalize(String.valueOf(in), Normalizer.Form.NFD);
                // NFD splits a precomposed letter into base and combining mark, and the accent
                // byte is written first. Example: 'é' becomes 0xC2, 'e'.
                if (norm.length() == 2) {
                    byteBuff.put((byte) Iso6937CharsetMapping.encode(norm.charAt(1)));
                    byteBuff.put((byte) norm.charAt(0));
                } else
                    byteBuff.put((byte) Iso6937CharsetMapping.encode(out));
            }
        } catch (BufferOverflowException exception) {
            return CoderResult.OVERFLOW;
        }
        return CoderResult.UNDERFLOW;
    }
}

package fr.noop.charset.iso6937;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.text.Normalizer;

public class Iso6937CharsetDecoder extends CharsetDecoder {

    public Iso6937CharsetDecoder(Iso6937Charset charset) {
        // Declares one char per byte, both on average and at most.
        super(charset, 1, 1);
	}

	@Override
	protected CoderResult decodeLoop(ByteBuffer byteBuff, CharBuffer charBuff) {
        int mark = byteBuff.position();
        try {
            while (byteBuff.hasRemaining()) {
            	mark = byteBuff.position();
            	int b = byteBuff.get() & 0xff;
            	// These are the accent prefix bytes from the mapping. ISO 6937 puts the accent
            	// before the letter and Unicode puts it after, so the pair is swapped and composed
            	// with NFC. Example: 0xC2 then 'e' gives 'e' + U+0301, which becomes 'é'.
            	if (
            		(b >= 0xc1 && b <= 0xc8) ||
            		(b >= 0xca && b <= 0xcb) ||
            		(b >= 0xcd && b <= 0xcf)
            	) {
            		char letter = (char) byteBuff.get();
            		char accent = (char) Iso6937CharsetMapping.decode(b);
            		charBuff.put(Normalizer.normalize(String.format("%s%s", letter, accent), Normalizer.Form.NFC));
            	}
            	else
            		charBuff.put((char) Iso6937CharsetMapping.decode(b));
            }
         } catch (BufferOverflowException exception) {
            // Output is full, so OVERFLOW tells the caller to drain charBuff and call again, from
            // the first byte of the char that did not fit.
            byteBuff.position(mark);
            return CoderResult.OVERFLOW;
         } catch (BufferUnderflowException exception) {
            // The input ends after an accent prefix: it is kept for the next call with more bytes.
            byteBuff.position(mark);
            return CoderResult.UNDERFLOW;
        }
        return CoderResult.UNDERFLOW;
    }
}

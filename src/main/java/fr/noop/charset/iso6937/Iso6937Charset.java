/*
 * A java.nio Charset for ISO 6937 that hands out its own decoder and encoder, each bound to this
 * instance, under the names given by the caller.
 */
package fr.noop.charset.iso6937;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.List;

public class Iso6937Charset extends Charset {

	private static final List<String> CONTAINED =
		Arrays.asList(
			"US-ASCII"
		);

	public Iso6937Charset(String canonicalName, String[] aliases) {
        super(canonicalName, aliases);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contains(Charset cs) {
		// Reports containment only for US-ASCII, matched by canonical name; any other charset is
		// reported as not contained.
		return CONTAINED.contains(cs.name());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public CharsetDecoder newDecoder() {
		return new Iso6937CharsetDecoder(this);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public CharsetEncoder newEncoder() {
		return new Iso6937CharsetEncoder(this);
	}
}

/*
 * Holds a two-way table between Unicode code points and ISO 6937 byte values, filled once in the
 * static block. encode and decode look a code up and return it unchanged when it has no entry, so
 * codes outside the table pass through as they are.
 */
package fr.noop.charset.iso6937;

import java.util.HashMap;

public class Iso6937CharsetMapping {

	private static HashMap<Integer, Integer> encodingMapping = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> decodingMapping = new HashMap<Integer, Integer>();

    static {
    	// Overwritten mappings
    	add(0xa4, 0xa8);
    	add(0xa6, 0xd7);
    	add(0xa9, 0xd3);
    	add(0xaa, 0xe3);
    	add(0xac, 0xd6);
    	add(0xad, 0xff);
    	add(0xae, 0xd2);
    	add(0xf7, 0xb8);

    	// Accents
    	add(0x0300, 0xc1);
    	add(0x0301, 0xc2);
    	add(0x0302, 0xc3);
    	add(0x0303, 0xc4);
    	add(0x0304, 0xc5);
    	add(0x0306, 0xc6);
    	add(0x0307, 0xc7);
    	add(0x0308, 0xc8);
    	add(0x030a, 0xca);
    	add(0x0327, 0xcb);
    	add(0x030b, 0xcd);
    	add(0x0328, 0xce);
    	add(0x030c, 0xcf);
    }

    /**
     * Add an entry to both the encoding and decoding mappings
     */
    public static void add(int originalCode, int newCode) {
    	// Each put replaces any earlier entry with the same key in that table.
    	encodingMapping.put(originalCode, newCode);
    	decodingMapping.put(newCode, originalCode);
    }

    public static int encode(int originalCode) {
    	// Example: encode(0xa4) gives 0xa8, while encode(0x41) has no entry and gives 0x41.
    	return (!encodingMapping.containsKey(originalCode)) ? originalCode : encodingMapping.get(originalCode);
    }

    public static int decode(int originalCode) {
    	return (!decodingMapping.containsKey(originalCode)) ? originalCode : decodingMapping.get(originalCode);
    }
}

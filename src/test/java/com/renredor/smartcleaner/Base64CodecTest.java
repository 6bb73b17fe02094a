/*
 * Checks Base64Codec.decode on padded input, on short input, on all-padding input, and on the +
 * and / characters.
 */
package com.renredor.smartcleaner;

import static org.junit.Assert.*;

import org.junit.Test;

public class Base64CodecTest {

	@Test
	public void decodesWholeAndPaddedGroups() {
		assertEquals("Many", new String(Base64Codec.decode("TWFueQ==".getBytes())));
		assertEquals("Ma", new String(Base64Codec.decode("TWE=".getBytes())));
		// The characters + / 8 + are the six-bit values 62, 63, 60 and 62, which give the bytes
		// 0xfb, 0xff and 0x3e.
		assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff, 0x3e}, Base64Codec.decode("+/8+".getBytes()));
		assertEquals(0, Base64Codec.decode("====".getBytes()).length);
	}
}

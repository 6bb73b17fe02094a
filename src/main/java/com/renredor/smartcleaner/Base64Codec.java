package com.renredor.smartcleaner;

/*
 * Base64 lookup tables and decoder.
 */
final class Base64Codec {

	// declaration of lookup tables
	private final static byte[] decodeTable;
	private final static byte[] encodeTable;

	// static initializer of lookup tables
	static {
		// initialize 
		decodeTable = new byte[255];
		encodeTable = new byte[64];

		// initialize decode Table
		for (int byteIdx=0; byteIdx<decodeTable.length; byteIdx++) {
			// -1 marks byte values that are not Base64 characters.
			decodeTable[byteIdx] = -1;
		}
		// Values are 0–25 for 'A'–'Z', 26–51 for 'a'–'z' and 52–61 for '0'–'9', then '+' = 62 and
		// '/' = 63.
		for (int byteIdx=(byte)'Z'; byteIdx>=(byte)'A'; byteIdx--) {
			decodeTable[byteIdx] = (byte)(byteIdx-(byte)'A');
		}
		for (int byteIdx=(byte)'z'; byteIdx>=(byte)'a'; byteIdx--) {
			decodeTable[byteIdx] = (byte)(byteIdx-(byte)'a'+26);
		}
		for (int byteIdx=(byte)'9'; byteIdx>=(byte)'0'; byteIdx--) {
			decodeTable[byteIdx] = (byte)(byteIdx-(byte)'0'+52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		// initialize encode table
		for (int byteIdx=0; byteIdx<=25; byteIdx++) {
			encodeTable[byteIdx] = (byte)((byte)'A'+byteIdx);
		}
		for (int byteIdx=26, shiftIdx=0; byteIdx<=51; byteIdx++, shiftIdx++) {
			encodeTable[byteIdx] = (byte)((byte)'a'+shiftIdx);
		}
		for (int byteIdx=52, shiftIdx=0; byteIdx<=61; byteIdx++, shiftIdx++) {
			encodeTable[byteIdx] = (byte)((byte)'0'+shiftIdx);
		}
		encodeTable[62] = (byte)'+';
		encodeTable[63] = (byte)'/';
	}    

	/**
	 * Decodes a base64 character streams to (ASCII) bytes.
	 * @param encoded bytes 
	 * @return original bytes
	 */
	static final byte[] decode(byte[] encoded) {

		// check arguments
		if (encoded.length == 0)
			return new byte[0];

		// determine the length of original bytes
		int groupCount = encoded.length / 4;
		// Trailing '=' padding is excluded from the length. Input made only of '=' returns an
		// empty array.
		int sizeCount = encoded.length;
		while (encoded[sizeCount - 1] == '=') {
			if (--sizeCount == 0)
				return new byte[0];
		}

		// allocate memory for decoded bytes
		byte[] decoded = new byte[sizeCount - groupCount];

		// construct the bytes from base64 streams
		int jidx = 0;
		// Assumes the length is a multiple of 4. A trailing partial group is ignored.
		for (int idx = 0; idx < groupCount; idx++) {
			byte c3 = encoded[4 * idx + 2];
			byte c4 = encoded[4 * idx + 3];

			byte b1 = decodeTable[encoded[4 * idx]];
			byte b2 = decodeTable[encoded[4 * idx + 1]];
			if (c3 != '=' && c4 != '=') {			
				byte b3 = decodeTable[c3];
				byte b4 = decodeTable[c4];
				// Four 6-bit values are repacked into three bytes.
				decoded[jidx] = (byte)(b1 << 2 | b2 >> 4);
				decoded[jidx + 1] = (byte)((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
				decoded[jidx + 2] = (byte)(b3 << 6 | b4);				
			} else if (c3 == '=') {
				decoded[jidx] = (byte)(b1 << 2 | b2 >> 4);
			} else if (c4 == '=') {
				byte b3 = decodeTable[c3];
				decoded[jidx] = (byte)(b1 << 2 | b2 >> 4);
				decoded[jidx + 1] = (byte)((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
			}
			jidx += 3;
		}

		// return decoded bytes
		return decoded;
	}
}

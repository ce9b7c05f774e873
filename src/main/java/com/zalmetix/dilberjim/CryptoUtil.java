/*
 * Returns a new array holding each input byte XORed with key's low byte.
 */
package com.zalmetix.dilberjim;

public class CryptoUtil {

	// each byte XOR key
	public static byte[] decode(byte[] data, int key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key);
		}
		return out;
	}
}

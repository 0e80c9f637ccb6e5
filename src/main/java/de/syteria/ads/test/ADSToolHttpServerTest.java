/*
 * Starts an ADSTool.ServeBytes server backed by a fixed map of paths to bytes. It fetches each
 * path from localhost:8097 with ADSTool.getURLBytes, compares the bytes, checks that an unknown
 * path gives null, then stops the server.
 */
package de.syteria.ads.test;

import de.syteria.ads.ADSTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Testing serving with ADSTool.ServeBytes and retrieval with ADSTool.getURLBytes.
 */
public class ADSToolHttpServerTest {
	/**
	 * Path to payload; "root.hash" holds bytes 0 to 255 so that every byte value is sent.
	 */
	private static Map<String, byte[]> values = new HashMap<>();
	static {
		values.put("hello", "hello".getBytes());
		values.put("000", "whatever000".getBytes());
		byte[] msg = new byte[256];
		for (int i = 0; i < msg.length; i++) {
			msg[i] = (byte) i;
		}
		values.put("root.hash", msg);
	}

	/**
	 * Implementation of OfferBytes interface, used when serving bytes by ADSTool.
	 */
	public static class OB implements ADSTool.OfferBytes {
		@Override
		public byte[] get(String path) {
			if (values.containsKey(path)) {
				return values.get(path);
			}
			// Null for an unknown path, which check expects getURLBytes to return for that path.
			return null;
		}
	}

	/**
	 * Prints the first length or byte mismatch before returning false.
	 */
	private static boolean byteArrayEquals(byte[] a, byte[] b) {
		if (a.length != b.length) {
			System.out.println("byteArrayEquals:different length, " + a.length + " versus " + b.length);
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				System.out.println("byteArrayEquals:different at " + i);
				return false;
			}
		}
		return true;
	}

	private static void check() {
		String urlPrefix = "http://localhost:8097/";

		for (String key : values.keySet()) {
			byte[] msg = ADSTool.getURLBytes(urlPrefix + key);
			System.out.println("retrieved: " + key + ", " + msg.length);
			if (!byteArrayEquals(msg, values.get(key))) {
				throw new RuntimeException("retrieval failed");
			}
		}
		byte[] msg = ADSTool.getURLBytes(urlPrefix + "/thatoneisnotpartofit");
		if (msg != null) {
			throw new RuntimeException("nonexisting path does not give null");
		}

	}

	public static void main(String[] args) {
		// Setting doCheck to false keeps the server running until the process is stopped.
		boolean doCheck = true;

		ADSTool.ServeBytes sb = new ADSTool.ServeBytes(new OB());
		System.out.println("Start serving");
		sb.serve();
		// Waits 300 ms after serve() before the first request is made.
		ADSTool.schlafe(300);
		if (doCheck) {
			check();
			ADSTool.schlafe(300);
			sb.stop();
			System.out.println("Serving done");
		} else {
			ADSTool.schlafe(Long.MAX_VALUE);
		}

	}
}

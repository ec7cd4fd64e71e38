package model;

import java.util.Random;

import lib.Rms;

import lib2.MyVT;

/**
 * Shared helpers: anchors, random numbers, debug output, RMS access and string splitting.
 */
public class CRes {

	/** Graphics anchor BOTTOM | LEFT (32 | 4). */
	public static final int BOTTOM_LEFT = 36;

	/** Sky colour of each background type, indexed by BackgroundNew.typeBg (0 to 17). */
	public static final int[] SKYCOLOR = {
			0x7ec8f0, // 0 earth
			0x9fd8f5, // 1 forest
			0x6ec6ff, // 2 sea
			0x8fd3ff, // 3
			0x8fd3ff, // 4
			0x8fd3ff, // 5
			0x74b9e8, // 6
			0xf2b872, // 7
			0xa9d7f0, // 8
			0x8fd3ff, // 9
			0x8fd3ff, // 10
			0x2b2f4a, // 11 graveyard
			0xbfe6ff, // 12 kamisama
			0x8fd3ff, // 13
			0x5b9bd5, // 14
			0x3a4f7a, // 15
			0xe89a5c, // 16
			0xcfeeff  // 17
	};

	private static Random r = new Random();

	public static void init() {
		r = new Random(System.currentTimeMillis());
	}

	public static int abs(int a) {
		return a < 0 ? -a : a;
	}

	/** A number in [0, n), or 0 when n is not positive. */
	public static int random(int n) {
		if (n <= 0)
			return 0;
		return r.nextInt(n);
	}

	/** A number in [a, b), or a when b is not above a. */
	public static int random(int a, int b) {
		if (b <= a)
			return a;
		return a + r.nextInt(b - a);
	}

	public static void out(String s) {
		System.out.println(s);
	}

	/** Saves the last server as "host:port:name". */
	public static void saveIP(String s) {
		Rms.saveIP(s);
	}

	/** The last server as "host:port", or null if none was saved. */
	public static String loadIP() {
		String s = Rms.loadIP();
		if (s == null)
			return null;
		String[] parts = split(s, ":", 0);
		if (parts.length < 2)
			return null;
		return parts[0] + ":" + parts[1];
	}

	public static String loadRMS_String(String name) {
		return Rms.loadRMSString(name);
	}

	public static void saveRMS_String(String name, String s) {
		Rms.saveRMSString(name, s);
	}

	public static void saveRMSInt(String name, int x) {
		Rms.saveRMSInt(name, x);
	}

	/**
	 * Splits s at each separator, from index start on. Empty parts are kept, so "|1|text" gives
	 * {"", "1", "text"}.
	 */
	public static String[] split(String s, String separator, int start) {
		MyVT parts = new MyVT("split");
		int from = start;
		int i;
		while ((i = s.indexOf(separator, from)) >= 0) {
			parts.addElement(s.substring(from, i));
			from = i + separator.length();
		}
		parts.addElement(s.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}

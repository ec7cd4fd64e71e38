// Stand-in for the game server: part of stubs/, used by the tests and the start command (see GameServer.java).
// The game data of the first run: the icon atlas Big0..4 and its table (model.SmallImage reads both).
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class BigData {

	static final int ATLASES = 5, CELL = 24, COLS = 10, SIZE = CELL * COLS;
	static final int LEVELS = 20;
	static final int VERSION = 1; // kept by the client in RMS "vcBig"
	// Colours of the part kinds (Game.HEAD..HAT), then of the level and map icons.
	static final int[] COLOURS = { 0xFFE0A040, 0xFF3060C0, 0xFF40A040, 0xFF606060, 0xFFA05030, 0xFFC03030,
			0xFFF0D000, 0xFF30B0B0 };

	private byte[][] atlases;
	private byte[] table;
	private boolean held;
	private int sending;

	// Bytes of the whole data (what reply 70 tells the download screen).
	public synchronized int size() throws IOException {
		make();
		int n = table.length;
		for (byte[] a : atlases)
			n += a.length;
		return n;
	}

	// From now on a transfer stops after its first atlas image, until release().
	public synchronized void hold() {
		held = true;
	}

	public synchronized void release() {
		held = false;
		notifyAll();
	}

	// A transfer is under way (or held).
	public synchronized boolean sending() {
		return sending > 0;
	}

	void sendSize(Session s) throws IOException {
		Msg m = new Msg(Game.DATA_SIZE);
		m.out.writeInt(size());
		s.send(m);
	}

	// The atlas images, each with the share of the data sent so far, then the table.
	void send(Session s) throws IOException {
		int total = size();
		synchronized (this) {
			sending++;
		}
		Thread t = new Thread(() -> {
			try {
				int sent = 0;
				for (int i = 0; i < ATLASES; i++) {
					if (i > 0)
						waitWhileHeld();
					sent += atlases[i].length;
					Msg m = new Msg(Game.BIG_IMAGE);
					m.out.writeByte(i);
					m.out.writeByte(sent * 100 / total);
					m.out.write(atlases[i]);
					s.send(m);
				}
				waitWhileHeld();
				Msg m = new Msg(Game.BIG_TABLE);
				m.out.writeByte(VERSION);
				m.out.write(table);
				s.send(m);
			} catch (IOException | InterruptedException e) {
			} finally {
				synchronized (this) {
					sending--;
				}
			}
		}, "game-server");
		t.setDaemon(true);
		t.start();
	}

	private synchronized void waitWhileHeld() throws InterruptedException {
		while (held)
			wait();
	}

	// One cell per small image id the stand-in uses (the parts, which are also the item icons, the
	// levels and the maps), spread over the atlases; the table has a row for every id up to the
	// last, and the rows of the other ids have x 256, which the client drops.
	private void make() throws IOException {
		if (table != null)
			return;
		List<int[]> icons = new ArrayList<>(); // {id, colour}
		for (int k = 0; k < Game.ITEM_IDS.length; k++)
			for (int id : Game.ITEM_IDS[k])
				icons.add(new int[] { Game.PART_IMAGE + id, COLOURS[k] });
		for (int lv = 0; lv <= LEVELS; lv++)
			icons.add(new int[] { Game.LEVEL_IMAGE + lv, COLOURS[6] });
		for (int i = 0; i < Game.MAP_NAMES.length; i++)
			icons.add(new int[] { Game.MAP_IMAGE + i, COLOURS[7] });

		BufferedImage[] images = new BufferedImage[ATLASES];
		for (int a = 0; a < ATLASES; a++)
			images[a] = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		int n = 0;
		for (int[] icon : icons)
			n = Math.max(n, icon[0] + 1);
		int[][] rows = new int[n][];
		for (int c = 0; c < icons.size(); c++) {
			int a = c % ATLASES, x = c / ATLASES % COLS * CELL, y = c / ATLASES / COLS * CELL;
			shape(images[a], x, y, c % 3, icons.get(c)[1]);
			rows[icons.get(c)[0]] = new int[] { a, x, y };
		}
		atlases = new byte[ATLASES][];
		for (int a = 0; a < ATLASES; a++) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(images[a], "png", png);
			atlases[a] = png.toByteArray();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(n);
		for (int[] row : rows) {
			out.writeByte(row == null ? 0 : row[0]);
			out.writeShort(row == null ? 256 : row[1]);
			out.writeShort(row == null ? 0 : row[2]);
			out.writeShort(CELL);
			out.writeShort(CELL);
		}
		table = bytes.toByteArray();
	}

	// A disc, a square or a diamond in the cell at (x, y), 2 px from its edges.
	private static void shape(BufferedImage img, int x, int y, int kind, int colour) {
		int r = CELL / 2 - 2;
		for (int dy = -r; dy < r; dy++)
			for (int dx = -r; dx < r; dx++) {
				int u = 2 * dx + 1, v = 2 * dy + 1; // twice the distance from the centre
				boolean in = kind == 0 ? u * u + v * v <= 4 * r * r : kind == 1 || Math.abs(u) + Math.abs(v) <= 2 * r;
				if (in)
					img.setRGB(x + CELL / 2 + dx, y + CELL / 2 + dy, colour);
			}
	}
}

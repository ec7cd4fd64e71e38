/*
 * Keeps small records as app-private files named by the record name with MyMidlet.version
 * appended, so records saved under another version value are not found. Typed helpers for strings,
 * one-byte ints and the stored IP all pass through saveRMS and loadRMS.
 */
package lib;

import android.content.Context;

import com.quabelio.army.MainActivity;

import selnoVo.CCanvas;
import selnoVo.MyMidlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import model.CRes;

public class Rms {
	/**
	 * Reads the file in 1024-byte chunks into memory; any exception, including a missing file,
	 * gives null.
	 */
	public static final byte[] loadRMS(String recordStoreName) {
		byte data[] = null;
		try {
			FileInputStream fis = MainActivity.instance.openFileInput(recordStoreName
					+ MyMidlet.version);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte b[] = new byte[1024];
			int len = -1;
			while ((len = fis.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			data = bos.toByteArray();
			if (fis != null) {
				fis.close();
				return data;
			}

		} catch (Exception e) {
		}

		return null;

	}

	/**
	 * MODE_PRIVATE replaces any earlier content; failures are logged and not passed to the caller.
	 */
	public static final void saveRMS(String name, byte[] data) {
		try {

			FileOutputStream open = MainActivity.instance.openFileOutput(name
					+ MyMidlet.version, Context.MODE_PRIVATE);
			open.write(data);

			if (open != null) {
				open.close();
			}
		} catch (Exception ex) {
			CRes.out("bi loi " + ex);
		}
	}

	public static void delRMS() {
	}

	public static void saveIP(String strID) {
		Rms.saveRMS("NRIP", strID.getBytes());
	}

	public static String loadIP() {
		byte[] dataInfoID = Rms.loadRMS("NRIP");
		if (dataInfoID == null)
			return null;
		return new String(dataInfoID);
	}

	/**
	 * Only the low byte is stored, so 200 is written as the byte -56.
	 */
	public static void saveRMSInt(String file, int x) {
		try {
			saveRMS(file, new byte[] { (byte) x });
		} catch (Exception e) {
		}
	}

	public static void saveRMSString(String filename, String s) {
		try {
			saveRMS(filename, s.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the same version-suffixed file that saveRMS writes for this name.
	 */
	public static void DeleteStorage(String storageName) {
		try {
			File f = MainActivity.instance.getFileStreamPath(storageName + MyMidlet.version);
			f.delete();
		} catch (Exception e) {
		}
	}

	/**
	 * If UTF-8 decoding throws, the bytes are decoded with the platform default charset.
	 */
	public static String loadRMSString(String filename) {
		byte[] data = loadRMS(filename);
		if (data == null) {
			return null;
		}
		try {
			String s = new String(data, "UTF-8");

			return s;
		} catch (Exception e) {
		}
		return new String(data);
	}

	/**
	 * Gives -1 when no record exists; the byte is sign-extended, so a saved 200 reads back as -56.
	 */
	public static int loadRMSInt(String file) {
		byte[] b = loadRMS(file);
		if (b == null) {
			return -1;
		}
		return b[0];
	}

	/**
	 * Deletes every file in the app's files directory, whatever version suffix it carries.
	 */
	public static void clearAll() {
		CRes.out("clear all");
		File[] dir = CCanvas.Context.getFilesDir().listFiles();
		CRes.out("dir lent= " + dir.length);
		if (dir != null)
			for (int i = 0; i < dir.length; i++) {
				CRes.out("dir name = " + dir[i].getName());
				File file = CCanvas.Context.getFileStreamPath(dir[i].getName());
				file.delete();
			}

	}
}

/*
 * A Hashtable that carries a name string, and its clear, put and remove only delegate to
 * Hashtable's own methods.
 */
package lib2;

import java.util.Hashtable;

public class MyHT extends Hashtable {

	String name;

	public MyHT(String name) {
		this.name = name;
	}

	public synchronized void clear() {
		super.clear();
	}

	public synchronized Object put(Object key, Object value) {
		return super.put(key, value);
	}

	public synchronized Object remove(Object key) {
		return super.remove(key);
	}
}

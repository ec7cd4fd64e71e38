package lib2;

import java.util.Hashtable;

/**
 * Hashtable methods are already synchronized; these overrides only delegate to super.
 */
public class MyHT extends Hashtable {

	String name;

	public MyHT(String name) {
		this.name = name;
	}

	public synchronized void clear() {
		super.clear();
	}

	public synchronized Object put(Object arg0, Object arg1) {
		return super.put(arg0, arg1);
	}

	public synchronized Object remove(Object arg0) {
		return super.remove(arg0);
	}
}

package lib;

import java.util.Vector;

/**
 * List used by MainActivity for the registered text fields.
 */
public class mVector extends Vector<Object> {

	public mVector() {
	}
}

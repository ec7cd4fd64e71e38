package item;

/**
 * One option of an item: its template, its value (param) and, while comparing with the worn
 * item, the difference (num).
 */
public class ItemOption {
	public ItemOptionTemplate optionTemplate;
	public int param;
	public int num;
	public boolean isCompareOption;

	/**
	 * The option's name followed by ": ", ready for a value; empty when the template has no name.
	 */
	public String getOptionName() {
		if (optionTemplate == null || optionTemplate.name == null || optionTemplate.name.equals(""))
			return "";
		return optionTemplate.name + ": ";
	}

	/**
	 * The name with this option's value, e.g. "Tấn công: 30"; empty when the template has no name.
	 */
	public String getOptionString() {
		String name = getOptionName();
		return name.equals("") ? "" : name + param;
	}
}

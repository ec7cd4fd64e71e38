/*
 * Plain holder of four strings: SMS content and recipient, an info text and an id.
 */
package model;

public class MoneyInfo {

	public String smsContent;
	public String smsTo;
	public String info;
	public String id;

}

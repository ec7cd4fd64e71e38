// Stand-in for the game server: part of stubs/, used by the tests and the start command.
// An account: name and password are kept lower-cased (the client lower-cases them on login).
package server;

public class Account {

	public final String name;
	public String password;
	public final boolean guest;
	public Char character;

	public Account(String name, String password, boolean guest) {
		this.name = name;
		this.password = password;
		this.guest = guest;
	}
}

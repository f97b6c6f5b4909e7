package beans;

/**
 * Class DatabaseMysqlBean holds connection information to mysql database.
 */
public class DatabaseMysqlBean {

	private String server;
	private String database;
	private String user;
	private String password;
	private int port;

	/**
	 * Instance is initialized with the default mysql port 3306.
	 */
	public DatabaseMysqlBean(String server, String database, String user,
			String password) {
		this(server, database, user, password, 3306);
	}

	public DatabaseMysqlBean(String server, String database, String user,
			String password, int port) {
		this.server = server;
		this.database = database;
		this.user = user;
		this.password = password;
		this.port = port;
	}

	/**
	 * Method getConnectionUri returns JDBC URI of the database.
	 * 
	 * @return String e.g. jdbc:mysql://localhost:3306/pia
	 */
	public String getConnectionUri() {
		return "jdbc:mysql://" + this.server + ":" + this.port + "/" + this.database;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}

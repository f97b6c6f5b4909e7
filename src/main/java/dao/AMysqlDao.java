package dao;

import beans.DatabaseMysqlBean;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Class AMysqlDao is abstract class for any DAO implementation for mysql
 * database connection.
 * 
 */

public abstract class AMysqlDao {

	/** Bean initialized with connection information to mysql database */
	private DatabaseMysqlBean dbConnection;
	private Properties prop = new Properties();
	private InputStream input = null;
	private boolean isLocal;

	/**
	 * Constructor with Local param set to false
	 * 
	 * @throws ClassNotFoundException
	 */
	public AMysqlDao() throws ClassNotFoundException {
		this(false);
	}

	/**
	 * Constructor with Local param
	 * 
	 * @param local
	 *            true if this server runs on local machine
	 * @throws ClassNotFoundException
	 */
	public AMysqlDao(boolean local) throws ClassNotFoundException {
		this.isLocal = local;
		// Loads the JDBC driver class; if it is absent, ClassNotFoundException reaches the caller
		// of every subclass constructor.
		Class.forName("com.mysql.jdbc.Driver");
		try {
			ClassLoader classloader = Thread.currentThread()
					.getContextClassLoader();
			// Resolved against the classpath root through the thread's context class loader, not
			// the file system.
			this.input = classloader.getResourceAsStream("config/db.properties");
			// a missing resource yields null, handled like a missing file
			if (this.input == null) {
				throw new FileNotFoundException("config/db.properties");
			}
			this.prop.load(this.input);
			this.input.close();
			// A missing port key makes Integer.parseInt throw NumberFormatException, which neither
			// catch below handles.
			setupConnection();
		} catch (FileNotFoundException e) {
			System.err.println("Property file with data access to databases not found!");
			e.printStackTrace();
			System.err.println("Trying reserve setup for connection...");
			// Only a missing file falls back to the built-in settings; a read error leaves
			// dbConnection unset.
			reserveSetupConnection();
		} catch (IOException e) {
			System.err.println("Cannot read property file!");
			e.printStackTrace();
		}
	}

	protected Connection getConnection() throws SQLException {

		// Opens a new connection on every call; the caller must close it.
		return DriverManager.getConnection(
				this.dbConnection.getConnectionUri(),
				this.dbConnection.getUser(), this.dbConnection.getPassword());
	}
	
	protected void setupConnection(){
		// Local mode reads the loc-prefixed keys; otherwise the plain keys are used.
		if (this.isLocal) {
			this.dbConnection = new DatabaseMysqlBean(
					this.prop.getProperty("locServer"),
					this.prop.getProperty("locDatabase"),
					this.prop.getProperty("locUser"),
					this.prop.getProperty("locPassword"),
					Integer.parseInt(this.prop.getProperty("locPort")));
		}else{
			this.dbConnection = new DatabaseMysqlBean(
					this.prop.getProperty("server"),
					this.prop.getProperty("database"), this.prop.getProperty("user"),
					this.prop.getProperty("password"), Integer.parseInt(this.prop.getProperty("port")));
		}
	}
	
	protected void reserveSetupConnection(){
		if (this.isLocal) {
			// The local fallback uses the constructor without a port argument.
			this.dbConnection = new DatabaseMysqlBean(
					"localhost",
					"pia_local", "root",
					"");
		}else{
			this.dbConnection = new DatabaseMysqlBean(
					"db.example",
					"pia", "pia", "<db-password>", 3306);
		}
	}

}

/*
 * Declares a checked exception type whose static helpers print a short or full diagnostic of any
 * exception to standard error.
 */
package exception;

import java.sql.SQLException;

public class CustomException extends Exception {

	private static final long serialVersionUID = -7903841153351294805L;
	
	// prints the message, the exception type and the first few stack frames
	public static void printException(Exception e, String msg) {
		System.err.print("\n"+msg);
		System.err.println(" | type "+e.getClass()+": "+e.getMessage());
		if(e instanceof SQLException) 
			System.err.println("SQLState: "+((SQLException)e).getSQLState()+", Error Code: "+((SQLException)e).getErrorCode());
		StackTraceElement[] trace = e.getStackTrace();
		// Caps output at three frames: a 10-frame trace gives k = 3, a 2-frame trace gives k = 2.
		// Frames without a file name are skipped but still count toward the three.
		int k = trace.length > 3 ? 3 : trace.length;
		for(int i = 0 ; i < k;i++) {
			if(trace[i].getFileName() != null) {
				System.err.println(" in ("+trace[i].getFileName()+":"+trace[i].getLineNumber()+")");
			}
		}
	}

	/**
	 * Prints the message and type with every frame that has a file name, but not the exception's
	 * own message.
	 */
	public static void printFullException(Exception e, String msg) {
		System.err.print("\n"+msg);
		System.err.println(" | type "+e.getClass()+":");
		
		for(StackTraceElement trace : e.getStackTrace()) {
			if(trace.getFileName() != null) {
				System.err.println(" in ("+trace.getFileName()+":"+trace.getLineNumber()+")");
			}
		}
	}

}

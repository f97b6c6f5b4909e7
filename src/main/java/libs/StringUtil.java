package libs;

import java.util.Arrays;

public class StringUtil {

	/**
	 * Returns a new array with the string appended to the given values.
	 */
	public static String[] concat(String[] values, String value) {
		String[] result = Arrays.copyOf(values, values.length + 1);
		result[values.length] = value;
		return result;
	}

}

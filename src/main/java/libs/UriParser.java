package libs;

import java.util.ArrayList;
import java.util.List;

public class UriParser {

	/**
	 * Returns the non-empty path segments of the URI, e.g. "/neumann/admin/item"
	 * gives {"neumann", "admin", "item"}.
	 */
	public static String[] getUriSegments(String uri) {
		List<String> segments = new ArrayList<String>();
		for (String segment : uri.split("/")) {
			if (segment.length() != 0) segments.add(segment);
		}
		return segments.toArray(new String[segments.size()]);
	}

	public static String getLastUriSegment(String uri) {
		String[] segments = getUriSegments(uri);
		return segments[segments.length - 1];
	}

}

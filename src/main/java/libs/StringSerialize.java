/*
 * Converts a String array to hex text and back, using Java object serialization for the bytes and
 * Commons Codec Hex for the text. deserialize resolves only the String[] and String classes and
 * throws InvalidClassException when the stream names any other class.
 */
package libs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class StringSerialize {

	public static String serialize(String[] values) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ObjectOutputStream(out).writeObject(values);
		// Each serialized byte becomes two lowercase hex digits, so the result always has an even
		// length.
		return new String(Hex.encodeHex(out.toByteArray()));
	}
	
	public static String[] deserialize(String hex) throws ClassNotFoundException, IOException, DecoderException {
		// decodeHex throws DecoderException for odd-length input or non-hex characters.
		ByteArrayInputStream in = new ByteArrayInputStream(Hex.decodeHex(hex.toCharArray()));
		ObjectInputStream ois = new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// resolveClass runs for each class descriptor in the stream before that class is
				// loaded, so the name check applies to the whole stream.
				if (!name.equals(String[].class.getName()) && !name.equals(String.class.getName())) {
					throw new InvalidClassException(name, "Unexpected serialized class");
				}
				return super.resolveClass(desc);
			}
		};
		return (String[]) ois.readObject();
	}
	
}

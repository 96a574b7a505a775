/*
 * Build step that turns stemmer specifications into the serialized stemmers the applet loads from
 * its classpath. The arguments come in pairs: a specification file, parsed with validation on, and
 * the file its Stemmer is written to with Java serialization.
 */
package org.syvinix.porter.parse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class StemmerSerializer {

	public static void main(String[] args) throws Exception {
		for (int i = 0; i + 1 < args.length; i += 2) {
			File target = new File(args[i + 1]);
			target.getParentFile().mkdirs();
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(target));
			oos.writeObject(XMLParser.parse(new File(args[i]), true, false));
			oos.close();
		}
	}
}

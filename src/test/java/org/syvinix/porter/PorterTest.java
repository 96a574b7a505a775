/*
 * Runs Porter.main with argument lists as a command-line user would, captures what it prints, and
 * reads back the files it wrote in a temporary folder, comparing both against exact text. Inputs
 * are written with file() and output paths are named with path(), while the English specification
 * is given by a path relative to the working directory, so the tests must run from the project's
 * root. Line endings in captured output and in read files are turned into "\n", so the expected
 * strings hold on any platform. Option letters are joined in one leading argument, and the file
 * arguments follow it.
 */
package org.syvinix.porter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line jobs, run through Porter.main from the project's root.
 */
public class PorterTest {

	private static final String EN = "stemmers/stemmer_en.xml";

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so files written by
	 * one test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs Porter.main and returns what it printed. */
	private static String porter(String... args) throws Exception {
		// The original stream is kept and restored in finally, so a failing Porter.main cannot
		// leave System.out redirected for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			Porter.main(args);
		} finally {
			System.setOut(out);
		}
		// bytes.toString decodes with the platform's default charset.
		return bytes.toString().replace(System.lineSeparator(), "\n");
	}

	private File file(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	/** Reads a file that Porter wrote in the temporary folder. */
	private String read(String name) throws Exception {
		return Files.readString(new File(tmp.getRoot(), name).toPath()).replace(System.lineSeparator(), "\n");
	}

	/**
	 * Only names a file; Porter creates it, and the last test checks that one such file stays
	 * absent.
	 */
	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void stemsOneWord() throws Exception {
		assertEquals("caress\n", porter(EN, "caresses"));
	}

	@Test
	public void verbosePrintsTheRuleTrailThenTheStem() throws Exception {
		// With -v, the rule history comes before the stem: hopping loses "ing" by rule 1b_ed.2,
		// then 1b_fix.14 undoubles "pp", which gives hop.
		String out = porter("-v", EN, "hopping");
		assertTrue(out, out.startsWith("Rule history {\n  [P] No changes in step1a\n"));
		assertTrue(out, out.contains("[A] hopping -> hopp via Rule[1b_ed.2]: (lc_regex(.*v.*)) ing -> \n"));
		assertTrue(out, out.contains("[A] hopp -> hop via Rule[1b_fix.14]: (true) pp -> p\n"));
		assertTrue(out, out.contains("[P] No changes in step5b\n  [.] Done\n}\n"));
		assertTrue(out, out.endsWith("}\nhop\n"));
	}

	@Test
	public void writesOneWordToAFile() throws Exception {
		// -o writes the input word and its stem on separate lines and prints nothing, while -O
		// writes only the stem.
		assertEquals("", porter("-o", EN, "hopping", path("o.txt")));
		assertEquals("hopping\nhop\n", read("o.txt"));
		porter("-O", EN, "hopping", path("O.txt"));
		assertEquals("hop\n", read("O.txt"));
	}

	@Test
	public void stemsATextFile() throws Exception {
		// -o writes each source line followed by a line in which every word becomes its lowercased
		// stem, padded with spaces to the word's width, and punctuation, tabs and digits become
		// spaces: "running," (8 characters) becomes "run" plus five spaces. -O lists only the
		// stems, one per line, so "42" does not appear.
		File src = file("src.txt", "The cats  running,\n\tAgreed: 42 ponies!\n");
		assertEquals("", porter("-fo", EN, src.getPath(), path("o.txt")));
		assertEquals("The cats  running,\nthe cat   run     \n"
				+ "\tAgreed: 42 ponies!\n agre       poni   \n", read("o.txt"));
		porter("-fO", EN, src.getPath(), path("O.txt"));
		assertEquals("the\ncat\nrun\nagre\nponi\n", read("O.txt"));
	}

	@Test
	public void leavesStopWordsOut() throws Exception {
		File src = file("src.txt", "The cat and THE dog\n");
		File stop = file("stop.txt", "the\nAnd\n");
		porter("-feOi", EN, src.getPath(), stop.getPath(), path("O.txt"), path("idx.txt"));
		assertEquals("cat\ndog\n", read("O.txt"));
		assertEquals("cat {(1,5)}\ndog {(1,17)}\n", read("idx.txt"));
	}

	@Test
	public void writesTheInvertedIndexInThreeLayouts() throws Exception {
		// -i gives every occurrence of each term as (line, column), with terms in alphabetical
		// order. -j gives the distinct original forms in order of first appearance, so "cats" is
		// listed once. -I gives only the terms.
		File src = file("src.txt", "cats ran\n  the cat, cats\n");
		porter("-fi", EN, src.getPath(), path("i.txt"));
		assertEquals("cat {(1,1),(2,7),(2,12)}\nran {(1,6)}\nthe {(2,3)}\n", read("i.txt"));
		porter("-fj", EN, src.getPath(), path("j.txt"));
		assertEquals("cat {cats,cat}\nran {ran}\nthe {the}\n", read("j.txt"));
		porter("-fI", EN, src.getPath(), path("I.txt"));
		assertEquals("cat\nran\nthe\n", read("I.txt"));
	}

	@Test
	public void printsTheSummary() throws Exception {
		// There are 5 words. "The" is a stop word and "42" has no letters, which leaves 3 stemmed
		// words (cats, ran, cats) and 2 distinct terms.
		File src = file("src.txt", "The cats ran, 42 cats!\n");
		File stop = file("stop.txt", "the\n");
		String out = porter("-fesi", EN, src.getPath(), stop.getPath(), path("idx.txt"));
		assertTrue(out, out.contains("|  Total words in text: 5\n"));
		assertTrue(out, out.contains("|  Stop words removed: 1\n"));
		assertTrue(out, out.contains("|  Non-character words removed: 1\n"));
		assertTrue(out, out.contains("|  Stemmed words: 3\n"));
		assertTrue(out, out.contains("|  Distinct index terms: 2\n"));
	}

	@Test
	public void printsHelpAndArgumentErrors() throws Exception {
		// Each error prints its message, a blank line and then the usage. "-fo" with only a source
		// file counts as too few arguments.
		String usage = porter("-?");
		assertTrue(usage, usage.contains("Usage: Porter [-voO] <stemmerFile> <word> [outputFile]\n"));
		assertEquals(usage, porter("-help"));
		assertEquals("Error: Too few arguments provided.\n\n" + usage, porter());
		assertEquals("Error: Too few arguments provided.\n\n" + usage, porter(EN));
		assertEquals("Error: Too few arguments provided.\n\n" + usage, porter("-fo", EN, "src.txt"));
		assertEquals("Error: Too many arguments provided.\n\n" + usage, porter(EN, "cats", "dogs"));
	}

	@Test
	public void warnsOfUnknownAndFileOnlyOptionsInWordMode() throws Exception {
		// In word mode, an unknown option letter and options that need files only produce
		// warnings. The extra file arguments are accepted, the word is still stemmed, and no index
		// file is created.
		assertEquals("Warning: unknown option -x\n"
				+ "Warning: stop words file is ignored when stemming individual words\n"
				+ "Warning: inverse file is not created when stemming individual words\n"
				+ "Warning: statistics are not available when stemming individual words\n"
				+ "cat\n", porter("-xeis", EN, "cats", path("stop.txt"), path("idx.txt")));
		assertFalse(new File(path("idx.txt")).exists());
	}
}

/*
 * Tests the specification parser and the Stemmer it returns at two levels: the English and Dutch
 * specification files, parsed with validation on, and tiny inline specifications built from
 * strings with validation off. holds() turns any rule condition into a yes or no test, and
 * transitions() shows which transition a word takes after a group. Bad specifications are expected
 * to fail with SAXException.
 */
package org.syvinix.porter.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.syvinix.porter.Stemmer;
import org.xml.sax.SAXException;

/**
 * The specifications and the rule language, through XMLParser and Stemmer as callers use them.
 */
public class XMLParserTest {

	/** Parses a small specification written in a test, without validation. */
	private static Stemmer spec(String header, String body) throws Exception {
		String xml = "<Stemmer>" + header + body + "</Stemmer>";
		// The inline text has no DOCTYPE, and the flag passed as false turns validation off, so
		// the grammar is not checked here.
		return XMLParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), false, false);
	}

	private static final String ALPHABET = "<Alphabet type=\"western\" locale=\"en\"/>";

	private static String rule(String group, String condition, String oldSuffix, String newSuffix) {
		// "<" is escaped because XML attribute values cannot hold it raw, while ">" may stay. The
		// rule's id is the group's id followed by "1".
		return "<Group id=\"" + group + "\"><Rule id=\"" + group + "1\" condition=\"" + condition.replace("<", "&lt;")
				+ "\" oldSuffix=\"" + oldSuffix + "\" newSuffix=\"" + newSuffix + "\"/></Group>";
	}

	/** Whether a condition holds for a whole word: its rule then appends "_". */
	private static boolean holds(String condition, String word) throws Exception {
		// The empty old suffix matches every word, so the condition is tested against the whole
		// word, and "_" is appended only when it holds. For example, holds("*S", "cats") gives
		// "cats_", which is true.
		return spec(ALPHABET, rule("g", condition, "", "_") + "<StartGroup idRef=\"g\"/>").stemWord(word).endsWith("_");
	}

	private static void assertStems(Stemmer stemmer, String... pairs) {
		// The pairs alternate input and expected stem, and the input is also the assertion's
		// message.
		for (int i = 0; i < pairs.length; i += 2)
			assertEquals(pairs[i], pairs[i + 1], stemmer.stemWord(pairs[i]));
	}

	@Test
	public void parsesASpecificationFileForTheLibraryApi() throws Exception {
		Stemmer en = XMLParser.parse(new File("stemmers/stemmer_en.xml"), true, false);
		// The input is lowercased and its punctuation dropped before the rules run: the history
		// starts from "caresses", not from "Caresses!".
		assertEquals("caress", en.stemWord("Caresses!"));
		String history = en.getHistory().toString();
		assertTrue(history, history.startsWith("Rule history {\n  [A] caresses -> caress via Rule[1a.1]: (true) sses -> ss\n"));
		String rules = en.toString();
		assertTrue(rules, rules.contains("Western alphabet, language = English"));
		assertTrue(rules, rules.contains("1. Rule[1b_ed.1]: (lc_regex(.*v.*) and not(regex(.*e))) ed -> \n"));
		assertTrue(rules, rules.contains("1. Transition[t2]: (lapp) step1b -> step1c\n"));
		assertTrue(rules, rules.contains("First rule group: step1a\n"));
	}

	@Test
	public void englishSpecificationFollowsEachStepOfThePorterAlgorithm() throws Exception {
		Stemmer en = XMLParser.parse(new File("stemmers/stemmer_en.xml"), true, false);
		assertStems(en, "ponies", "poni", "caress", "caress", "as", "a",
				"agreed", "agre", "feed", "feed", "hopping", "hop", "falling", "fall", "filing", "file",
				"conflated", "conflat", "happy", "happi", "sky", "sky",
				"generalizations", "gener", "hopeful", "hope", "agreement", "agreement", "adjustment", "adjust",
				"adoption", "adopt", "probate", "probat", "rate", "rate", "controll", "control", "roll", "roll");
	}

	@Test
	public void dutchSpecificationStemsPluralsInflectionsAndDiminutives() throws Exception {
		Stemmer nl = XMLParser.parse(new File("stemmers/stemmer_nl.xml"), true, false);
		assertStems(nl, "boeken", "boek", "katten", "kat", "mannen", "man", "tafels", "tafel",
				"vrouwen", "vrouw", "kleine", "klein", "waarheid", "waar", "waarheden", "waar",
				"huisje", "huis", "huisjes", "huis", "stoeltje", "stoel", "boek", "boek", "huis", "huis", "een", "een");
	}

	@Test
	public void measureConditions() throws Exception {
		// m counts vowel-consonant sequences: tree is C V, so m=0; trouble is C V C V, so m=1;
		// troubles adds a final consonant, so m=2. In toy, the y after a vowel is a consonant, so
		// m=1. In oaten (V C V C), m=2, so m<2 fails.
		assertTrue(holds("m=0", "tree"));
		assertTrue(holds("m=1", "trouble"));
		assertFalse(holds("m=1", "troubles"));
		assertTrue(holds("m=1", "toy"));
		assertTrue(holds("m>1", "troubles"));
		assertFalse(holds("m>1", "oats"));
		assertTrue(holds("m>=2", "private"));
		assertTrue(holds("m<=1", "trees"));
		assertTrue(holds("m<2", "oats"));
		assertFalse(holds("m<2", "oaten"));
	}

	@Test
	public void letterConditions() throws Exception {
		// .*v.* needs a vowel, and the y after a consonant in "try" counts as one. *d needs a
		// final double consonant (hopp, fizz, but not tree). *o needs a final
		// consonant-vowel-consonant not ending in w (snow fails) and not preceded by two vowels
		// (hoop fails). An uppercase word must match the whole word, so CAT holds for cat but not
		// for cats.
		assertFalse(holds(".*v.*", "tr"));
		assertTrue(holds(".*v.*", "try"));
		assertTrue(holds("cvc", "toy"));
		assertTrue(holds("*d", "hopp"));
		assertTrue(holds("*d", "fizz"));
		assertFalse(holds("*d", "tree"));
		assertFalse(holds("*d", "hop"));
		assertTrue(holds("*o", "hop"));
		assertFalse(holds("*o", "snow"));
		assertFalse(holds("*o", "hoop"));
		assertTrue(holds("*S", "cats"));
		assertFalse(holds("*S", "cat"));
		assertTrue(holds("*[ST]", "cat"));
		assertTrue(holds("CAT", "cat"));
		assertFalse(holds("CAT", "cats"));
	}

	@Test
	public void logicalConditions() throws Exception {
		// An empty condition counts as true.
		assertTrue(holds("", "x"));
		assertTrue(holds("true", "x"));
		assertTrue(holds("not *S", "cat"));
		assertFalse(holds("not *S", "cats"));
		// "bad" has m>0 but ends in d, and "st" ends in t but has m=0.
		assertTrue(holds("m>0 and (*S or *T)", "cats"));
		assertFalse(holds("m>0 and (*S or *T)", "bad"));
		assertFalse(holds("m>0 and (*S or *T)", "st"));
		assertTrue(holds("not (*S or *T)", "bad"));
		// and/or fold left to right: (*S or *T) and m>1
		assertFalse(holds("*S or *T and m>1", "cats"));
	}

	@Test
	public void rejectsUnknownGroupReferences() {
		// Each unresolved idRef, whether in StartGroup, a transition's target or a transition's
		// source, fails the parse.
		String group = rule("a", "", "s", "");
		assertThrows(SAXException.class, () -> spec(ALPHABET, group + "<StartGroup idRef=\"b\"/>"));
		assertThrows(SAXException.class, () -> spec(ALPHABET, group + "<StartGroup idRef=\"a\"/>"
				+ "<Transition id=\"t\" condition=\"\" from=\"a\" to=\"b\"/>"));
		assertThrows(SAXException.class, () -> spec(ALPHABET, group + "<StartGroup idRef=\"a\"/>"
				+ "<Transition id=\"t\" condition=\"\" from=\"b\" to=\"a\"/>"));
	}

	@Test
	public void rejectsBadConditions() {
		// The failures are a non-numeric measure, a negative measure, an unclosed parenthesis, two
		// terms with no operator, a dangling not or and, and an unclosed bracket. Transition
		// conditions have their own words: "sometimes" is refused, while lapp, app and true are
		// accepted.
		for (String condition : new String[] {"m>x", "m<0", "(m>0", "*S *T", "not", "*S and", "[v"}) {
			assertThrows(condition, SAXException.class, () -> holds(condition, "cats"));
		}
		assertThrows(SAXException.class, () -> spec(ALPHABET, rule("a", "", "s", "") + "<StartGroup idRef=\"a\"/>"
				+ "<Transition id=\"t\" condition=\"sometimes\" from=\"a\" to=\"a\"/>"));
	}

	@Test
	public void rejectsUnsupportedAlphabetsAndDocumentsTheGrammarRefuses() throws Exception {
		String body = rule("a", "", "s", "") + "<StartGroup idRef=\"a\"/>";
		// The message is checked exactly. The second document, with a DOCTYPE and validation on,
		// fails because its Rule lacks the attributes the rules file declares; the DTD path is
		// resolved from the project's root.
		SAXException e = assertThrows(SAXException.class,
				() -> spec("<Alphabet type=\"eastern\" locale=\"en\"/>", body));
		assertEquals("Unsupported alphabet type: eastern", e.getMessage());
		String xml = "<!DOCTYPE Stemmer SYSTEM \"docs/stemmer.dtd\"><Stemmer>" + ALPHABET
				+ "<Group id=\"a\"><Rule id=\"a1\"/></Group><StartGroup idRef=\"a\"/></Stemmer>";
		assertThrows(SAXException.class, () -> XMLParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, false));
	}

	/** Group a removes x, then leads to b (appends b) under the condition, or else to c (appends c). */
	private static Stemmer transitions(String header, String condition) throws Exception {
		// Group a removes a final x, b turns a final o into "ob", and c turns it into "oc". t1 is
		// tried before t2, so t2 (always true) only catches words that t1 turns away.
		return spec(ALPHABET + header, rule("a", "", "x", "") + rule("b", "", "o", "ob") + rule("c", "", "o", "oc")
				+ "<StartGroup idRef=\"a\"/>"
				+ "<Transition id=\"t1\" condition=\"" + condition + "\" from=\"a\" to=\"b\"/>"
				+ "<Transition id=\"t2\" condition=\"true\" from=\"a\" to=\"c\"/>");
	}

	@Test
	public void transitionsFollowTheRuleHistory() throws Exception {
		String repeat = "<AutoGroupRepeat enable=\"true\"/>";
		// lapp holds when the last group applied a rule: box loses its x in a, then b turns bo
		// into bob. bo has no x, so it goes to c and becomes boc. boxx loses one x and reaches b
		// as box, which b leaves unchanged.
		assertStems(transitions("", "lapp"), "box", "bob", "bo", "boc", "boxx", "box");
		// repeated, the group ends on a pass: lapp no longer holds, app looks one visit back
		assertStems(transitions(repeat, "lapp"), "boxx", "boc");
		// boxx gives box and then bo in a; a's final pass has changed nothing, but app holds
		// because the visit before it did apply, so b gives bob. bo never changes in a, so it goes
		// to c.
		assertStems(transitions(repeat, "app"), "boxx", "bob", "bo", "boc");
		// With t1 always true, every word goes to b, so c is never reached.
		assertStems(transitions("", "true"), "bo", "bob");
	}
}

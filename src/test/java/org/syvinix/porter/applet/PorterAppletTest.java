/*
 * Builds the applet in a frame on the event dispatch thread, as the example host does, and then
 * drives it by finding widgets through a depth-first search of the component tree rather than by
 * holding references to them. Typing, clicking and reading the caption and feedback all happen
 * inside one invokeAndWait, so each test reads the widgets after the click has been handled on
 * that thread. Each test gets a new frame and applet, and the frame is disposed of afterwards.
 */
package org.syvinix.porter.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The applet's jobs, driven through its own widgets in a frame, as the example host shows it
 * (needs a display: run under xvfb-run).
 */
public class PorterAppletTest {

	private JFrame frame;
	private PorterApplet applet;

	@Before
	public void showApplet() throws Exception {
		// invokeAndWait blocks the test thread until the frame is shown, so no test runs against a
		// half-built applet.
		SwingUtilities.invokeAndWait(() -> {
			applet = new PorterApplet();
			frame = new JFrame("Porter");
			frame.getContentPane().add(applet);
			applet.init();
			applet.start();
			frame.pack();
			frame.setVisible(true);
		});
	}

	@After
	public void closeApplet() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Searches depth-first in child order and returns the first component that has the type and
	 * passes the test, or null if none does. With a test such as c -> true, this picks the first
	 * widget of that type in tree order.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private AbstractButton button(String text) {
		// Matches the button's whole text exactly; a missing button leads to a
		// NullPointerException at the click.
		return find(applet, AbstractButton.class, b -> b.getText().equals(text));
	}

	/** Picks the language, types the word, clicks the button, and returns caption and feedback. */
	private String[] use(String language, String word, String buttonText) throws Exception {
		// An array carries the two results out, because the lambda cannot assign the method's
		// local variables.
		String[] shown = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			JComboBox<?> languages = find(applet, JComboBox.class, c -> true);
			// Selects every item whose text matches, so the last match wins; if none matches, the
			// selection stays as it was.
			for (int i = 0; i < languages.getItemCount(); i++)
				if (languages.getItemAt(i).toString().equals(language))
					languages.setSelectedIndex(i);
			find(applet, JTextField.class, f -> true).setText(word);
			button(buttonText).doClick();
			// The caption is the label that ends in ":" but is not the "Language" or "Word" field
			// label, for example "Note:" or "Stemming of ... :".
			shown[0] = find(applet, JLabel.class, l -> l.getText().endsWith(":") && !l.getText().startsWith("Language")
					&& !l.getText().startsWith("Word")).getText();
			shown[1] = find(applet, JTextArea.class, a -> true).getText();
		});
		return shown;
	}

	@Test
	public void stemsAWordInEnglishAndInDutch() throws Exception {
		// The caption quotes the word and names the language, for example Stemming of "caresses"
		// (English):.
		String[] shown = use("English", "caresses", "Stem word");
		assertEquals("Stemming of \"caresses\" (English):", shown[0]);
		assertEquals("caress", shown[1]);
		shown = use("Dutch", "katten", "Stem word");
		assertEquals("Stemming of \"katten\" (Dutch):", shown[0]);
		assertEquals("kat", shown[1]);
	}

	@Test
	public void showsTheRulesTrail() throws Exception {
		String[] shown = use("English", "caresses", "View stemming rules trail");
		// The trail view shows the stem, a blank line and the rule history, and ends with a legend
		// for the entry markers.
		assertTrue(shown[1], shown[1].startsWith("caress\n\nRule history {\n  [A] caresses -> caress via Rule[1a.1]"));
		assertTrue(shown[1], shown[1].endsWith("[A] for an applied rule\n[P] for a passed rule group"));
	}

	@Test
	public void viewsTheSelectedStemmersRules() throws Exception {
		// View rules needs no word and lists the rules and transitions of the selected language.
		String[] shown = use("Dutch", "", "View rules");
		assertEquals("Stemming rules and transitions for Dutch:", shown[0]);
		assertTrue(shown[1], shown[1].contains("Rule[en.1]: (m>=1 and not(regex(.*hed))) en -> "));
		assertTrue(shown[1], shown[1].contains("Transition[t1]: (lapp) plural_en -> undouble"));
	}

	@Test
	public void asksForAWordWhenTheFieldIsEmpty() throws Exception {
		// A word of spaces only counts as no word and gives a note instead of a stem.
		String[] shown = use("English", "  ", "Stem word");
		assertEquals("Note:", shown[0]);
		assertEquals("Please type a word, then click the stem button.", shown[1]);
	}
}

/*
 * Swing applet that lets a user pick a language, type a word and see its stem, optionally with the
 * trail of stemming rules. buildUI assembles a control grid above a captioned feedback area, and
 * stores the widgets in fields that the listeners read later. The stem action and the rules view
 * both get a Stemmer for the selected language through getStemmer, which loads each one once and
 * caches it. All output goes through printFeedback.
 */
package org.syvinix.porter.applet;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.syvinix.porter.RuleHistory;
import org.syvinix.porter.Stemmer;

public class PorterApplet extends JApplet {
	public PorterApplet() { super(); }
	
	// life cycle

	public void init() {
		// The whole UI is built once here, and the widget fields stay null until init has run, so
		// stem() and the listeners depend on it having happened.
		getContentPane().add(buildUI(), BorderLayout.CENTER);
	}
	
	public void start() { super.start(); }
	
	public void stop() { super.stop(); }

	// application UI
	
	private JComponent buildUI() {
		JPanel ui = new JPanel(new BorderLayout());
		ui.add(buildControlUI(), BorderLayout.NORTH);
		ui.add(buildFeedbackUI(), BorderLayout.CENTER);
		return ui;
	}
	
	private JComponent buildControlUI() {
		JPanel pControl = new JPanel(new GridBagLayout());
		GridBagConstraints gba = new GridBagConstraints();
		
		// One constraints object is reused for every cell, and each setting carries over to later
		// adds until it is changed. Labels go in column 0, the selector and word field in column
		// 1, the buttons in column 2, and the checkbox in row 2.
		gba.insets = new Insets(2, 4, 2, 4);
		gba.anchor = GridBagConstraints.WEST;
		gba.gridx = 0; 
		gba.gridy = 0;
		
		pControl.add(new JLabel("Language:"), gba);
		
		gba.gridy = 1;
		pControl.add(new JLabel("Word:"), gba);
		
		// Set only after the labels are added, so the labels keep their natural width while the
		// column 1 and 2 components stretch across their cells.
		gba.fill = GridBagConstraints.HORIZONTAL;
		
		gba.gridx = 1;
		gba.gridy = 0;
		pControl.add(buildLanguageSelector(), gba);
		
		gba.gridy = 1;
		pControl.add(buildWordField(), gba);
		
		gba.gridx = 2;
		gba.gridy = 0;
		pControl.add(buildRulesButton(), gba);
		
		gba.gridy = 1;
		pControl.add(buildStemButton(), gba);

		gba.gridx = 0;
		gba.gridy = 2;
		// The checkbox starts at column 0 and spans all remaining columns, and fill is reset so it
		// is not stretched to that width.
		gba.gridwidth = GridBagConstraints.REMAINDER;
		gba.fill = GridBagConstraints.NONE;
		pControl.add(buildHistoryOption(), gba);

		return pControl;
	}
	
	private JComboBox buildLanguageSelector() {
		JComboBox $selector = new JComboBox();
		$selector.setEditable(false);
		$selector.addItem(Language.ENGLISH);
		$selector.addItem(Language.DUTCH);
		// The items are Language constants, whose toString supplies the caption shown in the list;
		// getSelectedLanguage casts the selection back to Language.
		return ($languageSelector = $selector);
	}
	
	private JTextField buildWordField() {
		return ($wordField = new JTextField(10));
	}
	
	private JButton buildRulesButton() {
		JButton $rulesB = new JButton("View rules");
		$rulesB.addActionListener(new RulesButtonListener());
		return $rulesB;
	}
	
	private JButton buildStemButton() {
		JButton $stemB = new JButton("Stem word");
		$stemB.addActionListener(new StemButtonListener());
		return $stemB;
	}
	
	private JCheckBox buildHistoryOption() {
		JCheckBox $cbox = new JCheckBox("View stemming rules trail", false);
		$cbox.addActionListener(new HistoryOptionListener());
		return ($historyOption = $cbox);
	}
	
	private JComponent buildFeedbackUI() {
		JPanel $feedbackP = new JPanel(new BorderLayout());
		$feedbackP.add(buildFeedbackPaneLabel(), BorderLayout.NORTH);
		$feedbackP.add(buildFeedbackPane(), BorderLayout.CENTER);
		return $feedbackP;
	}
	
	private JLabel buildFeedbackPaneLabel() {
		JLabel $feedbackLabel = new JLabel("Instructions:");
		$feedbackLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		return ($feedbackPaneLabel = $feedbackLabel);
	}
	
	private JComponent buildFeedbackPane() {
		JTextArea $feedbackA = new JTextArea(10, 40);
		$feedbackA.setEditable(false);
		$feedbackA.setText("Choose an input language, type a word, and stem...");
		$feedbackArea = $feedbackA;
		return new JScrollPane($feedbackA);
	}

	// behavior
	
	protected void stem() {
		// Only surrounding whitespace is trimmed, so an empty or whitespace-only entry shows a
		// note instead of being stemmed.
		String word = $wordField.getText().trim();
		boolean history = $historyOption.isSelected();
		if (word.length() == 0) {
			printFeedback("Note", "Please type a word, then click the stem button.");
		} else stem(word, history);
	}
	
	protected void stem(String word, boolean keepHistory) {
		Stemmer stemmer = getSelectedStemmer();
		// getStemmer has already shown why it returned null
		if (stemmer == null) return;
		String stem = stemmer.stemWord(word);
		// For example, the word "running" with English selected gives the caption: Stemming of
		// "running" (English).
		String caption = new StringBuilder("Stemming of \"").append(word).append("\" (")
			.append(getSelectedLanguage().getCaption()).append(")").toString();
		String text = stem;
		if (keepHistory) {
			// getHistory is read from the same cached stemmer instance right after stemWord, with
			// no other stemming call in between.
			RuleHistory history = stemmer.getHistory();
			text += "\n\n" + history.toString();
			text += "\n[A] for an applied rule\n[P] for a passed rule group";
		}
		printFeedback(caption, text);
	}

	protected Stemmer getStemmer(Language language) {
		// get stemmer (cached)
		Stemmer stemmer = $stemmers.get(language);
		// On a cache miss the serialized Stemmer is read from the language's classpath resource
		// and cached. If anything fails, the exception is printed, the failure is shown in the
		// feedback area, and null is returned without caching, so the next call tries the load
		// again.
		if (stemmer == null) try {
			InputStream is = getClass().getResourceAsStream(language.getStemmerResourceName());
			ObjectInputStream ois = new ObjectInputStream(is);
			stemmer = (Stemmer) ois.readObject();
			ois.close();
			$stemmers.put(language, stemmer);
		} catch (Exception exc) {
			System.err.println(exc);
			printFeedback("Error", "The " + language.getCaption() + " stemmer could not be loaded.");
		}
		return stemmer;
	}
	
	private void printFeedback(String areaCaption, String message) {
		// String.valueOf turns a null caption into "null", and a colon is appended, so "Note" is
		// shown as "Note:".
		$feedbackPaneLabel.setText(new StringBuilder(String.valueOf(areaCaption)).append(":").toString());
		$feedbackArea.setText(message);
		// Moves the caret to the start so the scroll pane shows the top of long outputs such as
		// rule listings.
		$feedbackArea.setCaretPosition(0);
	}
	
	protected Language getSelectedLanguage() {
		return (Language) $languageSelector.getSelectedItem();
	}

	protected Stemmer getSelectedStemmer() { 
		return getStemmer(getSelectedLanguage());
	}
	
	/**
	 * Each constant pairs a display caption with the path of its stemmer resource; the leading
	 * slash makes getResourceAsStream resolve it from the classpath root.
	 */
	private enum Language {
		ENGLISH("English", "/stemmers/stemmer_en"),
		DUTCH("Dutch", "/stemmers/stemmer_nl");
		
		private String $caption;
		private String $stemmerResourceName;
		
		public String toString() { return getCaption(); }
		
		public String getCaption() { return $caption; }
		
		public String getStemmerResourceName() { return $stemmerResourceName; }
		
		private Language(String caption, String stemmerResourceName) {
			$caption = caption;
			$stemmerResourceName = stemmerResourceName;
		}
	}
	
	private JComboBox $languageSelector;
	private JTextField $wordField;
	private JCheckBox $historyOption;
	private JLabel $feedbackPaneLabel;
	private JTextArea $feedbackArea;

	/**
	 * Filled lazily by getStemmer, holding at most one stemmer per Language.
	 */
	private Map<Language, Stemmer> $stemmers = new HashMap<Language, Stemmer>();
	
	// listeners
	
	private class RulesButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			String caption = new StringBuilder("Stemming rules and transitions for ")
				.append(getSelectedLanguage().getCaption()).toString();
			Stemmer stemmer = getSelectedStemmer();
			// getStemmer has already shown why it returned null
			if (stemmer == null) return;
			// The rules view shows the selected stemmer's own toString text.
			printFeedback(caption, stemmer.toString());
		}
	}
	
	private class StemButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) { stem(); }
	}
	
	private class HistoryOptionListener implements ActionListener {
		/**
		 * Toggling the checkbox runs stemming again, so the output updates at once; with an empty
		 * word field it shows the note instead.
		 */
		public void actionPerformed(ActionEvent ev) { stem(); }
	}
}

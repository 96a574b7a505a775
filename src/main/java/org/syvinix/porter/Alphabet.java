/*
 * Abstract base for the character rules a stemmer relies on. Subclasses decide which characters
 * are vowels, and they may use the text around a character to do so. They also define how words
 * are normalized and lower-cased before stemming. Porter feeds every token and every stop word
 * through normalizeWord, so both sides of a stop-word comparison use the same form.
 */
package org.syvinix.porter;

import java.io.Serializable;

/**
 * Represents an alphabet, telling vowels from consonants and normalizing
 * words before they are stemmed.
 */
public abstract class Alphabet implements Serializable {

	/**
	 * Protected, so only subclasses can create instances.
	 */
	protected Alphabet() {
	}
	
	
	/**
	 * Determines whether a character, standing in a given text of the
	 * current alphabet, is a vowel or not.
	 * 
	 * @param c the character.
	 * @param text the text wherein <code>c</code> appears.
	 * @return <code>true</code> iff the character is a vowel.
	 */
	public abstract boolean isVowel(char c, String text);
	
	
	/**
	 * Determines whether a character, standing in a given text of the
	 * current alphabet, is a consonant or not.
	 * 
	 * @param c the character.
	 * @param text the text wherein <code>c</code> appears.
	 * @return <code>true</code> iff the character is a consonant.
	 */
	public boolean isConsonant(char c, String text) {
		// A consonant is simply anything that is not a vowel. Digits, punctuation and any other
		// non-vowel character therefore count as consonants unless a subclass overrides this
		// method. The same text is passed on, so a context-dependent isVowel stays consistent
		// here.
		return !isVowel(c, text);
	}
	
	
	/**
	 * Normalizes a word of the current alphabet, so that it
	 * can be readily stemmed.
	 * 
	 * @param word the word to normalize.
	 * @return the normalized word.
	 */
	public abstract String normalizeWord(String word);
	
	
	/**
	 * Transforms all characters of the given text to lower case (order preserving).
	 * 
	 * @param text the text to lower-case.
	 * @return the lower-cased text.
	 */
	public abstract String toLowerCase(String text);
}

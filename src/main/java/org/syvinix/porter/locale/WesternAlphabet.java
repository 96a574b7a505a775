/*
 * Alphabet for Western languages. The vowels are a, e, i, o and u, plus y when the character
 * before it is a consonant. Words are lowercased with the configured locale, and normalization
 * keeps only the letters a to z. The locale is set once at construction and must not be null.
 */
package org.syvinix.porter.locale;

import java.util.Locale;

import org.syvinix.porter.Alphabet;

public class WesternAlphabet extends Alphabet {
	public WesternAlphabet(Locale locale) {
		setLocale(locale);
	}
	
	public boolean isVowel(char ch, String priorWordContent) {
		if (ch == 'a' || ch == 'e' || ch == 'i' || ch == 'o' || ch == 'u') {
			return true;
		} else if (ch == 'y' && priorWordContent != null && priorWordContent.length() > 0) {
			char prev = priorWordContent.charAt(priorWordContent.length()-1);
			String prevContext = priorWordContent.substring(0, priorWordContent.length()-1);
			return isConsonant(prev, prevContext);
		} else return false;
	}
	
	public String normalizeWord(String word) {
		// The word is lowercased first, and then every character outside a to z is dropped, so
		// "Don't!" becomes "dont" and "café" becomes "caf".
		char[] cdata = toLowerCase(word).toCharArray();
		char[] ndata = new char[cdata.length];
		
		int n = 0;
		for (int i=0; i<cdata.length; i++) {
			if (cdata[i] >= 'a' && cdata[i] <= 'z') ndata[n++] = cdata[i];
		}
		
		return new String(ndata, 0, n);
	}
	
	public String toLowerCase(String str) {
		return str.toLowerCase(getLocale());
	}
	
	public String toString() {
		return new StringBuilder("Western alphabet, language = ")
			.append(getLocale().getDisplayLanguage()).toString();
	}
	
	public Locale getLocale() { return $locale; }
	
	private void setLocale(Locale locale) { 
		if (locale == null) throw new NullPointerException("Locale must be effective");
		$locale = locale; 
	}
	
	private Locale $locale;
}

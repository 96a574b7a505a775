/*
 * Immutable record of one rule application. It holds the rule, passed to the superclass as the
 * domain, and the stem before and after the rewrite. Both stems are required to be non-null.
 * toString turns the record into one history line tagged "[A]", which can be told apart from the
 * "[P]" lines of groups that applied nothing.
 */
package org.syvinix.porter;

/**
 * Represents a rule that was applied somewhere in the stemming process.
 */
public class AppRuleHistoryRecord extends RuleHistoryRecord {

	
	/**
	 * Both stems are set once by the constructor through private setters, so a record never
	 * changes after it is created.
	 */
	private String stemBefore;
	private String stemAfter;
	
	/**
	 * Creates a new instance.
	 * 
	 * @param rule {@link #getDomain}
	 * @param stemBefore {@link #getStemBefore}
	 * @param stemAfter {@link #getStemAfter}
	 */
	public AppRuleHistoryRecord(Rule rule, String stemBefore, String stemAfter) {
		super(rule);
		setStemBefore(stemBefore);
		setStemAfter(stemAfter);
	}
	
	
	/**
	 * Returns a text that indicates that this rule was applied to a certain
	 * word stem, and that the stem changed in a particular way.
	 */
	public String toString() {
		// For example, a stem rewritten from "caresses" to "caress" renders as "[A] caresses ->
		// caress via " followed by the domain's string form.
		StringBuffer sb = new StringBuffer("[A] ");
		sb.append(getStemBefore()).append(" -> ").append(getStemAfter());
		sb.append(" via ").append(getDomain());
		return sb.toString();
	}
	
	
	/**
	 * Returns the rule that was applied.
	 */
	public RuleList getDomain() {
		// Overridden only to document that the domain here is the applied rule; the result comes
		// unchanged from the superclass.
		return super.getDomain();
	}
	
	
	/**
	 * Returns the word stem before rule application.
	 */
	public String getStemBefore() {
		return stemBefore;
	}
	
	
	/**
	 * Returns the word stem after rule application.
	 */
	public String getStemAfter() {
		return stemAfter;
	}
	
	
	/**
	 * Sets the word stem before rule application.
	 * 
	 * @param stem a word stem.
	 * @throws NullPointerException if <code>stem</code> is <code>null</code>.
	 */
	private void setStemBefore(String stem) {
		// Null is rejected at construction, because StringBuffer.append would otherwise print the
		// text "null" in toString.
		if (stem == null)
			throw new NullPointerException("The original word stem must be effective");
		stemBefore = stem;
	}
	
	
	/**
	 * Sets the word stem after rule application.
	 * 
	 * @param stem a word stem.
	 * @throws NullPointerException if <code>stem</code> is <code>null</code>.
	 */
	private void setStemAfter(String stem) {
		if (stem == null)
			throw new NullPointerException("The modified word stem must be effective");
		stemAfter = stem;
	}
}

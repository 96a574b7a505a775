/*
 * A single suffix-rewriting rule. It matches when a stem ends with the old suffix and its
 * condition holds for the letters before that suffix, and applying it swaps that suffix for the
 * new one. As a RuleList it can stand wherever a list of rules is expected, with itself as its
 * only member. Callers are expected to test isApplicable before applyTo, because applyTo trusts
 * that the suffix is present.
 */
package org.syvinix.porter;

import java.util.Collections;
import java.util.List;

/**
 * This class represents a rule. A rule may be part of a rule group.
 */
public class Rule extends RuleList {
	
	/**
	 * The condition and both suffixes are required to be non-null and are fixed at construction.
	 * The parent group is the only link that can change.
	 */
	private RuleCondition condition;
	private String oldSuffix;
	private String newSuffix;
	/**
	 * Stays null until setParentGroup links the rule to a group.
	 */
	private RuleGroup parent;
	
	/**
	 * The constructor of a Rule. The condition, old suffix and new suffix must
	 * be effective (i.e. not <code>null</code>). 
	 * 
	 * @param name Name of the Rule.
	 * @param condition Condition to check.
	 * @param oldSuffix Suffix to replace, whenever the condition is met.
	 * @param newSuffix Suffix that replaces the previous suffix.
	 */
	public Rule(String name, RuleCondition condition, String oldSuffix, String newSuffix) {
		super(name);
		setCondition(condition);
		setOldSuffix(oldSuffix);
		setNewSuffix(newSuffix);
	}
	
	/**
	 * Determines whether this rule applies to a given stem (including the
	 * check that the stem ends with the old suffix), according to the current
	 * rule evaluation context.
	 * 
	 * @param stem the stem to evaluate.
	 * @param context the current rule evaluation context.
	 * @return <code>true</code> if the rule applies.
	 */
	public boolean isApplicable(String stem, RuleContext context) {
		// Unequal suffixes
		if (!stem.endsWith(getOldSuffix())) {
			// An empty old suffix matches every stem, and the condition then sees the whole stem.
			return false;
		}
		
		// Evaluate the condition on the part before the suffix
		String prefix = stem.substring(0, stem.length() - getOldSuffix().length());
		// The condition sees only the prefix. For the stem "running" with old suffix "ing", it
		// evaluates "runn".
		return getCondition().evaluate(prefix, context);
	}
	
	/**
	 * Performs a replacement of the last letters of a stem with a given suffix string.
	 * 
	 * @param stem the stem that must undergo a replacement.
	 * @return the processed String object.
	 */
	public String applyTo(String stem) {
		// applyTo makes no suffix check. It cuts the last oldSuffix-length characters whatever
		// they are, and a stem shorter than the suffix makes substring throw
		// StringIndexOutOfBoundsException.
		String prefix = stem.substring(0, stem.length() - getOldSuffix().length());
		// With old suffix "ing" and new suffix "", "running" becomes "runn". An empty old suffix
		// simply appends the new one.
		return prefix.concat(getNewSuffix());
	}
	
	/**
	 * Returns a brief description of this rule.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("Rule");
		sb.append("[").append(getName()).append("]: ").append(shortToString());
		return sb.toString();
	}
	
	/**
	 * Returns a description of this rule without the rule name, for
	 * display purposes.
	 * 
	 * @see #toString()
	 */
	public String shortToString() {
		String scon = getCondition().toString();
		// The condition text is wrapped in parentheses unless it already starts with one. A
		// condition printing m>0, with suffixes ational and ate, gives "(m>0) ational -> ate", and
		// an empty condition text gives "()".
		if (scon.length() == 0 || scon.charAt(0) != '(') {
			scon = new StringBuilder("(").append(scon).append(")").toString();
		}
		StringBuffer sb = new StringBuffer(scon);
		sb.append(" ").append(getOldSuffix()).append(" -> ").append(getNewSuffix());
		return sb.toString();
	}
	
	
	/**
	 * Returns the condition of this Rule.
	 */
	public RuleCondition getCondition() {
		return condition;
	}

	
	/**
	 * Returns the suffix that this Rule replaces.
	 */
	public String getOldSuffix() {
		return oldSuffix;
	}

	
	/**
	 * Returns the replacement suffix of this Rule.
	 */
	public String getNewSuffix() {
		return newSuffix;
	}
	

	/**
	 * Returns a singleton list containing only this rule.
	 */
	public List getRules() {
		// Collections.singletonList is immutable, so callers cannot add to or remove from this
		// list.
		return Collections.singletonList(this);
	}
	
	
	/**
	 * Returns the parent rule group, or <code>null</code> if there is none.
	 */
	public RuleGroup getParentGroup() {
		return parent;
	}
	
	
	/**
	 * Sets the condition of this Rule without accepting <code>null</code> value.
	 * 
	 * @param condition the condition to set.
	 * @throws NullPointerException if <code>condition</code> is <code>null</code>.
	 */
	private void setCondition(RuleCondition condition) {
		if (condition == null) {
			throw new NullPointerException("Condition must be effective");
		}
		this.condition = condition;
	}

	
	/**
	 * Sets a conditional suffix of this Rule.
	 * 
	 * @param suffix the old suffix to set.
	 * @throws NullPointerException if <code>suffix</code> is <code>null</code>.
	 */
	private void setOldSuffix(String suffix) {
		if (suffix == null) {
			throw new NullPointerException("Conditional suffix must be effective");
		}
		oldSuffix = suffix;
	}

	
	/**
	 * Sets the replacement suffix of this Rule.
	 * 
	 * @param suffix the new suffix to set.
	 * @throws NullPointerException if <code>suffix</code> is <code>null</code>.
	 */
	private void setNewSuffix(String suffix) {
		if (suffix == null) {
			throw new NullPointerException("Replacement suffix must be effective");
		}
		newSuffix = suffix;
	}
	
	
	/**
	 * Links this rule to a new parent.
	 */
	void setParentGroup(RuleGroup parent) {
		// Package-private, and passing null clears the link.
		this.parent = parent;
	}

	
}

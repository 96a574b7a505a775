/*
 * Records that a whole rule group was tried and no rule in it applied. Its only state is the
 * group, which the superclass keeps as the domain.
 */
package org.syvinix.porter;

/**
 * Represents a pass through a specific rule group.
 */
public class PassRuleHistoryRecord extends RuleHistoryRecord {
	
	
	/**
	 * Creates a new instance.
	 * 
	 * @param group the rule group that was passed through.
	 */
	public PassRuleHistoryRecord(RuleGroup group) {
		super(group);
	}

	
	/**
	 * Returns a text that indicates that no rules could be applied from
	 * a certain rule group.
	 */
	public String toString() {
		// Uses the group's name rather than its full toString, giving "[P] No changes in "
		// followed by that name.
		return new StringBuilder("[P] No changes in ").append(getDomain().getName()).toString();
	}
	
	
	/**
	 * Returns the rule group that was passed through.
	 */
	public RuleList getDomain() {
		return super.getDomain();
	}
}

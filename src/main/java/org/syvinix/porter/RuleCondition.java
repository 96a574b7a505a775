package org.syvinix.porter;

import java.io.Serializable;

/**
 * Represents a certain condition represented by a string of characters,
 * and specifying whether that condition applies or not, at some moment.
 */
public interface RuleCondition extends Serializable {


	/**
	 * Performs an evaluation of this condition on a given string of characters,
	 * according to the current rule evaluation context. The string of characters,
	 * which we call a <em>stem</em>, is typically a part of the word being stemmed.
	 * 
	 * @param stem to be evaluated
	 * @param context the current rule evaluation context.
	 * @return true if the condition applies.
	 */
	public boolean evaluate(String stem, RuleContext context);

	
}

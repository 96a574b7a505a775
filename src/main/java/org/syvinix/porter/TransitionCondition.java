package org.syvinix.porter;

import java.io.Serializable;

/**
 * The condition for an inter-rule group transition.
**/
public interface TransitionCondition extends Serializable
{
	/**
	 * Evaluates this condition and returns the result.
	**/
	public boolean evaluate (final RuleGroupTransition trans, 
	 final RuleHistory history);

} // interface TransitionCondition

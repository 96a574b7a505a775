/*
 * Links a source rule group to a destination group under a named condition, which the stemmer
 * evaluates against the rule history of the current run. All four parts are required and fixed
 * after construction. Equality and hashing rest on the name alone. shortToString renders the
 * transition as a pseudo-rule for display.
 */
package org.syvinix.porter;

import java.io.Serializable;

/**
 * A transition between rule groups. 
 **/
public class RuleGroupTransition implements Serializable
{
	/**
	 * Creates a new rule group transition.
	**/
	public RuleGroupTransition (final String name,
	 final RuleGroup source, final RuleGroup destination,
	 final TransitionCondition condition)
	{
		this.setName (name);
		this.setSource (source);
		this.setDestination (destination);
		this.setCondition (condition);
	} // RuleGroupTransition()

	/**
	 * Says whether the transition is applicable in the given history.
	**/
	public boolean isApplicable (final RuleHistory history)
	{
		// The condition receives this transition as well as the history, so one condition class
		// can use the source or destination when reading the records.
		return this.getCondition ().evaluate (this, history);
	} // isApplicable()

// overridden methods

	/**
	 * Tests whether the other object is the same as this one.
	 * @param other The object to test.
	 * @return true if the other object has the same name as this,
	 *   false if not.
	 * @see #hashCode()
	**/
	public boolean equals (final Object other)
	{
		if (other == null)
			return false;

		try
		{
			// Only the names are compared: two transitions with the same name but different groups
			// or conditions are equal, which is what lets RuleGroup reject a duplicate by name.
			return ((RuleGroupTransition)other).getName ().equals (this.getName ());
		} // try
		
		catch (final ClassCastException e)
		{
			// Any object that is not a transition yields false instead of the cast error.
			return false;
		} // catch
		
	} // equals()
	
	/**
	 * Retrieves the hash code value for this transition.
	**/
	public int hashCode ()
	{
		return this.getName ().hashCode ();
	} // hashCode()
	
	/**
	 * Retrieves a string representation of this transition.
	**/
	public String toString ()
	{
		final StringBuffer sb = new StringBuffer ("Transition");
		sb.append ("[").append (this.getName ()).append ("]: ");
		sb.append (this.shortToString ());
		return sb.toString ();
	} // toString()
	
	/**
	 * Retrieves a compact string representation of this transition
	 * as a pseudo-rule.
	 * 
	 * The result yielded by this method shows the following elements:
	 * <br>1. The transition condition, surrounded by brackets if not
	 * already bracketed by it.
	 * <br>2. The source rule group, followed by ->, followed by
	 * the destination rule group.
	**/
	public String shortToString ()
	{
		String scon = this.getCondition ().toString ();
		
		// An empty condition string becomes "()", and a condition rendered as "x" gives "(x) A ->
		// B" for groups named A and B; a string already starting with '(' is left as is.
		if (scon.length () == 0 || scon.charAt (0) != '(')
			scon = "(" + scon + ")";

		final StringBuffer sb = new StringBuffer (scon);
		sb.append (" ");
		sb.append (this.getSource ().getName ());
		sb.append (" -> ");
		sb.append (this.getDestination ().getName ());
		return sb.toString ();
	} // shortToString()

	public String getName ()
	{
		return this.name;
	} // getName()

	public RuleGroup getSource ()
	{
		return this.source;
	} // getSource()

	public RuleGroup getDestination ()
	{
		return this.destination;
	} // getDestination()

	public TransitionCondition getCondition ()
	{
		return this.condition;
	} // getCondition()

	/**
	 * Each setter rejects null, so a constructed transition always has all four parts.
	 */
	private void setName (final String name)
	{
		if (name == null)
			throw new NullPointerException ("Name must be effective");

		this.name = name;
	} // setName()

	private void setSource (final RuleGroup group)
	{
		if (group == null)
			throw new NullPointerException ("Originating group must be effective");

		this.source = group;
	} // setSource()

	private void setDestination (final RuleGroup group)
	{
		if (group == null)
			throw new NullPointerException ("Destination group must be effective");

		this.destination = group;
	} // setDestination()

	private void setCondition (final TransitionCondition condition)
	{
		if (condition == null)
			throw new NullPointerException ("Transition condition must be effective");

		this.condition = condition;
	} // setCondition()

	private String name;
	private RuleGroup source;
	private RuleGroup destination;
	private TransitionCondition condition;

} // class RuleGroupTransition

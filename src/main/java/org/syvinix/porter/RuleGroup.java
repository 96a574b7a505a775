/*
 * Groups rules that the stemmer evaluates together, keeping each member's parent group in step
 * with membership, and holds the ordered exiting transitions that pick the next group. Members and
 * transitions live in two live lists. Adding or removing a rule updates both the list and the
 * rule's parent link, while an added transition is only checked to start from this group. Because
 * the stemmer takes the first applicable transition in list order, the order in which transitions
 * are added decides which one wins.
 */
package org.syvinix.porter;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.syvinix.porter.trans.RuleAppTransitionCondition;

/**
 * A rule group, or a set, of rules.
 * <p/>
 * A rule group is a rule list from which at most one rule, the
 * applicable one with the longest suffix, is applied to a word
 * during a pass of the stemmer.
 * <p/>
 * The group, in addition to specifying rules, also holds the
 * exiting transitions which can indicate to the stemmer the
 * next rule group to traverse upon completing evaluation in
 * the current rule group.
 **/
public class RuleGroup extends RuleList
{
	public RuleGroup (final String name)
	{
		super (name);
	} // RuleGroup()

	/**
	 * Adds a rule to this group.
	**/
	public void add (final Rule rule)
	{
		// Membership is tested with List.contains, so a rule already present by equals is neither
		// added again nor re-parented.
		if (!this.contains (rule))
		{
			this.getMembers ().add (rule);
			rule.setParentGroup (this);
		} // if
	} // add()

	/**
	 * Removes a rule from this group.
	**/
	public void remove (final Rule rule)
	{
		if (this.contains (rule))
		{
			this.getMembers ().remove (rule);
			rule.setParentGroup (null);
		} // if
	} // remove()

	/**
	 * Removes all the rules from this group.
	**/
	public void removeAllRules ()
	{
		Rule rule;

		// Each rule is detached before the list is cleared, so no former member keeps pointing at
		// this group.
		for (Iterator it = this.getMembers ().iterator (); it.hasNext ();)
		{
			rule = (Rule)it.next ();
			rule.setParentGroup (null);
		} // for

		this.getMembers ().clear ();
	} // removeAllRules()

	/**
	 * Tests for the presence of a rule in this group.
	**/
	public boolean contains (final Rule rule)
	{
		return this.getMembers ().contains (rule);
	} // contains()

	/**
	 * Adds an exiting transition that allows repeating evaluation
	 * of this rule group; this method is equivalent to a call
	 * to <code>add()</code> with a transition named
	 * <code>repeat(name)</code> carrying a rule application
	 * condition with the LOCAL scope.
	 * <p/>
	 * Notice that this method has no influence on nonrepeat transitions.
	**/
	public void addRepeatTransition ()
	{
		// The transition loops from this group back to itself; since transitions are equal by
		// name, a second call finds "repeat(name)" already present and adds nothing.
		this.add (new RuleGroupTransition ("repeat(" + this.getName () + ")",
		 this, this, new RuleAppTransitionCondition (RuleAppTransitionCondition.LOCAL)));
	} // addRepeatTransition()

	/**
	 * Adds an exiting transition.
	**/
	public void add (final RuleGroupTransition trans)
	{
		// Groups compare by name, so a source that is a different group object with the same name
		// passes this check.
		if (!trans.getSource ().equals (this))
				throw new IllegalArgumentException ("The transition does not originate from this group: "
				 + trans.getSource ().getName () + " != " + this.getName ());

		// A transition whose name is already present is silently ignored, even if its destination
		// or condition differ.
		if (!this.contains (trans))
			this.getTransitions ().add (trans);
	} // add()

	/**
	 * Removes an exiting transition.
	**/
	public void remove (final RuleGroupTransition trans)
	{
		this.getTransitions ().remove (trans);
	} // remove()

	/**
	 * Removes all the exiting transitions.
	**/
	public void removeAllTransitions ()
	{
		this.getTransitions ().clear ();
	} // removeAllTransitions()

	/**
	 * Tests for the presence of an exiting transition.
	**/
	public boolean contains (final RuleGroupTransition trans)
	{
		return this.getTransitions ().contains (trans);
	} // contains()

	/**
	 * Retrieves a string representation of this group.
	**/
	public String toString ()
	{
		final StringBuffer sb = new StringBuffer ("Rule group");
		int i;

		sb.append ("[").append (this.getName ()).append ("] {\n");
		sb.append ("  % Rules\n");

		i = 1;

		// Rules and transitions are numbered from 1 here, unlike the numbering from 0 in
		// RuleList.toString.
		for (final Iterator it = this.getMembers ().iterator (); it.hasNext (); i++)
			sb.append ("    ").append (i).append (". ").append (it.next ()).append ("\n");

		sb.append ("  % Transitions\n");

		i = 1;

		for (final Iterator it = this.getTransitions ().iterator (); it.hasNext (); i++)
			sb.append ("    ").append (i).append (". ").append (it.next ()).append ("\n");

		sb.append ("}");
		return sb.toString ();
	} // toString()

	/**
	 * Retrieves the list of rules held in this group.
	 * <p/>
	 * The list returned is the actual rule list of this group.
	**/
	public List getMembers ()
	{
		// Changes made directly through this list skip the parent-group bookkeeping that add and
		// remove perform.
		return this.members;
	} // getMembers()

	/**
	 * Retrieves the list of exiting transitions held in this group.
	 * <p/>
	 * The list returned is the actual transition list of this group.
	**/
	public List getTransitions ()
	{
		return this.transitions;
	} // getTransitions()

	/**
	 * Retrieves the list of rules in this group.
	 * <p/>
	 * This implementation of the abstract method <code>getRules</code>
	 * calls the <code>getMembers</code> method and returns its value.
	**/
	public List getRules ()
	{
		return this.getMembers ();
	} // getRules()

	/**
	 * Vector keeps insertion order, which the stemmer relies on for ties between rules and for
	 * choosing among transitions.
	 */
	private List members = new Vector ();
	private List transitions = new Vector ();

} // class RuleGroup

/*
 * Stems a word by walking a graph of rule groups. Starting at the first group, it applies at most
 * one rule per group and records what happened in the context's history. It then follows the first
 * exiting transition whose condition accepts that history. The walk ends when a group has no
 * applicable transition, and the stem reached so far is returned. The alphabet and history both
 * come from the single rule context, so stemWord calls on one stemmer share and reset the same
 * history.
 */
package org.syvinix.porter;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import org.syvinix.porter.util.StringUtilities;

/**
 * A stemmer working on a rule base operating over an alphabet.
 * <p/>
 * The rule history used while stemming is held in the shared rule
 * context and is cleared at the start of each stemming run.
**/
public class Stemmer implements Serializable
{
	/**
	 * Creates a new stemmer by specifying the collection of rule groups,
	 * the first rule group to start from and the rule evaluation context.
	**/
	public Stemmer (final Collection groups,
	 final RuleGroup first,
	 final RuleContext context)
	{
		// The groups must be set before the first group, because setFirstRuleGroup checks
		// membership in that collection.
		this.setRuleGroups (groups);
		this.setFirstRuleGroup (first);
		this.setContext (context);
	} // Stemmer()

	/**
	 * Stems the given word.
	 * <p/>
	 * The word is normalized by the alphabet before stemming it.
	**/
	public String stemWord (final String word)
	{
		final RuleContext context = this.getContext ();
		// Clearing comes before normalizing and stemming, so transitions in this run only see
		// records of this word.
		context.prepareForNewRun ();

		final String nword = context.getAlphabet ().normalizeWord (word);
		return this.stemWord (nword, context);
	} // stemWord()

	/**
	 * Retrieves a string representation of this stemmer.
	 * <p/>
	 * The result should only be used for debugging or monitoring purposes.
	**/
	public String toString ()
	{
		final StringBuffer sb = new StringBuffer ("Porter Stemmer {\n");
		sb.append ("  % Alphabet\n");
		sb.append (StringUtilities.indent (this.getAlphabet ().toString (), 4)).append ("\n");

		sb.append ("  % Rule base\n");

		for (final Iterator it = this.getRuleGroups ().iterator (); it.hasNext ();)
		{
			sb.append (StringUtilities.indent (it.next ().toString (), 4));
			sb.append ("\n");
		} // for

		sb.append ("    First rule group: ").append (this.getFirstRuleGroup ().getName ()).append ("\n");
		sb.append ("}");

		return sb.toString ();

	} // toString()

	private String stemWord (final String word, final RuleContext context)
	{
		String stem = word;

		for (RuleGroup group = this.getFirstRuleGroup (); group != null; )
		{
			Rule rule = this.getRuleToApply (stem, group, context);

			// A group with no applicable rule is still recorded, so transition conditions can tell
			// a pass from an application.
			if (rule == null)
				context.notifyEvaluationPass (group);
			else
			{
				final String new_stem = rule.applyTo (stem);
				// The record is added before the transition is chosen, so the history examined
				// below already includes this group's outcome.
				context.notifyRuleApplication (rule, stem, new_stem);
				stem = new_stem;
			} // else

			RuleGroupTransition trans = this.getTransitionToApply (group, context.getHistory ());
			// With no applicable transition the group becomes null and the loop ends; this is the
			// loop's only exit, so how long the walk runs depends on the conditions eventually
			// rejecting.
			group = (trans == null) ? null : trans.getDestination ();
		} // for

		return stem;
	} // stemWord()

	private Rule getRuleToApply (final String stem,
	 final RuleGroup group, final RuleContext context)
	{
		Rule result = null;

		for (final Iterator it = group.getMembers ().iterator (); it.hasNext (); )
		{
			final Rule rule = (Rule)it.next ();

			if (rule.isApplicable (stem, context))
			{
				// The longest old suffix wins. On equal lengths the strict comparison keeps the
				// earlier rule, so with applicable suffixes "s", then "es", then "ss", "es" is
				// chosen and "ss" does not replace it.
				if (result == null || (rule.getOldSuffix ().length () > result.getOldSuffix ().length ()))
					result = rule;
			} // if
		} // for

		return result;
	} // getRuleToApply()

	private RuleGroupTransition getTransitionToApply (final RuleGroup group,
	 final RuleHistory history)
	{
		RuleGroupTransition result = null;

		// The loop stops at the first applicable transition, so list order gives earlier
		// transitions priority.
		for (final Iterator it = group.getTransitions ().iterator (); result == null && it.hasNext (); )
		{
			final RuleGroupTransition trans = (RuleGroupTransition)it.next ();

			if (trans.isApplicable (history))
				result = trans;
		} // for

		return result;
	} // getTransitionToApply()

	public Collection getRuleGroups ()
	{
		return this.groups;
	} // getRuleGroups()

	/**
	 * Retrieves the rule group the stemmer starts from.
	**/
	public RuleGroup getFirstRuleGroup ()
	{
		return this.firstGroup;
	} // getFirstRuleGroup()

	/**
	 * Retrieves the context for evaluating the application of a rule.
	**/
	public RuleContext getContext ()
	{
		return this.context;
	} // getContext()

	/**
	 * Retrieves the alphabet the stemmer operates on.
	 * <p/>
	 * Note that the alphabet returned by this method is one
	 * and the same as the one associated to the rule context.
	**/
	public Alphabet getAlphabet ()
	{
		return this.getContext ().getAlphabet ();
	} // getAlphabet()

	/**
	 * Retrieves the rule history from the context.
	 * <p/>
	 * Note that the history returned by this method is one
	 * and the same as the one associated to the rule context.
	**/
	public RuleHistory getHistory ()
	{
		return this.getContext ().getHistory ();
	} // getHistory()

	private void setRuleGroups (final Collection groups)
	{
		if (groups == null)
			throw new NullPointerException ("The rule group collection must be effective");

		this.groups = groups;
	} // setRuleGroups()

	private void setFirstRuleGroup (final RuleGroup group)
	{
		if (group == null)
			throw new NullPointerException ("There must be an effective first rule group");

		// Membership uses the collection's contains, which for groups compares by name.
		if (!this.getRuleGroups ().contains (group))
			throw new IllegalArgumentException ("The first rule group is not present in the rule group collection");

		this.firstGroup = group;
	} // setFirstRuleGroup()

	private void setContext (final RuleContext context)
	{
		if (context == null)
			throw new NullPointerException ("The evaluation context must be effective");

		this.context = context;
	} // setContext()

	private Collection groups;
	private RuleGroup firstGroup;
	private RuleContext context;

} // class Stemmer

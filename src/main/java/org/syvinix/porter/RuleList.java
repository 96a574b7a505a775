/*
 * Names a list of rules and bases equality, hashing and display on that name, leaving rule storage
 * to subclasses through getRules. isEmpty and getRuleCount both go through getRules, so they
 * reflect whatever list the subclass returns.
 */
package org.syvinix.porter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public abstract class RuleList implements Serializable
{
	protected RuleList (final String name)
	{
		this.setName (name);
	} // RuleList()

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
			// Any two rule lists with the same name are equal, whatever their rules or subclass;
			// the transition source check and the stemmer's first-group check depend on this.
			return ((RuleList)other).getName ().equals (this.getName ());
		} // try
		
		catch (final ClassCastException e)
		{
			return false;
		} // catch
		
	} // equals()
	
	/**
	 * Retrieves the hash code value for this list.
	**/
	public int hashCode ()
	{
		return this.getName ().hashCode ();
	} // hashCode()
	
	/**
	 * Retrieves a string representation of this object.
	**/
	public String toString ()
	{
		final StringBuffer sb = new StringBuffer ("Rule list");
		sb.append ("[").append (this.getName ()).append ("] {\n");

		int i = 0;

		for (final Iterator it = this.getRules ().iterator (); it.hasNext (); i++)
			sb.append ("  ").append (i).append (". ").append (it.next ()).append ("\n");

		sb.append ("}");
		return sb.toString ();
	} // toString()

	/**
	 * A rule list is considered empty if it holds no rules.
	 * <p/>
	 * This method is equivalent to <code>getRuleCount() == 0</code>.
	**/
	public boolean isEmpty ()
	{
		if (this.getRuleCount () == 0)
			return true;
		else
			return false;
	} // isEmpty()

	public String getName ()
	{
		return this.name;
	} // getName()

	public int getRuleCount ()
	{
		return this.getRules ().size ();
	} // getRuleCount()

	public abstract List getRules ();

	public void setName (final String name)
	{
		// Since the hash code follows the name, renaming a list while it sits in a hash-based
		// collection leaves it filed under its old hash.
		if (name == null)
			throw new NullPointerException ("Name must be effective");

		this.name = name;
	} // setName()

	private String name;

} // class RuleList

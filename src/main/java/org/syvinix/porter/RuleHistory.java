/*
 * Keeps the ordered records of one stemming run, appended as groups are passed or rules applied,
 * and cleared by the rule context before each run.
 */
package org.syvinix.porter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class RuleHistory implements Serializable
{
	/**
	 * Clears the recorded history.
	**/
	public void clear ()
	{
		this.getRecords ().clear ();
	} // clear()

	public void add (final RuleHistoryRecord record)
	{
		this.getRecords ().addLast (record);
	} // add()

	public String toString ()
	{
		final StringBuffer sb = new StringBuffer ("Rule history {\n");

		for (final Iterator it = this.getRecords ().iterator (); it.hasNext ();)
			sb.append ("  ").append (it.next ()).append ("\n");

		sb.append ("  [.] Done\n");
		sb.append ("}");
		return sb.toString ();
	} // toString()

	public LinkedList getRecords ()
	{
		return this.records;
	} // getRecords()

	/**
	 * getRecords returns this live list, so readers see the records in the order they were added.
	 */
	private LinkedList records = new LinkedList ();

} // class RuleHistory

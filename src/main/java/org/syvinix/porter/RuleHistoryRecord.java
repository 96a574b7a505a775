/*
 * Base for history records, each tied to the non-null rule list it was produced for; a null domain
 * fails at construction with NullPointerException.
 */
package org.syvinix.porter;

import java.io.Serializable;

public abstract class RuleHistoryRecord implements Serializable
{
	protected RuleHistoryRecord (final RuleList domain)
	{
		this.setDomain (domain);
	} // RuleHistoryRecord()

	public RuleList getDomain ()
	{
		return this.domain;
	} // getDomain()

	private void setDomain (final RuleList domain)
	{
		if (domain == null)
			throw new NullPointerException ("The domain must be effective");

		this.domain = domain;
	} // setDomain()

	private RuleList domain;

} // class RuleHistoryRecord

/*
 * Condition that holds when a regular expression matches the entire stem. Subclasses reuse
 * evaluate on a transformed string and read the pattern back through getPattern.
 */
package org.syvinix.porter.rule;

import java.util.regex.Pattern;

import org.syvinix.porter.RuleCondition;
import org.syvinix.porter.RuleContext;

public class RegExRuleCondition implements RuleCondition {

    private Pattern pattern;

    public RegExRuleCondition (Pattern pattern)
    {
        this.setPattern (pattern);
    }
    
    public boolean evaluate (String stem, RuleContext context)
    {
        // matches() requires the whole input to match, not a substring. A pattern such as "s"
        // therefore holds only for the stem "s", and a suffix test needs ".*s".
        return this.getPattern().matcher (stem).matches();
    }
    
    @Override
    public String toString ()
    {
        return new StringBuilder ("regex(").append (this.getPattern().pattern()).append (")").toString();
    }

    public Pattern getPattern() 
    {
        return pattern;
    }

    private void setPattern (Pattern pattern) 
    {
        if (pattern == null)
            throw new NullPointerException ("Pattern must be effective");
        this.pattern = pattern;
    }
}

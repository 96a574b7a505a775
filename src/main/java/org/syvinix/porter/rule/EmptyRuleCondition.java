/*
 * Condition that holds for every stem and ignores the context; toString prints it as the literal
 * "true".
 */
package org.syvinix.porter.rule;

import org.syvinix.porter.RuleCondition;
import org.syvinix.porter.RuleContext;

public class EmptyRuleCondition implements RuleCondition {

    public EmptyRuleCondition ()
    {
        
    }
    
    public boolean evaluate (String stem, RuleContext context)
    {
        // Neither argument is read, so null values are accepted.
        return true;
    }
    
    @Override
    public String toString ()
    {
        return "true";
    }

}

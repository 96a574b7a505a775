/*
 * Wraps one non-null condition and reports the opposite of its result for the same stem and
 * context. toString prints it as "not(...)".
 */
package org.syvinix.porter.rule;

import org.syvinix.porter.RuleCondition;
import org.syvinix.porter.RuleContext;

public class NotRuleCondition implements RuleCondition {

    private RuleCondition operand;
    
    public NotRuleCondition (RuleCondition operand)
    {
        this.setOperand (operand);
    }

    public boolean evaluate (String stem, RuleContext context)
    {
        // The operand is always evaluated, and the result is simply inverted.
        return ! this.getOperand().evaluate (stem, context);
    }
    
    @Override
    public String toString ()
    {
        return new StringBuilder ("not(")
                .append (this.getOperand())
                .append (")")
                .toString();
    }

    public RuleCondition getOperand() 
    {
        return operand;
    }

    private void setOperand (RuleCondition condition) 
    {
        // Null is refused at construction, so evaluate can call the operand without a check.
        if (condition == null)
            throw new NullPointerException ("Operand must be effective");
        this.operand = condition;
    }
}

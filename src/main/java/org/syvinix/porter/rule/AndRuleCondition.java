/*
 * Combines two conditions into a logical conjunction over the same stem and rule context. Both
 * operands are fixed at construction and must not be null. toString gives a parenthesised infix
 * form that nests when operands are themselves composite.
 */
package org.syvinix.porter.rule;

import org.syvinix.porter.RuleCondition;
import org.syvinix.porter.RuleContext;

public class AndRuleCondition implements RuleCondition {

    private RuleCondition leftOperand;
    private RuleCondition rightOperand;
    
    public AndRuleCondition (RuleCondition left, RuleCondition right)
    {
        this.setLeftOperand (left);
        this.setRightOperand (right);
    }
    
    public boolean evaluate (String stem, RuleContext context)
    {
        // The && short-circuits, so the right operand is evaluated only when the left one holds.
        // Any context lookups the right side would make are skipped when the left side is false.
        if (this.getLeftOperand().evaluate (stem, context) && this.getRightOperand().evaluate (stem, context))
            return true;
        else
            return false;
    }
    
    @Override
    public String toString ()
    {
        // Each operand's own toString is embedded, so nested conditions print recursively, for
        // example "(m>=1 and regex(.*s))".
        return new StringBuilder ("(")
            .append (this.getLeftOperand())
            .append (" and ")
            .append (this.getRightOperand())
            .append (")")
            .toString();
    }

    public RuleCondition getLeftOperand() 
    {
        return leftOperand;
    }

    public RuleCondition getRightOperand() 
    {
        return rightOperand;
    }

    private void setLeftOperand (RuleCondition condition) 
    {
        // The null is rejected here rather than in evaluate, so a condition tree can never hold a
        // missing branch.
        if (condition == null)
            throw new NullPointerException ("Left operand must be effective");
        this.leftOperand = condition;
    }

    private void setRightOperand (RuleCondition condition) 
    {
        if (condition == null)
            throw new NullPointerException ("Right operand must be effective");
        this.rightOperand = condition;
    }

}

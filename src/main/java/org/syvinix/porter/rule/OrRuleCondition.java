/*
 * Combines two non-null conditions into a logical disjunction evaluated against the same stem and
 * context. It mirrors the conjunction form in structure and printing.
 */
package org.syvinix.porter.rule;

import org.syvinix.porter.RuleCondition;
import org.syvinix.porter.RuleContext;

public class OrRuleCondition implements RuleCondition {

    private RuleCondition leftOperand;
    private RuleCondition rightOperand;
    
    public OrRuleCondition (RuleCondition left, RuleCondition right)
    {
        this.setLeftOperand (left);
        this.setRightOperand (right);
    }
    
    public boolean evaluate (String stem, RuleContext context)
    {
        // The || short-circuits, so the right operand runs only when the left one is false.
        // Putting the cheaper or more often true condition on the left saves work.
        if (this.getLeftOperand().evaluate (stem, context) || this.getRightOperand().evaluate (stem, context))
            return true;
        else
            return false;
    }
    
    @Override
    public String toString ()
    {
        // Prints "(left or right)" with each operand's own toString embedded, so mixed trees keep
        // their grouping.
        return new StringBuilder ("(").append (this.getLeftOperand())
            .append (" or ").append (this.getRightOperand()).append (")").toString();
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

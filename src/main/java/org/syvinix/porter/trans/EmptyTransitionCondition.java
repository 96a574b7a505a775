/*
 * Transition condition that lets every rule-group transition proceed, whatever the history.
 */
package org.syvinix.porter.trans;

import org.syvinix.porter.RuleGroupTransition;
import org.syvinix.porter.RuleHistory;
import org.syvinix.porter.TransitionCondition;

/**
 * A condition that always adhere to the transition. 
 */
public class EmptyTransitionCondition implements TransitionCondition {

    public EmptyTransitionCondition ()
    {
        
    }
    
    public boolean evaluate (RuleGroupTransition trans, RuleHistory history)
    {
        // Neither the transition nor the history is read, so either may be null.
        return true;
    }
    
    @Override
    public String toString ()
    {
        return "true";
    }

}

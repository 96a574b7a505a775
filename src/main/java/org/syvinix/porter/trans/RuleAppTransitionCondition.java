/*
 * Decides whether a rule-group transition may fire by inspecting the tail of the rule history. It
 * looks for an application record whose rule belongs to the transition's source group. The scope
 * chooses how far back to look: only the last record, or also the one before it.
 */
package org.syvinix.porter.trans;

import java.util.LinkedList;

import org.syvinix.porter.AppRuleHistoryRecord;
import org.syvinix.porter.Rule;
import org.syvinix.porter.RuleGroup;
import org.syvinix.porter.RuleGroupTransition;
import org.syvinix.porter.RuleHistory;
import org.syvinix.porter.RuleHistoryRecord;
import org.syvinix.porter.TransitionCondition;

/**
 * Allows/disallows to switch to a new rule group after application of a rule.
 */
public class RuleAppTransitionCondition implements TransitionCondition {

    /**
     * Scope that allows the condition to evaluate to true only if the immediate 
     * past rule belongs to the source rule group. 
     */
    public static final int LOCAL = 0;
    /**
     * Scope that allows the condition to evaluate to true if the last history 
     * record, or the one before it, is an application of a rule belonging to 
     * the source rule group. 
     */
    public static final int GLOBAL = 1;
    
    /**
     * Holds LOCAL or GLOBAL; any value other than LOCAL takes the two-record path in evaluate.
     */
    private int scope;
    
    public RuleAppTransitionCondition (int scope)
    {
        this.setScope (scope);
    }

    /**
     * Evaluates to true if a rule belonging to the source rule group has been 
     * applied in the last history record or, for a non-local scope, in the 
     * record before it. 
     */
    public boolean evaluate (RuleGroupTransition trans, RuleHistory history)
    {
        RuleGroup group = trans.getSource();
        LinkedList <RuleHistoryRecord> records = history.getRecords();
        
        // With no history nothing has been applied yet, so the transition is refused.
        if (records.isEmpty())
            return false;
        
        // Only the most recent record is examined first; older records beyond the second-last are
        // never consulted.
        RuleHistoryRecord record = records.getLast();
        
        // For an application record, the domain is treated as a Rule and its parent group is
        // compared with the source group using equals.
        if (record instanceof AppRuleHistoryRecord)
            return group.equals (((Rule) record.getDomain()).getParentGroup());
        else // last history record is not an application: check previous one
            if (this.getScope() != LOCAL && records.size() != 1)
            {
                // The second-last record is reached only when the last one is not an application,
                // the scope is not LOCAL, and at least two records exist. For example, with
                // records [application of a rule in the source group, other], GLOBAL yields true
                // while LOCAL yields false.
                record = records.get (records.size() - 2);
                
                if (record instanceof AppRuleHistoryRecord)
                    return group.equals (((Rule) record.getDomain()).getParentGroup());
                else
                    return false;
            }
            else
                return false;
    }
    
    @Override
    public String toString ()
    {
        if (this.getScope() == RuleAppTransitionCondition.LOCAL)
            return "lapp";
        else if (this.getScope() == RuleAppTransitionCondition.GLOBAL)
            return "app";
        else
            return null;
    }

    public int getScope() 
    {
        return scope;
    }

    private void setScope (int scope) 
    {
        this.scope = scope;
    }

}

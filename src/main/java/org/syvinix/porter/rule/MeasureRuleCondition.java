/*
 * Tests whether the measure the context computes for a stem lies in a closed range [minMeasure,
 * maxMeasure]. The range is checked once in the constructor and cannot change afterwards, since
 * both setters are private.
 */
package org.syvinix.porter.rule;

import org.syvinix.porter.RuleCondition;
import org.syvinix.porter.RuleContext;

public class MeasureRuleCondition implements RuleCondition {

    private int minMeasure;
    private int maxMeasure;
    
    public MeasureRuleCondition (int measure) 
    {
        // holds only if m = measure
        this (measure, measure);
    }
    
    public MeasureRuleCondition (int minMeasure, int maxMeasure) 
    {
        // An empty range is rejected up front, so evaluate never needs to handle min > max; equal
        // bounds are allowed and mean an exact measure.
        if (minMeasure > maxMeasure)
            throw new IllegalArgumentException (
                new StringBuilder ("Allowed measure range is empty: ")
                    .append (minMeasure).append (" > ").append (maxMeasure)
                    .toString());
        
        this.setMinMeasure (minMeasure);
        this.setMaxMeasure (maxMeasure);
    }
    
    public boolean evaluate (String stem, RuleContext context)
    {
        int m = context.getMeasure (stem);
        
        // Both bounds are inclusive: with min 1 and max 2, measures 1 and 2 pass while 0 and 3
        // fail.
        if (m >= this.getMinMeasure() && m <= this.getMaxMeasure())
            return true;
        else
            return false;
    }
    
    @Override
    public String toString ()
    {
        if (this.getMinMeasure() == this.getMaxMeasure())
            return new StringBuilder ("m=").append (this.getMinMeasure()).toString();
        else
        {
            // The zero-minimum case is checked first, so min 0 with max 1 prints "m<=1", min 1
            // with max Integer.MAX_VALUE prints "m>=1", and min 2 with max 3 prints "(m>=2 and
            // m<=3)".
            if (this.getMinMeasure() == 0)
                return new StringBuilder ("m<=").append (this.getMaxMeasure()).toString();
            else if (this.getMaxMeasure() == Integer.MAX_VALUE)
                return new StringBuilder ("m>=").append (this.getMinMeasure()).toString();
            else
                return new StringBuilder ("(m>=").append (this.getMinMeasure()).append(" and m<=")
                    .append (this.getMaxMeasure()).append(")").toString();
        }
    }
    
    public int getMaxMeasure()
    {
        return this.maxMeasure;
    }

    public int getMinMeasure()
    {
        return this.minMeasure;
    }
    
    private void setMaxMeasure (int max)
    {
        this.maxMeasure = max;
    }

    private void setMinMeasure (int min)
    {
        this.minMeasure = min;
    }

}

/*
 * Applies the inherited pattern to the context's extended letter code of the stem instead of the
 * stem itself. The pattern is therefore written against that code, not against the raw letters.
 */
package org.syvinix.porter.rule;

import java.util.regex.Pattern;

import org.syvinix.porter.RuleContext;

public class LetterCodeRegExRuleCondition extends RegExRuleCondition {

    public LetterCodeRegExRuleCondition (Pattern pattern)
    {
        super (pattern);
    }
    
    @Override
    public boolean evaluate (String stem, RuleContext context)
    {
        // The context turns the stem into its extended letter code, and the parent then requires
        // the pattern to match that whole string.
        return super.evaluate (context.getExtendedLetterCode (stem), context);
    }
    
    @Override
    public String toString ()
    {
        return new StringBuilder ("lc_regex(").append (this.getPattern().pattern()).append (")").toString();
    }
}

/*
 * Holds the alphabet and the rule history used while a word is stemmed, and derives letter codes
 * and the measure of a word from the alphabet. prepareForNewRun clears the history at the start of
 * each run. The history then receives one record per evaluated rule group, either a pass or a rule
 * application, in the order notified. getExtendedLetterCode classifies each letter,
 * getCompactLetterCode collapses runs of the same kind, and getMeasure counts vowel-consonant
 * pairs in the compact code.
 */
package org.syvinix.porter;

import java.io.Serializable;

/**
 * The context for evaluating the application of a rule in a stemmer.
 */
public class RuleContext implements Serializable {
  
  /**
   * Creates a new rule evaluation context.
   * 
   * @param alphabet The alphabet the context relates to.
   */
  public RuleContext(Alphabet alphabet) {
    this.setAlphabet(alphabet);
    // The history is created here and has no public setter, so every caller of getHistory sees
    // this same instance for the life of the context.
    this.setHistory(new RuleHistory());
  }
  
  /**
   * Prepares this context for new evaluation run.
   * 
   * This method is called at the beginning of a new stemming
   * operation.
   */
  public void prepareForNewRun() {
    // Without this clear, records from the previous word would stay in the history and could
    // change which transitions apply to the next word.
    this.getHistory().clear();
  } // prepareForNewRun()
  
  /**
   * Notifies this context of the evaluation pass over a rule group
   * that has no rule applications. 
   * 
   * @param group The rule group traversed.
   */
  public void notifyEvaluationPass(RuleGroup group) {
    this.getHistory().add(new PassRuleHistoryRecord(group));    
  } // notifyEvaluationPass()
  
  /**
   * Notifies this context of the application of a rule against
   * two versions of a word before and after application.
   * 
   * This method should be called after the application of the rule.
   * 
   * @param rule     The rule applied.
   * @param word_org Word before application of the rule.
   * @param word_mod Word after application of the rule.
   */
  public void notifyRuleApplication(Rule rule, 
                                    String word_org, String word_mod) {
    this.getHistory().add(new AppRuleHistoryRecord(rule, word_org, word_mod));
  } // notifyRuleApplication()
  
  /**
   * Retrieves a compact letter code for the given word.
   * 
   * A compact letter code is identical to an extended code except that
   * sequences of identical letters (vowels or consonants) are replaced
   * by a single instance of it.
   * <br>
   * In determining the type of letters in the word, the current alphabet
   * applies. If the word has undergone transformations, it is therefore
   * important to compute its code along the way or else the result may
   * be incorrect.
   * 
   * @param word The word.
   * @return The compact letter code of the word.
   * @see #getExtendedLetterCode(String)
   */
  public String getCompactLetterCode(String word) {
    String s_ecode = this.getExtendedLetterCode(word);
    StringBuffer sbcode = new StringBuffer(s_ecode.length());
    
    // The index is advanced inside the body, so each pass consumes one whole run of identical
    // letters and appends exactly one group letter; for example "cvvc" gives C, V, C, that is
    // "CVC". Since the extended code only holds the two letter kinds, adjacent group letters
    // always alternate.
    for (int i = 0; i < s_ecode.length(); ) {
      char vc = s_ecode.charAt(i++);
      
      // proceed to end of group of identical letters
      while (i < s_ecode.length() && s_ecode.charAt(i) == vc)
        i++;

      if (vc == VOWEL)
        sbcode.append(VOWEL_GROUP);
      else if (vc == CONSONANT)
        sbcode.append(CONSONANT_GROUP);
    } // for
    
    return sbcode.toString();
  } // getCompactLetterCode()
  
  /**
   * Retrieves an extended letter code for the given word.
   * 
   * In determining the type of letters in the word, the current alphabet
   * applies. If the word has undergone transformations, it is therefore
   * important to compute its code along the way or else the result may
   * be incorrect.
   * 
   * @param word The word.
   * @return The extended letter code of the word.
   * @see #getCompactLetterCode(String)
   */
  public String getExtendedLetterCode(String word) {
    StringBuffer sbcode = new StringBuffer(word.length());
    
    for (int i = 0; i < word.length(); i++) {
      char c = word.charAt(i);
      // The letters before position i are passed along with the letter, so the alphabet may
      // classify a letter by what precedes it; this is why the code must be computed on the
      // current form of a word.
      String prefix = word.substring(0, i);
      
      if (this.getAlphabet().isVowel(c, prefix))
        sbcode.append(VOWEL);
      else
        sbcode.append(CONSONANT);
    } // for
    
    return sbcode.toString();
  } // getExtendedLetterCode()
  
  /**
   * Retrieves the measure of the given word.
   * 
   * The measure is computed based on the compact letter code of the word.
   * If the code is viewed as <code>[C](VC)*[V]</code>, the measure is
   * given by the number of times the sequence <code>VC</code> appears.
   * 
   * @param word The word whose measure is sought.
   * @return The measure of the word.
   * @see #getCompactLetterCode(String)
   */
  public int getMeasure(String word) {
    String scode = this.getCompactLetterCode(word);
    int ncode = scode.length();

    // An empty word gives an empty compact code and a measure of 0.
    if (scode.length() > 0) {
      if (scode.charAt(0) == CONSONANT_GROUP)
        ncode -= 1; // trim leading consonant

      if (scode.charAt(scode.length() - 1) == VOWEL_GROUP)
        ncode -= 1; // trim trailing vowel
    } // if
    
    // After trimming, the code alternates V and C starting with V, so halving counts the VC pairs;
    // for example "CVCV" has length 4, loses one for the leading C and one for the trailing V, and
    // 2 / 2 gives 1, while "CVC" gives (3 - 1) / 2 = 1.
    return ncode / 2;
  } // getMeasure()
  
  public Alphabet getAlphabet() {
    return this.alphabet;
  } // getAlphabet()
  
  public RuleHistory getHistory() {
    return this.history;
  } // getHistory()
  
  private void setAlphabet(Alphabet alphabet) {
    if (alphabet == null)
      throw new NullPointerException("Alphabet must be effective");
    
    this.alphabet = alphabet;
  } // setAlphabet()
  
  private void setHistory(RuleHistory history) {
    if (history == null)
      throw new NullPointerException("Rule history must be effective");
    
    this.history = history;
  } // setHistory()
  
  /**
   * Lower-case letters mark single letters in the extended code, upper-case letters mark runs in
   * the compact code.
   */
  public static final char VOWEL = 'v';
  public static final char CONSONANT = 'c';
  public static final char VOWEL_GROUP = 'V';
  public static final char CONSONANT_GROUP = 'C';
  
  private Alphabet alphabet;
  private RuleHistory history;

} // class RuleContext

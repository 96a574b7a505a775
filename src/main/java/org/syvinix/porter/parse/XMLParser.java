/*
 * Builds a Stemmer by streaming an XML description through SAX, with this handler receiving
 * element callbacks in document order. Each recognised element changes shared parser state: the
 * alphabet, the auto-repeat option, a map of groups by id, the group now receiving rules, and the
 * start group. Rule condition strings are split around parentheses and parsed recursively.
 * Terminal tokens then become condition objects, and "not", "and" and "or" are folded. Because
 * state is read as it is built, an Alphabet element must precede Rule elements, and groups must be
 * declared before the rules, StartGroup and Transition elements that use them.
 */
package org.syvinix.porter.parse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.syvinix.porter.Alphabet;
import org.syvinix.porter.Rule;
import org.syvinix.porter.RuleCondition;
import org.syvinix.porter.RuleContext;
import org.syvinix.porter.RuleGroup;
import org.syvinix.porter.RuleGroupTransition;
import org.syvinix.porter.Stemmer;
import org.syvinix.porter.TransitionCondition;
import org.syvinix.porter.locale.WesternAlphabet;
import org.syvinix.porter.rule.AndRuleCondition;
import org.syvinix.porter.rule.EmptyRuleCondition;
import org.syvinix.porter.rule.LetterCodeRegExRuleCondition;
import org.syvinix.porter.rule.MeasureRuleCondition;
import org.syvinix.porter.rule.NotRuleCondition;
import org.syvinix.porter.rule.OrRuleCondition;
import org.syvinix.porter.rule.RegExRuleCondition;
import org.syvinix.porter.trans.EmptyTransitionCondition;
import org.syvinix.porter.trans.RuleAppTransitionCondition;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class that builds a <code>Stemmer</code> object out of an XML document
 * describing the alphabet, rule groups, rules and transitions.
 */
public class XMLParser extends DefaultHandler {

	/**
	 * Opens the file as a stream and hands it to the stream overload, which does all the parsing;
	 * the stream is closed afterwards, whether the parse succeeds or fails.
	 */
	public static Stemmer parse(File file, boolean validate, boolean verbose) throws ParserConfigurationException, SAXException, IOException {
		try (InputStream is = new FileInputStream(file)) {
			return parse(is, validate, verbose);
		}
	}
	
	
	
	/**
	 * A fresh handler is created for every call, so group maps and options never carry over
	 * between documents. The SAX parse runs synchronously, and the returned Stemmer is the one
	 * stored in endDocument; any error reported through error or fatalError propagates out as a
	 * SAXException.
	 */
	public static Stemmer parse(InputStream is, boolean validate, boolean verbose) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(validate);
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser         sax    = factory.newSAXParser();
		// The verbose flag only controls whether progress messages are printed to standard output.
		XMLParser         parser = new XMLParser(verbose);
		sax.parse(is, parser);
		
		return parser.getStemmer();
	}
	
	
	
	/**
	 * Private, so instances come only from parse; auto group repeat starts disabled until an
	 * AutoGroupRepeat element enables it.
	 */
	private XMLParser(boolean verbose) {
		setVerbose(verbose);
		setDefaultOptions();
	}
	
	
	
	//-----------------------------------------------------------------------------------------------------
	// XMLTree handling methods
	//-----------------------------------------------------------------------------------------------------
	
	@Override
	public void setDocumentLocator(Locator locator) {
		// Kept for error reporting: every SAXParseException thrown by the element handlers takes
		// its position from this locator.
		setLocator(locator);
		tell("Received document locator for " + locator.getSystemId());
	}
	
	
	
	@Override
	public void startDocument() {
		tell("Start parsing document " + getLocator().getSystemId());
	}
	
	
	
	/**
	 * Dispatches on the qualified element name with case-sensitive matching; any other element,
	 * including the root and container elements, is ignored without error.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("Alphabet")) {
			parseAlphabet(attributes);
	    } else if (qName.equals("AutoGroupRepeat")) {
	    	parseAutoGroupRepeat(attributes);
	    } else if (qName.equals("Group")) {
	    	parseRuleGroup(attributes);
	    } else if (qName.equals("Rule")) {
	    	parseRule(attributes);
	    } else if (qName.equals("StartGroup")) {
	    	parseStartGroup(attributes);
	    } else if (qName.equals("Transition")) {
	    	parseTransition(attributes);
	    }
	}
	
	
	
	/**
	 * Collects the groups from the id map into a Vector; Hashtable iteration order is unspecified,
	 * so the vector does not follow document order. The start group is whatever StartGroup set, or
	 * null if no such element appeared.
	 */
	@Override
	public void endDocument() {
		tell("Finished parsing document " + getLocator().getSystemId());
		Vector<RuleGroup> groups = new Vector<RuleGroup>(getGroups().values());
		setStemmer(new Stemmer(groups, getFirstGroup(), new RuleContext(getAlphabet())));
	}
	
	
	
	//-----------------------------------------------------------------------------------------------------
	// Error handling
	//-----------------------------------------------------------------------------------------------------
	
	@Override
	public void   warning(SAXParseException exc) {
		// Warnings go only through tell and never stop parsing; the line number is added only when
		// positive, since SAX reports an unknown line as -1.
		String msg = "[WARNING] ";
		if (exc.getLineNumber() > 0) {
			msg += "line " + exc.getLineNumber() + ", ";
		}
		msg += exc.getMessage();
		tell(msg);
	}
	
	
	
	/**
	 * Reports the message and rethrows the same exception, which aborts the SAX parse, so
	 * recoverable errors are treated as fatal.
	 */
	@Override
	public void     error(SAXParseException exc) throws SAXException {
		String msg = "[ERROR] ";
		if (exc.getLineNumber() > 0) {
			msg += "line " + exc.getLineNumber() + ", ";
		}
		msg += exc.getMessage();
		tell(msg);
		throw exc;
	}
	
	
	
	/**
	 * Reuses error's formatting and rethrow, so fatal errors are also labelled "[ERROR]".
	 */
	@Override
	public void fatalError(SAXParseException exc) throws SAXException {
		error(exc);
	}
	
	
	
	//-----------------------------------------------------------------------------------------------------
	// Parser element handlers
	//-----------------------------------------------------------------------------------------------------
	
	/**
	 * Default values for the options.
	 */
	private void   setDefaultOptions() {
		setAutoGroupRepeatEnabled(false);
	}
	
	
	
	/**
	 * Parses the Alphabet element.
	 * @param attr  The attributes
	 * @throws SAXParseException
	 */
	private void parseAlphabet(Attributes attr) throws SAXException {
		tell("Parsing the alphabet");
		String type   = attr.getValue("type");
		String locale = attr.getValue("locale");
		// A second Alphabet element replaces the first, but rules parsed earlier keep suffixes and
		// conditions built with the earlier alphabet.
		setAlphabet(buildAlphabet(type, locale));
	}
	
	
	
	/**
	 * Builds the alphabet
	 * @param type    The alphabet type
	 * @param locale  The alphabet locale
	 * @return        The alphabet
	 */
	private Alphabet buildAlphabet(String type, String locale) throws SAXException {
		Alphabet abc = null;
		// Only the "western" type is accepted; the locale attribute goes straight to the Locale
		// constructor as a language code.
		if (type.equals("western")) {
			abc = new WesternAlphabet(new Locale(locale));
		} else {
			throw new SAXParseException("Unsupported alphabet type: " + type, getLocator());
		}
		return abc;
	}

	
	
	/**
	 * Parses the AutoGroupRepeat element
	 * @param attr  The XML attributes
	 */
	private void parseAutoGroupRepeat(Attributes attr) {
		tell("Parsing the option 'AutoGroupRepeat'");
		// Boolean.valueOf yields true only for "true" ignoring case, so a missing or misspelled
		// enable attribute disables the option. The flag is read when each group is created, so
		// this element only affects Group elements after it.
		setAutoGroupRepeatEnabled(Boolean.valueOf(attr.getValue("enable")));
	}
	
	
	
	/**
	 * Parses the Group element
	 * @param attr  The XML attributes
	 */
	private void parseRuleGroup(Attributes attr) {
		String name = attr.getValue("id");
		tell("Parsing the rule group '" + name + "'");
		// This group receives every following Rule until the next Group element. A repeated id
		// replaces the earlier map entry, which leaves the earlier group out of the stemmer built
		// in endDocument.
		setCurrentGroup(buildRuleGroup(name));
		getGroups().put(name, getCurrentGroup());
	}
	
	
	
	/**
	 * Builds a new <code>RuleGroup</code> object
	 * @param id  The rule group id
	 * @return    A new <code>RuleGroup</code> object 
	 */
	private RuleGroup buildRuleGroup(String id) {
		RuleGroup group = new RuleGroup(id);
		
		// The repeat transition is added at creation, before any rules or explicit transitions, so
		// it depends on the option value in effect at this point in the document.
		if (isAutoGroupRepeatEnabled()) {
			group.addRepeatTransition();
		}
		
		return group;
	}
	
	
	
	/**
	 * Parses the Rule element
	 * @param attr  The XML attributes
	 */
	private void parseRule(Attributes attr) throws SAXException {
		String name      = attr.getValue("id");
		String condition = attr.getValue("condition");
		// Both suffixes are lowered with the document's alphabet, which an earlier Alphabet
		// element must already have set.
		String oldSuffix = getAlphabet().toLowerCase(attr.getValue("oldSuffix"));
		String newSuffix = getAlphabet().toLowerCase(attr.getValue("newSuffix"));
		tell("Parsing the rule '" + name + "'");
		// Rules are appended to the most recently started group, in document order.
		getCurrentGroup().add(buildRule(name, condition, oldSuffix, newSuffix));
	}
	
	
	
	/**
	 * Parses the rule attributes and returns a new rule object.
	 * @param name       The rule id
	 * @param condition  The rule condition
	 * @param oldSuffix  The suffix to replace
	 * @param newSuffix  The replacement suffix
	 * @return  The rule object
	 */
	private Rule buildRule(String name, String condition, String oldSuffix, String newSuffix) throws SAXException {
	    Rule rule = null;
	    
	    try {
	    	// Condition syntax errors arrive as ParseException and are wrapped at the current
	    	// locator position, so the document line is reported rather than the offset inside the
	    	// condition string.
	    	RuleCondition cond = parseRuleCondition(condition, getAlphabet());
		    rule = new Rule(name, cond, oldSuffix, newSuffix);
	    } catch (ParseException exc) {
	    	throw new SAXParseException(null, getLocator(), exc);
	    }
	    
	    return rule;
	}
	
	
	
	/**
	 * Recursively tokenize and reassemble the subrule conditions and other
	 * nested expressions.
	 */
	private RuleCondition parseRuleCondition(String str, Alphabet abc) throws ParseException {
		RuleCondition result = null;
		List          tokens = extractRuleConditionTokens(str, abc);
		resolveTerminalRuleConditionTokens(tokens, abc);
		// After both passes a well-formed condition has collapsed to one RuleCondition object;
		// leftover operator strings or several operands mean the string could not be unified.
		resolveCompoundRuleConditionTokens(tokens);
		
		// Reduce to zero or one rule condition
		if (tokens.isEmpty()) {
			result = new EmptyRuleCondition();
		} else if (tokens.size() > 1) {
			throw new ParseException("Failed unifying tokens in: " + str, 0);
		} else {
			try {
				result = (RuleCondition) tokens.get(0);
			} catch (ClassCastException exc) {
				throw new ParseException("Unresolvable tokens in: " + str, 0);
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Recursively extracts rule condition tokens.
	 * A first level of tokens is extracted. The nested parentheses recursively
	 * produce higher level tokens.
	 */
	private List extractRuleConditionTokens(String str, Alphabet abc) throws ParseException {
		List     tokens   = new Vector<Object>();
		int[][]  inested  = findTopLevelNestings(str);
		
		// Walks the gaps around each top-level parenthesised span: iteration i covers the plain
		// text before nesting i, and the last iteration covers the text after the final nesting.
		// For "not (m>0)" the nesting is [4,8]: iteration 0 yields "not", the nested "m>0" is
		// parsed recursively, and iteration 1 has p1 = 8 below p0 = 9, so it adds nothing.
		for (int i = 0; i <= inested.length; i++) {
			// Extract non-parenthesis tokens
			int p0 = (i == 0            ? 0                       : inested[i - 1][1] + 1);
			int p1 = (i == inested.length ? str.length() - 1 : inested[i]    [0]     - 1);
			
			if (p1 >= p0) {
				// Plain text is split on whitespace, so operators and terminal conditions must be
				// separated by spaces; "m>0and" stays a single token.
				StringTokenizer st = new StringTokenizer(str.substring(p0, p1 + 1));
				while (st.hasMoreTokens()) {
					tokens.add(st.nextToken());
				}
			}
			
			// Recursively extract nested tokens
			if (i < inested.length) {
				String nestedStr = str.substring(inested[i][0] + 1, inested[i][1]);
				// Nested content is fully reduced before the outer level, so the token list mixes
				// Strings with RuleCondition objects, which the later passes tell apart by
				// casting.
				tokens.add(parseRuleCondition(nestedStr, abc));
			}
		}
		
		return tokens;
	}
	
	
	
	/**
	 * Resolves terminal expressions into rule conditions.
	 */
	private void resolveTerminalRuleConditionTokens(List tokens, Alphabet abc) throws ParseException {
		for (int i = 0; i < tokens.size(); i++) {
			Object rcObj = tokens.get(i);
			try {
				// Identify the token type
				String rc = (String) rcObj;
				// Operators are matched ignoring case and left as strings for the compound passes,
				// and "true" becomes EmptyRuleCondition. Any other token whose first character is
				// 'm' goes to the measure parser; everything else goes to the regex parser.
				if (rc.equalsIgnoreCase("not")  ||
					rc.equalsIgnoreCase("and")  ||
					rc.equalsIgnoreCase("or"  )) {
					// Don't do anything just yet and proceed
				} else if (rc.equalsIgnoreCase("true")) {
					tokens.set(i, new EmptyRuleCondition());
				} else if (rc.charAt(0) == 'm') {
					tokens.set(i, parseMeasureRuleCondition(rc));
				} else { // Not a measure condition, so interpret as a regex rule condition
					tokens.set(i, parseRegExRuleCondition(rc, abc));
				}
			} catch (ClassCastException exc) {
				// Do not unify nested tokens yet at this stage
			}
		}
	}
	
	
	
	/**
	 * Maps a comparison on the measure to an inclusive range, using Integer.MAX_VALUE as an open
	 * upper bound and 0 as the lower bound for the "<" forms. Each "=" variant is tested before
	 * its shorter prefix, because "m>" also matches "m>=2" and would then fail on "=2". Examples:
	 * "m>1" gives [2, MAX_VALUE], "m<2" gives [0, 1], and "m=1" gives [1, 1].
	 */
	private MeasureRuleCondition parseMeasureRuleCondition(String str) throws ParseException {
		MeasureRuleCondition result = null;
		int p = 0; // Last read position
		int m = 0; // Number read
		
		try {
			if (str.startsWith("m>=")) {
				p = 3;
				m = Integer.parseInt(str.substring(p));
				result = new MeasureRuleCondition(m, Integer.MAX_VALUE);
			} else if (str.startsWith("m>")) {
				p = 2;
				m = Integer.parseInt(str.substring(p));
				result = new MeasureRuleCondition(m + 1, Integer.MAX_VALUE);
			} else if (str.startsWith("m=")) {
				p = 2;
				m = Integer.parseInt(str.substring(p));
				result = new MeasureRuleCondition(m, m);
			} else if (str.startsWith("m<=")) {
				p = 3;
				m = Integer.parseInt(str.substring(p));
				result = new MeasureRuleCondition(0, m);
			} else if (str.startsWith("m<")) {
				p = 2;
				m = Integer.parseInt(str.substring(p));
				result = new MeasureRuleCondition(0, m - 1);
			} else {
				throw new ParseException("Expected measure rule condition in: " + str, 0);
			}
		} catch (IllegalArgumentException exc) {
			throw new ParseException("Expected valid measure value bound in: " + str, p);
		}
		
		return result;
	}
	
	
	
	/**
	 * Two shorthand tokens expand into pairs of conditions, and every other token is compiled as a
	 * regex. Patterns over the letter codes c and v, RuleContext's CONSONANT and VOWEL, go to
	 * LetterCodeRegExRuleCondition. A token that the alphabet changes when lowering is matched
	 * against the word itself.
	 */
	private RuleCondition parseRegExRuleCondition(String str, Alphabet abc) throws ParseException {
		RuleCondition result = null;
		char c = RuleContext.CONSONANT;
		char v = RuleContext.VOWEL;
		
		// "*d" needs both a code pattern ending in two c codes and a word whose last two
		// characters are equal, since the backreference \1 repeats the captured character.
		if (str.equals("*d")) {
			String pattern = "[" + c + v + "]*" + c + c;
			RuleCondition rc1 = new LetterCodeRegExRuleCondition(Pattern.compile(pattern));
			RuleCondition rc2 = new RegExRuleCondition(Pattern.compile(".*(.)\\1"));
			result = new AndRuleCondition(rc1, rc2);
		} else if (str.equals("*o")) {
			String pattern = "[" + c + v + "]*" + c + v + c; 
			RuleCondition rc1 = new LetterCodeRegExRuleCondition(Pattern.compile(pattern));
			RuleCondition rc2 = new RegExRuleCondition(Pattern.compile(".*[^wxy]"));
			result = new AndRuleCondition(rc1, rc2);
		} else {
			try {
				String lowstr = abc.toLowerCase(str);
				// A token equal to its lower-case form is a code pattern. Otherwise the lowered
				// text is used, and a leading "*" gets "." prepended so it reads ".*": if the
				// alphabet lowers "*ATE" to "*ate", the pattern is ".*ate".
				if (str.equals(lowstr)) {
					result = new LetterCodeRegExRuleCondition(Pattern.compile(str));
				} else { // Allow character-wise regex on words
					String pattern = lowstr;
					if (str.startsWith("*")) { // Allow any initial letter
						pattern = "." + pattern;
					}
					result = new RegExRuleCondition(Pattern.compile(pattern));
				}
			} catch (PatternSyntaxException exc) {
				throw new ParseException("Expected regex rule condition in: " + str, 0);
			}
		} 
		
		return result;
	}
	
	
	
	/**
	 * Resolves compound rule condition tokens.
	 */
	private void resolveCompoundRuleConditionTokens(List tokens) {
		// Negations are folded first, which gives "not" higher precedence and hands the binary
		// operators complete operands.
		resolveNotRuleConditionTokens(tokens);
		resolveAndOrRuleConditionTokens(tokens);
	}
	
	
	
	/**
	 * Resolves not rule condition tokens
	 */
	private void resolveNotRuleConditionTokens(List tokens) {
		// i moves past the current token before the check, so it indexes the operand; the "not"
		// slot receives the NotRuleCondition and the operand slot is removed. Example: ["not", A,
		// "and", B] becomes [Not(A), "and", B]. A "not" followed by a string fails the cast and
		// stays unresolved.
		int i = 0;
		while (i < tokens.size()) {
			// Find the "not" operator
			Object notObj = tokens.get(i++);
			try {
				String not = (String) notObj;
				if (not.equalsIgnoreCase("not") &&
					i < tokens.size()) {
					RuleCondition operand = (RuleCondition) tokens.get(i);
					tokens.set(i - 1, new NotRuleCondition(operand));
					tokens.remove(i);
				}
			} catch (ClassCastException exc) {
				// Do not resolve nested tokens
			}
		}
	}
	
	
	
	/**
	 * Resolves and/or rule condition tokens.
	 */
	private void resolveAndOrRuleConditionTokens(List tokens) {
		// Folds binary operators strictly left to right with equal precedence, so "a or b and c"
		// becomes And(Or(a, b), c). After a fold, the operator slot holds the new condition and
		// both operands are removed. i is then decremented to point just past that condition.
		// Trace [a, "or", b, "and", c]: after the first fold the list is [Or(a,b), "and", c] with
		// i = 1.
		int i = 0;
		while (i < tokens.size()) {
			// Find the "and" or "or" operators
			Object codeObj = tokens.get(i++);
			try {
				String code = (String) codeObj;
				// The bounds require a token on each side of the operator; an operator at either
				// end, or one beside a string operand that fails the cast, stays in the list.
				if ((code.equalsIgnoreCase("and") ||
					 code.equalsIgnoreCase("or") )&&
					(i >  1                        ) &&
					(i <  tokens.size()            )) {
					RuleCondition op1 = (RuleCondition) tokens.get(i - 2);
					RuleCondition op2 = (RuleCondition) tokens.get(i);
					RuleCondition con = null;
					if (code.equalsIgnoreCase("and")) {
						con = new AndRuleCondition(op1, op2);
					} else if (code.equalsIgnoreCase("or")) {
						con = new OrRuleCondition(op1, op2);
					}
					tokens.set(i - 1, con);
					tokens.remove(i);
					tokens.remove(i - 2);
					i--;
				}
			} catch (ClassCastException exc) {
				// Do not resolve nested tokens
			}
		}
	}
	
	
	
	/**
	 * Parses the StartGroup element
	 * @param attr  The XML attributes
	 */
	private void parseStartGroup(Attributes attr) throws SAXException {
		// Lookups only see groups parsed so far, so the referenced Group element must appear
		// earlier in the document.
		tell("Parsing the start group reference");
		String name = attr.getValue("idRef");
		if (getGroups().containsKey(name)) {
			setFirstGroup((RuleGroup) getGroups().get(name));
		} else {
			throw new SAXParseException("Invalid start group idref '" + name + "'", getLocator());
		}
	}
	
	
	
	/**
	 * Parses the Transition element.
	 * @param attr  The XML attributes
	 */
	private void parseTransition(Attributes attr) throws SAXException {
		String name      = attr.getValue("id");
		String condition = attr.getValue("condition");
		String source    = attr.getValue("from");
		String dest      = attr.getValue("to");
		tell("Parsing the transition '" + name + "'");
		RuleGroupTransition trans = buildTransition(name, condition, source, dest);
		// The transition is attached to its source group; the destination is recorded only inside
		// the transition object.
		trans.getSource().add(trans);
	}
	
	
	
	/**
	 * Builds a new <code>RuleGroupTransition</code> object
	 * @param name       The transition id
	 * @param condition  The transition condition
	 * @param source     The source group id
	 * @param dest       The destination rule group id
	 * @return           A new <code>RuleGroupTransition</code> object 
	 */
	private RuleGroupTransition buildTransition(String name, String condition, String source, String dest) throws SAXException {
		RuleGroup sourceGroup = null;
		RuleGroup destGroup   = null;
		
		// Both ends are resolved against groups already parsed, so a transition must come after
		// the Group elements it names.
		if (getGroups().containsKey(source)) {
			sourceGroup = (RuleGroup) getGroups().get(source);
		} else {
			throw new SAXParseException("Invalid source group idref '" + source + "'", getLocator());
		}
		
		if (getGroups().containsKey(dest)) {
			destGroup = (RuleGroup) getGroups().get(dest);
		} else {
			throw new SAXParseException("Invalid destination group idref '" + dest + "'", getLocator());
		}
		
		TransitionCondition con = null;
		
		try {
			con = parseTransitionCondition(condition);
		} catch (ParseException exc) {
			throw new SAXParseException(null, getLocator(), exc);
		}
		
		return new RuleGroupTransition(name, sourceGroup, destGroup, con);
	}

	
	
	/**
	 * Parses the transition condition string
	 * @param str  The string to parse
	 * @return     The transition condition represented by the string
	 */
	private TransitionCondition parseTransitionCondition(String str) throws ParseException {
		TransitionCondition con = null;
		
		// Matching here is exact and case-sensitive, unlike rule operators. The empty string and
		// "true" both give an unconditional transition, while "lapp" and "app" select
		// RuleAppTransitionCondition with the LOCAL and GLOBAL scopes.
		if (str.length() == 0 ||
			str.equals("true")) {
			con = new EmptyTransitionCondition();
		} else if (str.equals("lapp")) {
			con = new RuleAppTransitionCondition(RuleAppTransitionCondition.LOCAL);
		} else if (str.equals("app")) {
			con = new RuleAppTransitionCondition(RuleAppTransitionCondition.GLOBAL);
		} else {
			throw new ParseException("Failed parsing transition condition in: " + str, 0);
		}
		
		return con;
	}
	
	
	
	/**
	 * Finds all top-level nested tokens.
	 * Returns an array of 2-element arrays, where each one holds the indices
	 * of the opening and closing parentheses of each top-level nesting.
	 */
	private int[][] findTopLevelNestings(String str) throws ParseException {
		// Tracks opening positions as a stack and records a pair only when a closing parenthesis
		// brings the depth back to zero, leaving inner pairs to the recursive call. Example: "(a
		// (b)) or (c)" gives [0,6] and [11,13].
		List ipairs = new Vector<int[]>(3, 3);
		List iopen  = new Vector<Integer>(3, 3);
		
		int depth = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			
			if (c == '(') {
				iopen.add(new Integer(i));
				depth++;
			} else if (c == ')') {
				// A closing parenthesis with none open is reported at its own position.
				if (depth == 0) {
					throw new ParseException("Opening parenthesis missing in: " + str, i);
				}
				depth--;
				// After the decrement, depth equals the index of the top entry, so this pops the
				// most recent unmatched opening parenthesis.
				int i0 = ((Integer) iopen.remove(depth)).intValue();
				if (depth == 0) {
					int[] ipair = new int[2];
					ipair[0] = i0;
					ipair[1] = i;
					ipairs.add(ipair);
				}
			}
		}
		
		// An unclosed parenthesis is reported with the position of the latest one still open as
		// the error offset.
		if (depth > 0) {
			throw new ParseException("Closing parenthesis missing in: " + str, ((Integer) iopen.get(depth - 1)).intValue());
		}
		
		int   i      = 0;
		// Copies the pairs in left-to-right order into a plain array that the caller can index.
		int[][] result = new int[ipairs.size()][];
		for (Iterator it = ipairs.iterator(); it.hasNext(); i++) {
			result[i] = (int[]) it.next();
		}
		
		return result;
	}
	
	
	
	/**
	 * Sends a message to the output stream if the verbose mode is set to true.
	 * @param msg  The message string
	 */
	private void tell(String msg) {
		// Messages go to standard output and are dropped entirely when verbose is off.
		if (isVerbose()) {
			System.out.println(msg);
		}
	}
	
	
	
	//-----------------------------------------------------------------------------------------------------
	// Accessors
	//-----------------------------------------------------------------------------------------------------
	
	private boolean isVerbose() {
		return verbose;
	}
	
	
	
	private boolean isAutoGroupRepeatEnabled() {
		return autoGroupRepeat;
	}

	
	private Locator       getLocator() {
		return locator;
	}
	
	
	
	private RuleGroup getCurrentGroup() {
		return currentGroup;
	}
	
	
	
	private Alphabet getAlphabet() {
		return alphabet;
	}
	
	
	
	private Map getGroups() {
		return groups;
	}
	
	
	
	private RuleGroup getFirstGroup() {
		return firstGroup;
	}
	
	
	
	private Stemmer getStemmer() {
		return stemmer;
	}
	
	
	
	//-----------------------------------------------------------------------------------------------------
	// Mutators
	//-----------------------------------------------------------------------------------------------------
	
	private void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	
	
	private void setLocator(Locator locator) {
		this.locator = locator;
	}
	
	
	
	private void setCurrentGroup(RuleGroup group) {
		this.currentGroup = group;
	}
	
	
	
	private void setAlphabet(Alphabet abc) {
		this.alphabet = abc;
	}
	
	
	
	private void setAutoGroupRepeatEnabled(boolean enable) {
		this.autoGroupRepeat = enable;
	}
	
	
	
	private void setFirstGroup(RuleGroup group) {
		this.firstGroup = group;
	}
	
	
	
	private void   setStemmer(Stemmer stemmer) {
		this.stemmer = stemmer;
	}
	
	
	
	//-----------------------------------------------------------------------------------------------------
	// Instance variables
	//-----------------------------------------------------------------------------------------------------
	
	private boolean              verbose;
	private Locator              locator;
	/**
	 * The group receiving Rule elements; it stays null until the first Group element.
	 */
	private RuleGroup            currentGroup;
	private Alphabet             alphabet;
	private boolean              autoGroupRepeat;
	/**
	 * Groups keyed by their id attribute; as a Hashtable it rejects null keys.
	 */
	private Map                  groups      = new Hashtable<String, RuleGroup>();
	/**
	 * Set only by StartGroup and passed to the Stemmer as its starting group.
	 */
	private RuleGroup            firstGroup;
	/**
	 * Built in endDocument and returned by parse.
	 */
	private Stemmer              stemmer;
}

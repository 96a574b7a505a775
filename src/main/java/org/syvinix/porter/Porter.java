/*
 * Command-line front end that builds a Stemmer from an XML specification, then either stems one
 * word or walks a text file line by line. main turns the raw arguments into an Arguments object,
 * whose gated getters decide the mode, and run parses the stemmer and dispatches. In file mode
 * each line is split on spaces and tabs, and each token is normalized by the stemmer's alphabet,
 * checked against the stop words, stemmed, written out and added to an in-memory index keyed by
 * stem. A Statistics object is fed counts along the way. It is printed last, after the index file
 * has been written.
 */
package org.syvinix.porter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.syvinix.porter.parse.XMLParser;
import org.syvinix.porter.util.StringUtilities;

/**
 * Stems either a single word, or an entire text file, using a stemmer
 * specified in an XML file.
 * <br><br>
 * The class is actually implemented as a command-line front end to the Porter
 * library this package belongs to.
 * <br><br>
 * If you're interested in the programmatic stemming API, see
 * {@link org.syvinix.porter.Stemmer Stemmer}, and its
 * {@link org.syvinix.porter.parse.XMLParser XMLParser}.
 */
public class Porter {

	/**
	 * The class has only static entry points and is never instantiated.
	 */
	private Porter() {
	}
	
	
	/**
	 * Starts up a command line interpreter. For more details about output, type
	 * <code>Porter -?</code> on the command line.
	 * 
	 * @param args the command line parameters.
	 * @throws Exception if an input/output (file access, corrupt XML stemmer specs, etc.) error occurred.
	 */
	public static void main(String args[]) throws Exception {
		
		// Parse command line arguments
		Arguments arguments = null;
		// If argument parsing throws, arguments stays null, so the error and usage text are
		// printed and run is skipped.
		try {
			arguments = new Arguments(args);
		}
		catch (IllegalArgumentException exc) {
			// Only argument errors are caught here. Input/output and stemmer-specification errors
			// thrown by run propagate out of main.
			System.out.println(new StringBuilder("Error: ").append(exc.getMessage()).toString());
			System.out.println();
			showUsage();
		}
		
		// Run
		if (arguments != null) {
			run(arguments);
		}
	}
	
	
	/**
	 * Prints out a usage message.
	 */
	private static void showUsage() {
		// The banner is printed ahead of the usage text every time, including for -? and -help.
		showCopyright();
		PrintStream ps = System.out;
		ps.println("Usage: Porter [-voO] <stemmerFile> <word> [outputFile]");
		ps.println("          (to stem a single word)");
		ps.println("   or: Porter -f[vseijIoO] <stemmerFile> <sourceFile>");
		ps.println("                           [stopWordsFile] [indexFile] [outputFile]");
		ps.println("          (to stem an entire text file)");
		ps.println();
		ps.println("Option details:");
		ps.println("   -? -help   Prints this help message");
		ps.println("   -v         Prints verbose output on stdout");
		ps.println("   -s         Prints summary on stdout");
		ps.println("   -f         Processes entire text file <sourceFile>");
		ps.println("   -e         Excludes words listed in <stopWordsFile>");
		ps.println("   -i         Generates inverse file in <indexFile>");
		ps.println("   -j         Same as -i, but lists words instead of positions");
		ps.println("   -I         Same as -i, but lists index terms only");
		ps.println("   -o         Writes stemming results to <outputFile>");
		ps.println("   -O         Same as -o, but lists stemmed words only");
		ps.println();
		ps.println("Argument details:");
		ps.println("   stemmerFile   XML file specifying the stemmer");
		ps.println("                 Syntax is described in ./docs/stemmer.dtd");
		ps.println("   sourceFile    Plain text source file");
		ps.println("   stopWordsFile Plain text file listing stop words (one per line)");
		ps.println("   indexFile     Plain text file listing all index terms (one per line)");
		ps.println("                 With -i, each term is followed by a space and a");
		ps.println("                 list of occurence positions within <sourceFile>");
		ps.println("                 Pattern: <term> \" {\" [[<occ> \",\"]* <occ>] \"}\"");
		ps.println("                     occ: \"(\" <line-nr> \",\" <column-nr> \")\"");
		ps.println("                 With -j, <occ> stands for a distinct word in the");
		ps.println("                 text, rather than its position.");
		ps.println("   outputFile    Plain text file");
		ps.println("                 With -o, interleaves lines of <sourceFile> with lines");
		ps.println("                 containing stemmed words (on corresponding columns)");
		ps.println("                 With -O, lists only the stemmed words (one per line)");
		ps.println();
		ps.println("Note: argument files should appear in the same order");
		ps.println("      as their specifying options.");
	}
	
	
	/**
	 * Prints out a copyright notice.
	 */
	private static void showCopyright() {
		PrintStream ps = System.out;
		ps.println("Porter version 1.0, Copyright (C) 2004 Alex Sample");
		ps.println("Stems either single words or entire text files.");
		ps.println();
		ps.println("This program is free software.");
		ps.println("You can redistribute it and/or modify it under the");
		ps.println("terms of the GNU General Public License as published");
		ps.println("by the Free Software Foundation; either version 2 of");
		ps.println("the License, or (at your option) any later version.");
		ps.println();
	}
	
	
	/**
	 * Runs the Porter stemmer as per the command-line arguments (see <code>main</code> method).
	 * 
	 * @param args the command line arguments.
	 * @throws Exception if an input/output (file access, corrupt XML stemmer specs, etc.) error occurred.
	 */
	private static void run(Arguments args) throws Exception {
		// The help path returns before any stemmer file is parsed. In help mode no stemmer file
		// was ever read from the arguments.
		if (args.isHelp()) {
			showUsage();
		}
		else {
			// Make Stemmer from specs
			Stemmer stemmer = XMLParser.parse(args.getStemmerSpecsFile(), true, false);
			
			// Process
			if (args.isEntireFile()) {
				// Both modes share the single parsed stemmer. isEntireFile is true only when -f
				// was given.
				runOnTextFile(stemmer, args);
			}
			else {
				runOnWord(stemmer, args);
			}
		}
	}
	
	
	/**
	 * Runs the Porter stemmer on a single word, as per the command-line
	 * arguments (see <code>main</code> method).
	 * 
	 * @param stemmer the stemmer to use.
	 * @param args the command line arguments.
	 * @throws IOException if an input/output (file access) error occurred.
	 */
	private static void runOnWord(Stemmer stemmer, Arguments args) throws IOException {
		// Stem
		String word = args.getSourceWord();
		// The history is read only after this call, in the verbose branch, so it follows the
		// stemming of this word.
		String stemmed_word = stemmer.stemWord(word);
		
		// Report verbose
		if (args.isVerbose())
			System.out.println(stemmer.getHistory());
		
		// Report result
		if (args.isOutputToFile()) {
			// FileOutputStream creates the output file or truncates an existing one.
			PrintWriter pw = new PrintWriter(new FileOutputStream(args.getOutputFile()));
			// With -O only the stem is written. With plain -o the original word and its stem go on
			// two consecutive lines.
			if (args.isOutputStemmedWordsOnly()) {
				pw.println(stemmed_word);
			}
			else {
				pw.println(word);
				pw.println(stemmed_word);
			}
			pw.close();
		}
		else {
			// Without -o the stem goes to stdout. In verbose mode it comes after the history
			// printed above.
			System.out.println(stemmed_word);
		}
	}
	
	
	/**
	 * Runs the Porter stemmer on an entire text file, as per the command-line
	 * arguments (see <code>main</code> method).
	 * 
	 * @param stemmer the stemmer to use.
	 * @param args the command line arguments.
	 * @throws IOException if an input/output (file access) error occurred.
	 */
	private static void runOnTextFile(Stemmer stemmer, Arguments args) throws IOException {
		// Input and output
		Statistics stats = new Statistics(args.getStemmerSpecsFile(), args.getSourceTextFile(), args.getStopWordsFile());
		// LineNumberReader supplies the one-based number of the line just read. processToken uses
		// it as line-nr in index positions.
		LineNumberReader source = new LineNumberReader(new FileReader(args.getSourceTextFile()));
		// Stays null without -o, in which case nothing stemmed is written anywhere. File mode
		// never prints stems to stdout.
		PrintWriter output = null;
		
		// Stop words
		Set stopWords = null;
		
		// Inverse file
		Map index = null;
		
		// Initialize
		try {
			if (args.isOutputToFile()) {
				output = new PrintWriter(new FileOutputStream(args.getOutputFile()));
			}
			if (args.isExcludeStopWords()) {
				// Stop words are normalized with the stemmer's own alphabet, the same one processLine
				// uses on tokens, so the set lookups compare like with like.
				stopWords = readStopWords(args.getStopWordsFile(), stemmer.getAlphabet());
			}
		}
		catch (IOException exc) {
			// The output file could not be created or the stop words not read: what is already
			// open is closed before the error propagates.
			source.close();
			if (output != null)
				output.close();
			throw exc;
		}
		if (args.isCreateInverseFile()) {
			// Maps each stem to one of three values, depending on the index option: null for -I, a
			// list of int[]{line, column} pairs for -i, or a list of distinct source tokens for
			// -j.
			index = new HashMap();
		}
		
		// Process
		long tic = System.currentTimeMillis();
		// The timed span covers only reading, stemming and indexing the lines. Reading the stop
		// words and writing the index file fall outside it.
		String line = source.readLine();
		while (line != null) {
			// The line number is fetched after readLine, so it belongs to the line just passed in.
			processLine(line, source.getLineNumber(), stemmer, output, stopWords, index, stats, args);
			line = source.readLine();
		}
		stats.notifyProcessingDuration(System.currentTimeMillis() - tic);
		
		// Close
		source.close();
		// The output writer is closed, and so flushed, before the index file is written. The
		// stemmed output is therefore complete even if writing the index fails.
		if (output != null)
			output.close();
		
		// Write inverse file
		if (index != null) {
			// The terms-only and positions flags choose the per-term layout. They come from -I, -i
			// and -j through the gated getters.
			writeIndex(index, args.isIndexTermsOnly(), args.isIndexToPosition(), args.getIndexFile());
		}
		
		// Output statistics
		if (args.isOutputStatistics()) {
			// Statistics are printed only with -s in file mode, after the index file has been
			// written.
			System.out.println(stats);
		}
	}
	
	
	/**
	 * Reads a set of stop words from an external text file.
	 * 
	 * @param file a plain text file, with one stop word per line.
	 * @param abc the alphabet for word normalization.
	 * @throws IOException if an input/output (file access) error occurred.
	 * @return a set of strings, representing stop words.
	 */
	private static Set readStopWords(File file, Alphabet abc) throws IOException {
		// Using a set means duplicate lines collapse into one entry. Each whole line is passed to
		// normalizeWord as a single word, without splitting on spaces.
		Set result = new HashSet();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String word = reader.readLine();
		while (word != null) {
			result.add(abc.normalizeWord(word));
			word = reader.readLine();
		}
		reader.close();
		return result;
	}
	
	
	/**
	 * Processes a line of text, i.e. (1) writes its stemmed version to a print writer,
	 * and (2) adds its words to an (external) index.
	 * 
	 * @param line a line of text.
	 * @param lineNumber the line number of <code>line</code> wrt the input source.
	 * @param stemmer the stemmer to use.
	 * @param pw the print writer to write to (can be <code>null</code> to skip writing).
	 * @param stopWords a set of stop words to ignore (can be <code>null</code> to ignore none).
	 * @param index an index to add words to (can be <code>null</code> to skip indexing).
	 * @param args the command line arguments.
	 */
	private static void processLine(String line,
			int lineNumber,
			Stemmer stemmer,
			PrintWriter pw,
			Set stopWords,
			Map index,
			Statistics stats,
			Arguments args) {
		// Tokens are normalized with the stemmer's own alphabet, matching how readStopWords
		// normalized the stop words.
		Alphabet abc = stemmer.getAlphabet();
		// The stem line starts as StringUtilities.spaces of the line's length, which lets each
		// stem be written under its token's starting column. This gives the interleaved layout
		// that -o promises.
		StringBuffer stemmedLine = new StringBuffer(StringUtilities.spaces(line.length()));
		int i = 0;
		while (i < line.length()) {
			// Skip whitespace
			while (i < line.length() && isWhitespaceChar(line.charAt(i))) {i++;}
			
			// Process token
			if (i < line.length()) {
				// col is the zero-based start of the token. i then scans to the next space or tab,
				// so punctuation stays inside the token. For "  Cats run", the first token spans
				// indexes 2 to 5 and is reported as column 3.
				int col = i++;
				while (i < line.length() && !isWhitespaceChar(line.charAt(i))) {i++;}
				// A token is normalized before any check. If the result is empty, processToken
				// counts it as a non-character word.
				String token = abc.normalizeWord(line.substring(col, i));
				String stem = processToken(token, lineNumber, col+1, stemmer, pw, stopWords, index, stats, args);
				// A null stem means a stop word or an empty token, and it leaves blanks under that
				// token.
				if (stem != null) {
					// replace overwrites stem.length() characters from the token's column.
					// StringBuffer.replace clamps the end to the buffer length, so a stem running
					// past the line's end lengthens the buffer.
					stemmedLine.replace(col, col+stem.length(), stem);
				}
				
				// Steps over the delimiter that ended the token. That character is a space or tab,
				// or i has already reached the line length, which ends the outer loop.
				i++;
			}
		}
		
		// Write stem line
		if (pw != null && !args.isOutputStemmedWordsOnly()) {
			// With -O the stems were already written one per line by processToken, so this
			// interleaved pair is written only for plain -o.
			pw.println(line);
			pw.println(stemmedLine);
		}
	}
	
	
	/**
	 * Processes a single word, i.e. (1) writes its stem to a print writer,
	 * and (2) adds it to an (external) index.
	 * 
	 * @param token a word, usually obtained from processing a line of text.
	 * @param lineNumber the line number wrt the input source (only used when indexing to positions).
	 * @param colNumber the column number wrt the input source (only used when indexing to positions).
	 * @param stemmer the stemmer to use.
	 * @param pw the print writer to write to (can be <code>null</code> to skip writing).
	 * @param stopWords a set of stop words to ignore (can be <code>null</code> to ignore none).
	 * @param index an index to add the word to (can be <code>null</code> to skip indexing).
	 * @param args the command line arguments.
	 * @return the stemmed word, or <code>null</code> if the word was not stemmed (e.g. stop word).
	 */
	private static String processToken(String token,
			int lineNumber,
			int colNumber,
			Stemmer stemmer,
			PrintWriter pw,
			Set stopWords,
			Map index,
			Statistics stats,
			Arguments args) {
		// Stays null for stop words and empty tokens, which processLine reads as "not stemmed".
		String stem = null;
		// Stop words are checked before emptiness and before stemming. They are counted but never
		// stemmed, written or indexed.
		if (stopWords != null && stopWords.contains(token)) {
			stats.notifyStopWord(token);
		}
		else if (token.length() == 0) {
			// An empty normalized token is counted but not stemmed or indexed.
			stats.notifyNonCharacterWord(token);
		}
		else {
			stem = stemmer.stemWord(token);
			// The history passed here is the one left by the stemWord call just above.
			stats.notifyStemmedWord(token, stem, stemmer.getHistory());
			
			// In -O mode each stem is printed on its own line as soon as it is computed, in text
			// order.
			if (pw != null & args.isOutputStemmedWordsOnly()) {
				pw.println(stem);
			}
			
			if (index != null) {
				// Add entry if necessary
				if (!index.containsKey(stem)) {
					// The check runs before the put below, so each distinct stem is counted once
					// as a new index term.
					stats.notifyNewIndexTerm(stem);
				}
				
				// Expand entry
				if (args.isIndexTermsOnly()) {
					// Terms-only mode stores keys with null values. writeIndex never reads those
					// values, because it checks terms-only first.
					index.put(stem, null);
				}
				else {
					List occs = (List)index.get(stem);
					if (occs == null) {
						// The list is created lazily when a stem first occurs, and it is shared by
						// all later occurrences of the same stem.
						occs = new Vector();
						index.put(stem, occs);
					}
					if (args.isIndexToPosition()) {
						// Every occurrence is recorded, duplicates included, as a one-based (line,
						// column) pair.
						occs.add(new int[] {lineNumber, colNumber});
					}
					else {
						// For -j only distinct source tokens are kept, in first-seen order.
						// contains is a linear scan of the list.
						if (!occs.contains(token)) {
							occs.add(token);
						}
					}
				}
			}
		}
		return stem;
	}
	
	
	/**
	 * Indicates whether a character is a whitespace character (i.e. can be
	 * used to delimit tokens). Only the space and tab characters count.
	 * 
	 * @param c a character of the full Unicode set.
	 * @return <code>true</code> if <code>c</code> is a whitespace character.
	 */
	private static boolean isWhitespaceChar(char c) {
		// Newlines never reach this method, because readLine strips them. Other Unicode space
		// characters are treated as parts of words.
		if (c == ' ' || c == '\t') {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Writes an index to a plain text file.
	 * 
	 * @param index the index to write.
	 * @param termsOnly whether to only write the terms (<code>true</code>), or include the texts wherein they appear as well (<code>false</code>).
	 * @param positions whether to write the natural numbers <code>line-nr</code> and <code>col-nr</code> of every term (<code>true</code>),
	 *                  or their string occurence (<code>false</code>).
	 * @param file the file to write to.
	 * @throws IOException if an input/output (file access) error occurred.
	 */
	private static void writeIndex(Map index, boolean termsOnly, boolean positions, File file) throws IOException {
		// Creates the index file or truncates an existing one.
		PrintWriter pw = new PrintWriter(new FileOutputStream(file));
		// The keys are copied into a list and sorted in natural String order, so terms appear by
		// char value, case-sensitively.
		List terms = new Vector(index.keySet());
		Collections.sort(terms);
		Iterator it = terms.iterator();
		while (it.hasNext()) {
			String term = (String)it.next();
			pw.print(term);
			
			if (!termsOnly) {
				List occs = (List)index.get(term);
				
				pw.print(" {");
				for (int i = 0; i < occs.size(); i++) {
					// Puts a comma before every entry except the first, with no spaces.
					if (i > 0) {
						pw.print(",");
					}
					if (positions) {
						int[] occ = (int[])occs.get(i);
						pw.print("(");
						pw.print(occ[0]);
						pw.print(",");
						pw.print(occ[1]);
						pw.print(")");
					}
					else {
						pw.print(occs.get(i));
					}
				}
				pw.print("}");
			}
			pw.println();
		}
		pw.close();
	}
	
	
	/**
	 * Represents a bag of arguments which describe the Porter stemmer
	 * environment and the way its results are presented:
	 * <ul>
	 * <li>Either a single word or an entire text file.</li>
	 * <li>Omitting stop words from a set (entire text modus only).</li>
	 * <li>Reporting the natural numbers <code>line-nr</code> and <code>col-nr</code> (entire text modus only).</li>
	 * <li>Reporting stemming results to a file.</li>
	 * <li>Reporting verbose output (single word modus only).</li>
	 * <li>Reporting statistics (entire text modus only).</li>
	 * <li>Reporting help instructions.</li>
	 * </ul>
	 */
	private static class Arguments {
		
		//--- Option flags
		private boolean help;
		/**
		 * Raw option flags as parsed. Several getters AND them with entireFile, createInverseFile
		 * or outputToFile, so a flag given in the wrong mode reads as false.
		 */
		private boolean verbose;
		private boolean entireFile;
		private boolean excludeStopWords;
		private boolean createInverseFile;
		private boolean indexToPosition;
		private boolean indexTermsOnly;
		private boolean outputToFile;
		private boolean outputStemmedWordsOnly;
		private boolean outputStatistics;

		//--- Argument files
		private File stemmerSpecsFile;
		/**
		 * Set only in single-word mode, that is, when the option string has no 'f'.
		 */
		private String sourceWord;
		private File sourceTextFile;
		private File stopWordsFile;
		private File indexFile;
		private File outputFile;
		
		
		/**
		 * Creates a new instance, with respect to a set of command-line arguments.
		 * 
		 * @param args the command line arguments.
		 * @throws IllegalArgumentException if the arguments are incorrect or insufficient.
		 */
		public Arguments(String[] args) {
			// Parsing must come first, because validation only warns about flags that parsing has
			// set.
			parseArguments(args);
			validateArguments();
		}
		
		
		/**
		 * Are we reporting help instructions?
		 */
		public boolean isHelp() {
			return help;
		}
		
		
		/**
		 * Are we reporting verbose output (single word modus only, on <code>System.out</code>)?
		 */
		public boolean isVerbose() {
			return verbose;
		}
		
		
		/**
		 * Are we stemming an entire text file?
		 */
		public boolean isEntireFile() {
			return entireFile;
		}
		
		
		/**
		 * Are we excluding stop words from a set (entire text modus only)?
		 */
		public boolean isExcludeStopWords() {
			// Stop words apply only in file mode. In word mode validateArguments has already
			// warned, and this returns false.
			if (isEntireFile() && excludeStopWords)
				return true;
			return false;
		}
		
		
		/**
		 * Are we creating a word index file for the text file being stemmed (entire text modus only)?
		 */
		public boolean isCreateInverseFile() {
			// Indexing is possible only in file mode; the index getters below build on this
			// result.
			if (isEntireFile() && createInverseFile)
				return true;
			return false;
		}
		
		
		/**
		 * Are we creating an index file to positions (entire text modus only)?
		 */
		public boolean isIndexToPosition() {
			// True for -i and -I, false for -j, and always false when no index is being created.
			if (isCreateInverseFile() && indexToPosition)
				return true;
			return false;
		}
		
		
		/**
		 * Are we creating an index file of terms only (entire text modus only)?
		 */
		public boolean isIndexTermsOnly() {
			// -I also sets indexToPosition, but processToken and writeIndex test terms-only first,
			// so no positions are stored or printed.
			if (isCreateInverseFile() && indexTermsOnly)
				return true;
			return false;
		}
		
		
		/**
		 * Are we writing output to a file rather than <code>System.out</code>?
		 */
		public boolean isOutputToFile() {
			return outputToFile;
		}
		
			
		/**
		 * Are we reporting stemmed words only (as opposed to the original
		 * text or word together with its stemmed version)?
		 */
		public boolean isOutputStemmedWordsOnly() {
			// Both -o and -O set outputToFile, so this is true exactly when -O was given.
			if (isOutputToFile() && outputStemmedWordsOnly)
				return true;
			return false;
		}
		
		
		/**
		 * Are we reporting statistics (entire text modus only)?
		 */
		public boolean isOutputStatistics() {
			// Statistics exist only in file mode; in word mode -s just triggers a warning.
			if (isEntireFile() && outputStatistics)
				return true;
			return false;
		}
		
		
		/**
		 * Returns the XML specification file where the stemmer is defined.
		 */
		public File getStemmerSpecsFile() {
			return stemmerSpecsFile;
		}
		
		
		/**
		 * Returns the word to stem (single word modus only).
		 */
		public String getSourceWord() {
			return sourceWord;
		}
		
		
		/**
		 * Returns the text file to stem (entire text modus only).
		 */
		public File getSourceTextFile() {
			return sourceTextFile;
		}
		
		
		/**
		 * Returns the file where stop words are listed (entire text modus only).
		 */
		public File getStopWordsFile() {
			return stopWordsFile;
		}
		
		
		/**
		 * Returns the target file for index creation (entire text modus only).
		 */
		public File getIndexFile() {
			return indexFile;
		}
		
		
		/**
		 * Returns the output result file.
		 */
		public File getOutputFile() {
			return outputFile;
		}
		
		
		/**
		 * Class-internal initialization, parses a set of command-line arguments
		 * into class fields.
		 * 
		 * @param args the command line arguments.
		 * @throws IllegalArgumentException if the arguments are incorrect or insufficient.
		 */
		private void parseArguments(String[] args) {
			// Exceptions we might throw
			IllegalArgumentException few_exc = new IllegalArgumentException("Too few arguments provided.");
			// Both exceptions are built up front and thrown as needed. They reach main, which
			// prints their message before the usage text.
			IllegalArgumentException many_exc = new IllegalArgumentException("Too many arguments provided.");
			
			// Need at least one argument
			if (args.length == 0) {
				throw few_exc;
			}
			
			// If only one, it's either -? or -help
			else if (args.length == 1) {
				// A single argument is accepted only as a help request. A lone word or file name
				// counts as too few arguments.
				if (args[0].equals("-?") || args[0].equals("-help")) {
					help = true;
				}
				else {
					throw few_exc;
				}
			}
			// Otherwise, it's really processing
			else {
				// Get options
				String options = "";
				int arg = 0;
				// Only the first argument can hold options, all letters in one group such as
				// "-fei". Later arguments starting with a dash are taken as file names or as the
				// word.
				if (args[0].startsWith("-")) {
					options = args[0];
					arg = 1;
				}
				
				// Get arguments
				try {
					// Stemmer file (always compulsory)
					stemmerSpecsFile = new File(args[arg++]);
					
					// Source word (only for single-word modus)
					if (options.indexOf('f') < 0) {
						// The word comes right after the stemmer file and before any option files.
						// The 'f' test scans the whole option string.
						sourceWord = args[arg++];
					}
					
					// Iterate over options; file options consume the following arguments in order
					for (int i = 1; i < options.length(); i++) {
						// Option letters are read left to right, and each file option takes the
						// next unused argument, so files must follow the order of the options. For
						// "-fei s.xml t.txt stop.txt idx.txt", s.xml is the stemmer, then f takes
						// t.txt, e takes stop.txt and i takes idx.txt.
						char option = options.charAt(i);
						
						// Verbose output
						if (option == 'v') {
							verbose = true;
						}
						
						// Full text
						else if (option == 'f') {
							entireFile = true;
							sourceTextFile = new File(args[arg++]);
						}
						
						// Ignore words listed in stop words file
						else if (option == 'e') {
							excludeStopWords = true;
							stopWordsFile = new File(args[arg++]);
						}
						
						// Create inverted file
						else if (option == 'i' || option == 'j' || option == 'I') {
							createInverseFile = true;
							indexFile = new File(args[arg++]);
							// -i and -I index to positions, while -j indexes to source words. With
							// -I, the terms-only flag takes precedence downstream.
							indexToPosition = option != 'j';
							if (option == 'I') {
								indexTermsOnly = true;
							}
						}
						
						// Output to text file
						else if (option == 'o' || option == 'O') {
							outputToFile = true;
							outputFile = new File(args[arg++]);
							if (option == 'O') {
								// -O also counts as output to a file; it only changes what is
								// written.
								outputStemmedWordsOnly = true;
							}
						}
						
						// Report statistics
						else if (option == 's') {
							outputStatistics = true;
						}
						
						// Unknown option
						else {
							// Unknown letters trigger a warning and are otherwise ignored,
							// consuming no argument. An option group such as "-?" followed by
							// other arguments lands here rather than in help mode.
							System.out.println(new StringBuilder("Warning: unknown option -").append(option).toString());
						}
					}
				}
				
				catch (IndexOutOfBoundsException exc) {
					// If the word, or a file that an option needs, is missing because the
					// arguments ran out, this is reported as too few arguments.
					throw few_exc;
				}
				
				// Check for redundancies
				if (args.length > arg) {
					// Any argument still unconsumed after all options is reported as too many
					// arguments.
					throw many_exc;
				}
			}
		}
		
		
		/**
		 * Class-internal validation: prints out a warning (instead of notifying
		 * an exception) for each option that is ignored when stemming an
		 * individual word.
		 */
		private void validateArguments() {
			// Only word mode is checked here. Options that only matter in file mode are reported
			// as warnings, not errors.
			if (!isEntireFile()) {
				if (excludeStopWords) {
					System.out.println("Warning: stop words file is ignored when stemming individual words");
				}
				if (createInverseFile) {
					System.out.println("Warning: inverse file is not created when stemming individual words");
				}
				if (outputStatistics) {
					System.out.println("Warning: statistics are not available when stemming individual words");
				}
			}
		}
		
		
	} // end of class Arguments
	
	
	/**
	 * Represents a record of data that can be reported on stemming/indexing.
	 */
	private static class Statistics {
		
		//--- Argument files
		private File stemmerFile;
		/**
		 * The files are kept only to be named in the printed report.
		 */
		private File textFile;
		private File stopWordsFile;
		
		//--- Counters
		private int stopWords;
		/**
		 * Each counter is increased by one per notify call. The word, stem and history parameters
		 * of the notify methods are not used.
		 */
		private int nonCharWords;
		private int stemmedWords;
		private int indexTerms;
		
		//--- Miscellaneous
		private long duration;
		
		
		/**
		 * Creates a new instance.
		 * 
		 * @param stemmerFile the XML file with stemmer specifications.
		 * @param textFile the text file being indexed.
		 * @param stopWordsFile the stop words file (can be <code>null</code> if none).
		 */
		public Statistics(File stemmerFile, File textFile, File stopWordsFile) {
			this.stemmerFile = stemmerFile;
			this.textFile = textFile;
			this.stopWordsFile = stopWordsFile;
			
			stopWords = 0;
			nonCharWords = 0;
			stemmedWords = 0;
			indexTerms = 0;
			
			duration = 0;
		}
		
		
		// --- Notify
		
		/**
		 * Receives notification that a stop word has just been processed.
		 * 
		 * @param word the stop word.
		 */
		public void notifyStopWord(String word) {
			stopWords++;
		}
		
		
		/**
		 * Receives notification that a non-character word has just been processed.
		 * 
		 * @param word the non-character word.
		 */
		public void notifyNonCharacterWord(String word) {
			nonCharWords++;
		}
		
		
		/**
		 * Receives notification that a word has just been stemmed.
		 * 
		 * @param word the original word.
		 * @param stem the stem of <code>word</code>.
		 * @param history the rule application history while stemming <code>word</code>.
		 */
		public void notifyStemmedWord(String word, String stem, RuleHistory history) {
			stemmedWords++;
		}
		
		
		/**
		 * Receives notification that an index term has just been created
		 * for the first time.
		 * 
		 * @param term the index term.
		 */
		public void notifyNewIndexTerm(String term) {
			indexTerms++;
		}
		
		
		/**
		 * Receives notification of the processing duration,
		 * i.e. processing the entire text file, stemming and indexing
		 * all its words.
		 * 
		 * @param millis the number of milliseconds that elapsed.
		 */
		public void notifyProcessingDuration(long millis) {
			// Overwrites rather than adds. runOnTextFile calls it once, after the read loop.
			duration = millis;
		}
		
		
		// --- Retrieve info
		
		/**
		 * Returns a textual representation of the summary, i.e.
		 * a multiline statistics report.
		 */
		public String toString() {
			// The percent format multiplies by 100 and keeps at most two fraction digits. In the
			// default locale, 45 stemmed words out of 60 print as 75%, and 1 out of 3 as 33.33%.
			NumberFormat nf_perc = NumberFormat.getPercentInstance();
			nf_perc.setMaximumFractionDigits(2);
			
			StringBuffer sb = new StringBuffer();
			sb.append("+-----------").append("\n");
			sb.append("|  Summary  |").append("\n");
			sb.append("+--------------------------------------------").append("\n");
			sb.append("|").append("\n");
			sb.append("+- General ----------------------------------").append("\n");
			sb.append("|  Text file: ").append(getTextFile().getPath()).append("\n");
			sb.append("|  Total words in text: ").append(getTotalWordCount()).append("\n");
			// Converts milliseconds to seconds as a double, so 1530 ms prints as 1.53 sec.
			sb.append("|  Processing duration: ").append(getProcessingDuration()/1000.0).append(" sec.").append("\n");
			sb.append("|").append("\n");
			sb.append("+- Stemming ---------------------------------").append("\n");
			sb.append("|  Stop words file: ").append(getStopWordsFile()==null?"none":getStopWordsFile().getPath()).append("\n");
			sb.append("|  Stop words removed: ").append(getStopWordCount()).append("\n");
			sb.append("|  Non-character words removed: ").append(getNonCharacterWordCount()).append("\n");
			sb.append("|  Stemmer specs file: ").append(getStemmerFile().getPath()).append("\n");
			sb.append("|  Stemmed words: ").append(getStemmedWordCount()).append("\n");
			// Ratios are printed only when at least one word was seen, or stemmed for the ratio
			// over stemmed words, which keeps the divisions away from zero.
			if (getTotalWordCount() > 0) {
				sb.append("|  Stemmed words over total words: ");
				sb.append(nf_perc.format((double)getStemmedWordCount()/getTotalWordCount()));
				sb.append("\n");
			}
			sb.append("|").append("\n");
			sb.append("+- Indexing ---------------------------------").append("\n");
			sb.append("|  Distinct index terms: ").append(getIndexTermCount()).append("\n");
			if (getTotalWordCount() > 0) {
				sb.append("|  Index terms over total words: ");
				sb.append(nf_perc.format((double)getIndexTermCount()/getTotalWordCount()));
				sb.append("\n");
			}
			if (getStemmedWordCount() > 0) {
				sb.append("|  Index terms over stemmed words: ");
				sb.append(nf_perc.format((double)getIndexTermCount()/getStemmedWordCount()));
				sb.append("\n");
			}
			sb.append("|").append("\n");
			sb.append("+--------------------------------------------");
			return sb.toString();
		}
		
		
		/**
		 * Returns the XML file with stemmer specifications.
		 */
		public File getStemmerFile() {
			return stemmerFile;
		}
		
		
		/**
		 * Returns the text file being indexed.
		 */
		public File getTextFile() {
			return textFile;
		}
		
		
		/**
		 * Returns the stop words file, or <code>null</code> if none.
		 */
		public File getStopWordsFile() {
			return stopWordsFile;
		}
		
		
		/**
		 * Returns the total number of words in the text (actually the sum
		 * of all words ignored and words stemmed/indexed).
		 */
		public int getTotalWordCount() {
			// Derived rather than stored. For example, 4 stop words, 1 empty token and 45 stemmed
			// words give a total of 50.
			return getStopWordCount() + getNonCharacterWordCount() + getStemmedWordCount();
		}
		
		
		/**
		 * Returns the number of stop words that were excluded.
		 */
		public int getStopWordCount() {
			return stopWords;
		}
		
		
		/**
		 * Returns the number of non-character words that were excluded.
		 */
		public int getNonCharacterWordCount() {
			return nonCharWords;
		}
		
		
		/**
		 * Returns the number of words that were effectively stemmed/indexed
		 * (i.e. excluding stop words and non-character words).
		 */
		public int getStemmedWordCount() {
			return stemmedWords;
		}
		
		
		/**
		 * Returns the number of <em>different</em> index terms.
		 */
		public int getIndexTermCount() {
			return indexTerms;
		}
		
		
		/**
		 * Returns the processing duration in milliseconds.
		 */
		public long getProcessingDuration() {
			return duration;
		}
		
		
	}
	
}
